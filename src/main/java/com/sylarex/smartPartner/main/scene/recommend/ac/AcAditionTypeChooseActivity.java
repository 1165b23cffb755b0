/*
 * Offers four kinds of extra step for the AC auto-on scene being built in Global.macroFullInfo: a
 * valid time period, a location condition, a motion-sensor condition, or going straight to
 * choosing AC actions. The location and motion-sensor options are shown only when the home has a
 * matching device. Every child screen is started with request code 10. Any RESULT_OK reply is
 * passed back so the chain of screens closes, while a failed reply after choosing location
 * withdraws the condition it added.
 */
package com.sylarex.smartPartner.main.scene.recommend.ac;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.ConditionInfo;
import com.sylarex.old.enumdata.ConditionType;
import com.gl.DeviceInfo;
import com.gl.SylarexType;
import com.gl.SecurityModeType;
import com.gl.SlaveType;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

public class AcAditionTypeChooseActivity extends BaseActivity {
    private LinearLayout validTimeLayout;
    private LinearLayout locationLayout;
    private LinearLayout irSensorLayout;
    private LinearLayout directCtrlLayout;
    /**
     * Both lists are used only to decide whether their option row is visible. They are filled once
     * from onCreate and never cleared.
     */
    private final List<DeviceInfo> motionSensors = new ArrayList<>();
    private final List<DeviceInfo> locationHosts = new ArrayList<>();
    /**
     * Holds the location condition added to the macro before its device-list screen opens, so it
     * can be removed if that screen returns without success.
     */
    private ConditionInfo pendingLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ac_auto_on_adition_type_choose_layout);
        getIntent().getBooleanExtra("isEdit", false);
        initView();
    }

    private void addLocationCondition() {
        String value = Global.soLib.conditionUtil.getLocationValueString((byte) 3, true);
        // The condition is not bound to a device: md5 is empty and sub id is 0.
        ConditionInfo condition = new ConditionInfo(ConditionType.LOCATION, "", 0, value, 0, 0, 0, 0, 0, 0, SecurityModeType.NONE);
        // The condition is added to the macro right away, before the user picks actions, so
        // onActivityResult must undo it on a non-OK reply.
        Global.macroFullInfo.mAdditions.add(condition);
        pendingLocation = condition;
        startActivityForResult(new Intent(this, AcActionDeviceListActivity.class), 10);
    }

    private void loadDeviceTypes() {
        List<DeviceInfo> tmpDevList = Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId);
        for (DeviceInfo info : tmpDevList) {
            switch (info.mMainType) {
                case SYLAREX:
                    // A SYLAREX device is matched to LOCATION_HOST by comparing mSubType with
                    // that enum's ordinal.
                    if (SylarexType.LOCATION_HOST.ordinal() == info.mSubType) {
                        locationHosts.add(info);
                    }
                    break;
                case SLAVE:
                    // Slave devices are classified through roomHandle.getSlaveType rather than by
                    // comparing ordinals directly.
                    if (Global.soLib.roomHandle.getSlaveType(info.mSubType) == SlaveType.MOTION_SENSOR) {
                        motionSensors.add(info);
                    }
                    break;
            }
        }
        // 设置view
        locationLayout.setVisibility(locationHosts.size() == 0 ? View.GONE : View.VISIBLE);
        irSensorLayout.setVisibility(motionSensors.size() == 0 ? View.GONE : View.VISIBLE);
    }

    private void startTargetActivity(Class<?> targetActivity) {
        Intent intent = new Intent();
        intent.setClass(this, targetActivity);
        // All children share code 10, so onActivityResult cannot tell which option produced a
        // reply and only checks for success.
        startActivityForResult(intent, 10);
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = this.findViewById(R.ViewIds.title);
        validTimeLayout = findViewById(R.ViewIds.validTimeLayout);
        locationLayout = findViewById(R.ViewIds.locationLayout);
        irSensorLayout = findViewById(R.ViewIds.irSensorLayout);
        directCtrlLayout = findViewById(R.ViewIds.directCtrlLayout);

        // The activity itself handles these clicks, dispatching by view id in onClick.
        validTimeLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        irSensorLayout.setOnClickListener(this);
        directCtrlLayout.setOnClickListener(this);

        // Must follow the findViewById calls because it sets visibility on locationLayout and
        // irSensorLayout.
        loadDeviceTypes();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == RESULT_OK) {
            // RESULT_OK passes success back to the temperature screen so the whole chain
            // closes.
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == 10 && pendingLocation != null) {
            Global.macroFullInfo.mAdditions.remove(pendingLocation);
            pendingLocation = null;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Location builds its condition here, while the other three options only open their
            // screen.
            case R.ViewIds.locationLayout:
                addLocationCondition();
                break;
            case R.ViewIds.irSensorLayout:
                startTargetActivity(IRAdditionDeviceListActivity.class);
                break;
            case R.ViewIds.directCtrlLayout:
                startTargetActivity(AcActionDeviceListActivity.class);
                break;
            case R.ViewIds.validTimeLayout:
                startTargetActivity(AcValidTimePriodActivity.class);
                break;
            default:
                break;
        }
    }
}
