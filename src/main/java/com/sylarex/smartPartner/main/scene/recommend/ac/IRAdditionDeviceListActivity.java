package com.sylarex.smartPartner.main.scene.recommend.ac;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util5.DeviceAddUtils;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.CenterLinkInfo;
import com.gl.ConditionInfo;
import com.sylarex.old.enumdata.ConditionType;
import com.gl.DeviceInfo;
import com.gl.SecurityModeType;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

/**
 * Shows motion sensors that belong to this home's control center or to a linked center. Tapping
 * one appends a DEVICE condition to the global macro's additions and opens the AC device list.
 * That condition is kept if the list returns RESULT_OK, and removed otherwise.
 */
public class IRAdditionDeviceListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private CommonAdapter<DeviceInfo> deviceAdapter;
    /**
     * The adapter is built on this same list object. Clearing, refilling and then notifying the
     * adapter is therefore enough to refresh the screen.
     */
    private final List<DeviceInfo> deviceList = new ArrayList<>();
    /**
     * The condition appended by the last tap, kept until request 10 returns so it can be removed
     * on cancel.
     */
    private ConditionInfo pendingCondition;

    private void loadDevices() {
        deviceList.clear();
        // Only slave devices whose slave type is MOTION_SENSOR pass the filter below; every other
        // device is skipped.
        List<DeviceInfo> allList = Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId);
        for (DeviceInfo device : allList) {
            switch (device.mMainType) {
                case SLAVE:
                    switch (Global.soLib.roomHandle.getSlaveType(device.mSubType)) {
                        case MOTION_SENSOR:
                            // A sensor is kept if its md5 matches the control center's. Otherwise
                            // it must match one of Global.linkInfos.
                            if (device.mMd5.equals(Global.controlCenter.mMd5)) {// 主机
                                deviceList.add(device);
                            } else {
                                // 联动主机，但不是本地主机
                                for (CenterLinkInfo info : Global.linkInfos) {
                                    if (device.mMd5.equals(info.mMd5)) {
                                        deviceList.add(device);
                                        // Stops at the first matching link, so each device is
                                        // added at most once.
                                        break;
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
        // deviceAdapter must already exist, which is why onCreate calls initView before
        // loadDevices.
        deviceAdapter.notifyDataSetChanged();
    }

    private void addDeviceCondition(DeviceInfo deviceInfo) {
        List<ConditionInfo> conditions = new ArrayList<>();
        // The condition value comes from getDoorMotionValueString(true) and is bound to this
        // device's md5 and sub id.
        String value = Global.soLib.conditionUtil.getDoorMotionValueString(true);
        ConditionInfo info = new ConditionInfo(ConditionType.DEVICE, deviceInfo.mMd5,
                deviceInfo.mSubId, value, 0, 0, 0, 0, 0, 0, SecurityModeType.NONE);
        conditions.add(info);
        // Appended before the next screen opens and taken out again if the user backs out
        // of that screen.
        Global.macroFullInfo.mAdditions.addAll(conditions);
        pendingCondition = info;
        startActivityForResult(new Intent(this, AcActionDeviceListActivity.class), 10);
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = findViewById(R.ViewIds.title);
        recyclerView = findViewById(R.ViewIds.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        deviceAdapter = new CommonAdapter<DeviceInfo>(
                this, R.layout.item_motion_sensor_layout, deviceList) {
            @Override
            public void convert(final ViewHolder holder, final DeviceInfo info, final int position) {
                holder.setText(R.ViewIds.roomNameTv, DeviceAddUtils.getRoomName(IRAdditionDeviceListActivity.this, info));
                holder.setText(R.ViewIds.devNameTv, info.mName);
            }
        };
        recyclerView.setAdapter(deviceAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(this, recyclerView, new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                OnItemClickListener.super.onItemClick(itemView, position);
                // The tapped position indexes the same deviceList the adapter displays.
                addDeviceCondition(deviceList.get(position));
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from the device list closes this screen with RESULT_OK as well. Any other
        // result removes the pending condition from the macro's additions.
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            } else if (pendingCondition != null) {
                Global.macroFullInfo.mAdditions.remove(pendingCondition);
            }
            // Cleared after every request-10 result, so a later cancel cannot remove a condition
            // that was kept.
            pendingCondition = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motion_sensor_adition_set_layout);
        initView();
        loadDevices();
    }
}
