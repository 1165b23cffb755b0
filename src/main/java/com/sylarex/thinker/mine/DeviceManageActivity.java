/*
 * Shows the current home's devices grouped by room in a three-column grid, opens a device's
 * property screen on tap, and opens the add-device flow from the toolbar's right button. The
 * activity keeps one devices list that the adapter was built with. reloadDevices refills that list
 * in place. onCreate registers four broadcast actions, builds the views and then loads. Each of
 * those broadcasts triggers the same full reload, so the screen follows device changes made
 * elsewhere.
 */
package com.sylarex.thinker.mine;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RoomDeviceAdapter2;
import app.devicestate.DeviceDisplayHelper;

import com.sylarex.old.basePart.sectionrecyclerview.SectionSpanSizeLookup;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.device.addGuide.DeviceAddMainActivity;
import com.sylarex.thinker.bean.RoomDevicesInfo;
import com.gl.DeviceInfo;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceManageActivity extends BaseActivity implements RoomDeviceAdapter2.OnDeviceClickListener {

    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    private TextView emptyView;

    private RoomDeviceAdapter2 adapter;
    private final List<RoomDevicesInfo> devices = new ArrayList<>();

    /**
     * Clears and refills the same list instance the adapter was constructed with, then passes it
     * to setDatas. The adapter and this activity therefore always index the same data. The empty
     * view depends on the number of room groups returned: zero groups shows it, one or more hides
     * it.
     */
    private void reloadDevices(){
        devices.clear();
        devices.addAll(DeviceDisplayHelper.getRoomsWithDevicesByHome(this, Global.homeInfo.mHomeId));
        adapter.setDatas(devices);
        emptyView.setVisibility(devices.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * groupPos selects the room entry and childPos the device inside that room's mDevices, so both
     * must come from the same devices list the adapter currently shows.
     */
    @Override
    public void onDeviceClick(View item, int groupPos, int childPos) {
        DeviceInfo deviceInfo = devices.get(groupPos).mDevices.get(childPos);
        // A null device slot is ignored, so nothing is opened and Global.deviceInfo keeps its
        // previous value.
        if (deviceInfo == null) return;
        // The device is handed to the next screen through the shared Global field, set before the
        // property screen is started.
        Global.deviceInfo = deviceInfo;
        DeviceDisplayHelper.startPropertyActivity(this, deviceInfo);
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.ViewIds.title);
        emptyView = findViewById(R.ViewIds.emptyView);
        recyclerView = findViewById(R.ViewIds.recyclerView);
        adapter = new RoomDeviceAdapter2(this, devices);
        adapter.setDeviceClickListener(this);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setAdapter(adapter);
        // The grid has three spans. The lookup is given both the adapter and this layout manager,
        // so it can size each position against those three columns.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new SectionSpanSizeLookup(adapter, layoutManager));
        recyclerView.setLayoutManager(layoutManager);
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                Intent intent = new Intent(DeviceManageActivity.this, DeviceAddMainActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_manage_layout);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerSubStateOk");
        intentFilter.addAction("deviceDelete");
        intentFilter.addAction("thinkerSubSetOk");
        intentFilter.addAction("deviceInfoChange");
        registerReceiver(intentFilter);
        // initView must run before reloadDevices, because reloadDevices calls setDatas on the
        // adapter and changes the empty view's visibility, and both are created here.
        initView();
        reloadDevices();
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        // All four registered actions cause the same full reload. Any other action falls through
        // the switch without effect.
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
            case "deviceDelete":
            case "thinkerSubSetOk":
            case "deviceInfoChange":
                reloadDevices();
                break;
        }
    }
}
