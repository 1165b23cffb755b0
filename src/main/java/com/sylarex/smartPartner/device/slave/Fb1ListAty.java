/*
 * Lists the devices linked to the selected device (Global.deviceInfo) and lets the user pick one
 * of them and then one of two actions. The picked action opens the matching panel screen. That
 * screen receives a ConditionDevInfo built from the chosen device, plus the road index from the
 * launching intent. A list tap opens a dialog of two action names, and the index chosen there
 * decides which panel activity starts. The screen listens for the "thinkerMacroPanelSetOk"
 * broadcast and closes itself when it arrives.
 */
package com.sylarex.smartPartner.device.slave;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.device.DeviceUtils;
import app.devicestate.DeviceDisplayHelper;
import app.util.DialogUtil;
import decoration.TopSpacingDecoration;
import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.old.enumdata.ConditionDevType;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.global.been.ConditionDevInfo;
import com.gl.DeviceInfo;
import com.jiale.home.R;

import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

import java.util.ArrayList;
import java.util.List;

public class Fb1ListAty extends BaseActivity {

    /**
     * Linked devices for the selected device. The adapter and both click handlers index into this
     * same list, so a tapped position always maps to the row shown.
     */
    private List<DeviceInfo> deviceList;
    private ArrayList<String> actionNames;
    private RecyclerView listView;

    /**
     * Road index from the "road" extra. It defaults to 1 when the extra is missing and is passed
     * on unchanged to whichever panel screen is opened.
     */
    private int roadIndex;

    @Override
    public void initView() {
        listView = findViewById(R.id.listview);
        roadIndex = getIntent().getIntExtra("road", 1);
        // 寻找联动的设备
        deviceList = DeviceUtils.findLinkedDevices(Global.deviceInfo, 1);
        CommonAdapter adapter = new CommonAdapter<DeviceInfo>(Fb1ListAty.this, R.layout.home_member_item, deviceList) {
            @Override
            public void convert(ViewHolder holder, DeviceInfo item, int position) {
                ((ImageView) holder.getView(R.id.member_photo)).setImageResource(DeviceDisplayHelper.getDeviceIconAndState(mContext, item).getDevIcon());
                holder.setText(R.id.mamber_name, item.mName);
            }
        };
        listView.setLayoutManager(new LinearLayoutManager(this));
        TopSpacingDecoration topSpacingDecoration = new TopSpacingDecoration(2);
        listView.addItemDecoration(topSpacingDecoration);
        listView.setAdapter(adapter);
        listView.addOnItemTouchListener(new RecyclerItemTouchListener(Fb1ListAty.this, listView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Action names are built on the first tap and reused afterwards. Their order
                // matters: index 0 opens the action panel and index 1 opens the negation-state
                // panel.
                if (actionNames == null) {
                    actionNames = new ArrayList<>();
                    actionNames.add(getResources().getString(R.string.text_state_ontrol));
                    actionNames.add(getResources().getString(R.string.text_negation_state));
                }
                DialogUtil.showListDialog(Fb1ListAty.this, actionNames, new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int actionPosition) {
                        if (actionPosition == 0) {
                            // position is captured from the outer list tap, so the action dialog
                            // always acts on the device that was tapped.
                            startPanelActivity(PanelFb1ActionAty.class, deviceList.get(position));
                        } else {
                            startPanelActivity(PanelFb1NegationStateAty.class, deviceList.get(position));
                        }
                    }
                });
            }
        }));
    }

    /**
     * Copies the identifying fields of the picked device (main type, sub id, device id, sub type)
     * into a ConditionDevInfo marked as SWITCH. It sends that object with the road index under the
     * extra keys "fb1Info" and "road".
     */
    private void startPanelActivity(Class panelActivity, DeviceInfo info) {
        ConditionDevInfo dev = new ConditionDevInfo();
        dev.mMainType = info.mMainType;
        dev.mSubId = info.mSubId;
        dev.devId = info.mDeviceId;
        dev.subType = info.mSubType;
        dev.type = ConditionDevType.SWITCH;

        Intent intent = new Intent(Fb1ListAty.this, panelActivity);
        intent.putExtra("fb1Info", dev);
        intent.putExtra("road", roadIndex);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.aty_fb1_list);
        IntentFilter filter = new IntentFilter();
        // Only the macro panel success action is registered, and onMyReceive finishes the screen
        // when it arrives.
        filter.addAction("thinkerMacroPanelSetOk");
        registerReceiver(filter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        if ("thinkerMacroPanelSetOk".equals(intent.getAction())) {
            finish();
        }
    }
}
