/*
 * Lets the user pick a remote for a Smart Pi timer action. onCreate keeps only the home's DATABASE
 * and CUSTOM devices whose RC state names the current Smart Pi as host. A tap maps the remote's
 * sub type to its action screen, leaves the remote in Global.addActionDev and starts that screen
 * for a result. When that screen returns RESULT_OK, this one passes RESULT_OK to its own caller
 * and closes, so the whole pick ends in one step. "isInsertAction" is read from the starting
 * intent and handed on unchanged.
 */
package com.sylarex.thinker.timing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.RcStateInfo;
import com.jiale.home.R;
import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.main.scene.action.ACFanActionSetActivity;
import com.sylarex.smartPartner.main.scene.action.AirConditionActionSetActivity;
import com.sylarex.smartPartner.main.scene.action.AirPurifierActionSetActivity;
import com.sylarex.smartPartner.main.scene.action.CurtainRemoteActionSetActivity;
import com.sylarex.smartPartner.main.scene.action.CustomKeyActionSetActivity;
import com.sylarex.smartPartner.main.scene.action.FanActionSetActivity;
import com.sylarex.smartPartner.main.scene.action.RCLightActionSetActivity;
import com.sylarex.smartPartner.main.scene.action.STBActionSetActivity;
import com.sylarex.smartPartner.main.scene.action.SoundBoxActionSetActivity;
import com.sylarex.smartPartner.main.scene.action.TVActionSetActivity;

import java.util.ArrayList;
import java.util.List;

import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

/**
 * Picks the remote that a Smart Pi timer action controls: the home's remotes hosted by the
 * current Smart Pi (Global.deviceInfo). The remote's action screen adds the action to
 * Global.smartPiTimerFull; its result is passed back.
 */
public class SmartTimingDeviceChooseActivity extends BaseActivity {

    private final List<DeviceInfo> remotes = new ArrayList<>();
    /**
     * Forwarded to the action screen; it is false when the caller did not set it.
     */
    private boolean isInsertAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_timing_device_choose);
        isInsertAction = getIntent().getBooleanExtra("isInsertAction", false);
        for (DeviceInfo device : Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId)) {
            // Only these two main types are considered, and other devices are skipped without an
            // RC state lookup.
            if (device.mMainType == DeviceMainType.DATABASE || device.mMainType == DeviceMainType.CUSTOM) {
                RcStateInfo rcState = Global.soLib.rcHandle.getRcState(Global.homeInfo.mHomeId, device.mDeviceId);
                // A remote with no RC state, or one hosted by another device, is left out. For
                // example, a remote whose host id is 5 is kept only when
                // Global.deviceInfo.mDeviceId is 5.
                if (rcState != null && rcState.mHostDeviceId == Global.deviceInfo.mDeviceId) {
                    remotes.add(device);
                }
            }
        }
        initView();
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = findViewById(R.id.title_bar);
        toolbar.setMainTitle(R.string.text_add_exec_action);
        RecyclerView list = findViewById(R.id.device_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reads remotes, which is already complete before initView runs, and the list
        // is never refreshed afterwards.
        list.setAdapter(new CommonAdapter<DeviceInfo>(this, R.layout.home_edit_list_item, remotes) {
            @Override
            public void convert(ViewHolder holder, DeviceInfo device, int position) {
                holder.setText(R.id.item_name, device.mName);
            }
        });
        list.addOnItemTouchListener(new RecyclerItemTouchListener(this, list, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openActionScreen(remotes.get(position));
            }
        }));
    }

    private void openActionScreen(DeviceInfo device) {
        Class<?> screen = null;
        if (device.mMainType == DeviceMainType.DATABASE) {
            // mSubType is used as an index into the enum's constants, so it must lie within the
            // range of DatabaseType.values().
            switch (DatabaseType.values()[device.mSubType]) {
                case AC:
                    screen = AirConditionActionSetActivity.class;
                    break;
                case TV:
                    screen = TVActionSetActivity.class;
                    break;
                case STB:
                    screen = STBActionSetActivity.class;
                    break;
                // Database remotes of any other type open no screen.
                default:
                    break;
            }
        } else {
            // Custom remotes use the same index lookup, and their TV and STB types share the
            // database remotes' screens.
            switch (CustomType.values()[device.mSubType]) {
                case TV:
                    screen = TVActionSetActivity.class;
                    break;
                case STB:
                    screen = STBActionSetActivity.class;
                    break;
                case FAN:
                    screen = FanActionSetActivity.class;
                    break;
                case AC_FAN:
                    screen = ACFanActionSetActivity.class;
                    break;
                case CURTAIN:
                    screen = CurtainRemoteActionSetActivity.class;
                    break;
                case RC_LIGHT:
                    screen = RCLightActionSetActivity.class;
                    break;
                case SOUNDBOX:
                    screen = SoundBoxActionSetActivity.class;
                    break;
                case AIR_PURIFIER:
                    screen = AirPurifierActionSetActivity.class;
                    break;
                case CUSTOM:
                    screen = CustomKeyActionSetActivity.class;
                    break;
                default:
                    break;
            }
        }
        // A type with no matching screen makes the tap do nothing.
        if (screen == null) {
            return;
        }
        // This is set only when a screen exists, so a tap on an unsupported type leaves the
        // previous value in place.
        Global.addActionDev = device;
        Intent intent = new Intent(this, screen);
        intent.putExtra("isInsertAction", isInsertAction);
        // Marks the launch as coming from the timer flow.
        intent.putExtra("isSmartTimingAction", true);
        // Request code 10 is the only one onActivityResult acts on.
        startActivityForResult(intent, 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or any other result leaves this list open for another pick.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
