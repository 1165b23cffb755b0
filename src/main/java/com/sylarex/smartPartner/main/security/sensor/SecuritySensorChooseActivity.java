/*
 * Picks the sensors that a security mode arms. onCreate loads the home's collectable devices by
 * room and marks those found in the mode's cached armed list. Tapping a tile toggles its mark.
 * Saving sends the mode with every marked device to the security handle, then closes the screen
 * without waiting for the reply.
 */
package com.sylarex.smartPartner.main.security.sensor;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gl.SecurityDevInfo;
import com.gl.SecurityModeInfo;
import com.gl.SecurityModeType;
import com.jiale.home.R;
import com.sylarex.old.basePart.sectionrecyclerview.SectionSpanSizeLookup;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.thinker.bean.CollectionDevInfo;
import com.sylarex.thinker.bean.RoomCollectionData;

import java.util.ArrayList;
import java.util.List;

import app.adapter.RoomCollectionAdapter;
import app.devicestate.DeviceDisplayHelper;

/**
 * Picks the sensors that a security mode ("mode" extra) arms: the home's sensors by room, those
 * the mode arms now marked; saving sends the mode with the marked ones to the core.
 */
public class SecuritySensorChooseActivity extends BaseActivity implements RoomCollectionAdapter.OnRoomDevClickListener {
    private final List<RoomCollectionData> rooms = new ArrayList<>();
    private RoomCollectionAdapter adapter;
    private SecurityModeType mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_sensor_choose_layout);
        // A missing extra leaves mode null, and the switch in armedDevices then throws.
        mode = (SecurityModeType) getIntent().getSerializableExtra("mode");
        initView();
        List<SecurityDevInfo> armed = armedDevices();
        for (RoomCollectionData room : DeviceDisplayHelper.getCollectableRoomData(this, Global.homeInfo.mHomeId)) {
            for (CollectionDevInfo info : room.mCollectionDevInfos) {
                for (SecurityDevInfo device : armed) {
                    // A device counts as armed only when both its md5 and its subId match.
                    if (device.mMd5.equals(info.mDeviceInfo.mMd5) && device.mSubId == info.mDeviceInfo.mSubId) {
                        info.mIsCollected = true;
                    }
                }
            }
            // Rooms are added even when none of their devices are armed, so every collectable
            // device can be chosen.
            rooms.add(room);
        }
        adapter.notifyDataSetChanged();
    }

    /** The mode's armed list as the core last reported it; modes other than home and leave use night's. */
    private List<SecurityDevInfo> armedDevices() {
        switch (mode) {
            case HOME:
                return Global.homeSecurityModeDevInfoList;
            case LEAVE:
                return Global.leaveSecurityModeDevInfoList;
            default:
                return Global.nightSecurityModeDevInfoList;
        }
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = findViewById(R.id.title);
        toolbar.setRightClick(this::save);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        adapter = new RoomCollectionAdapter(this, rooms, this);
        recyclerView.setAdapter(adapter);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        // The span lookup comes from the section adapter, so section rows are laid out on the
        // three-column grid.
        layoutManager.setSpanSizeLookup(new SectionSpanSizeLookup(adapter, layoutManager));
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onItemClick(View view, int section, int position) {
        adapter.toggleCollected(section, position);
    }

    private void save() {
        // The list is rebuilt from the current marks, so unmarked devices drop out of the mode.
        ArrayList<SecurityDevInfo> devices = new ArrayList<>();
        for (RoomCollectionData room : rooms) {
            for (CollectionDevInfo info : room.mCollectionDevInfos) {
                if (info.mIsCollected) {
                    devices.add(new SecurityDevInfo(info.mDeviceInfo.mMd5, info.mDeviceInfo.mSubId));
                }
            }
        }
        // Uses the same mapping as armedDevices: any mode other than home or leave is saved as
        // night.
        SecurityModeType sent = mode == SecurityModeType.HOME || mode == SecurityModeType.LEAVE ? mode : SecurityModeType.NIGHT;
        Global.soLib.securityHandle.modeInfoSetRequest(Global.homeInfo.mHomeId,
                new SecurityModeInfo(sent, devices, new ArrayList<>()));
        setResult(RESULT_OK);
        finish();
    }
}
