/*
 * Lists the home's feedback switches grouped by room in a three-column grid and opens
 * MacroPanelFbActionSetActivity for the tapped one. The choice is handed over through
 * Global.addActionDev, set just before that screen starts, together with the road extra this
 * screen received. The list is reloaded on the sub-state broadcast, and the screen closes on the
 * macro-panel set-ok broadcast, which the action screen also handles.
 */
package com.sylarex.thinker.macroPanel;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RoomDeviceAdapter2;
import app.devicestate.DeviceDisplayHelper;

import com.sylarex.old.basePart.sectionrecyclerview.SectionSpanSizeLookup;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.thinker.bean.RoomDevicesInfo;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

public class MacroPanelFbChooseActivity extends BaseActivity {
    private RoomDeviceAdapter2 adapter;
    /**
     * Must be the same list last given to the adapter, because click positions are resolved
     * against it.
     */
    private List<RoomDevicesInfo> roomList = new ArrayList<>();
    private int road = 1;

    private void loadRooms() {
        // Replaces the field with a fresh list fetched by home id and this device's md5, then
        // gives that same list to the adapter so both stay in step.
        roomList = DeviceDisplayHelper.getFeedbackSwitchRoomsByMd5(this, Global.homeInfo.mHomeId, Global.deviceInfo.getMd5());
        adapter.setDatas(roomList);
    }

    @Override
    public void initView() {

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        adapter = new RoomDeviceAdapter2(this, roomList);
        recyclerView.setAdapter(adapter);
        // Three columns per row; SectionSpanSizeLookup takes each row's span from the adapter.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setSpanSizeLookup(new SectionSpanSizeLookup(adapter, manager));
        recyclerView.setLayoutManager(manager);

        adapter.setDeviceClickListener(new RoomDeviceAdapter2.OnDeviceClickListener() {
            @Override
            public void onDeviceClick(View deviceView, int roomPos, int devPos) {
                // roomPos picks the room and devPos the device within that room's list.
                RoomDevicesInfo info = roomList.get(roomPos);
                Global.addActionDev = info.mDevices.get(devPos);
                Intent intent = new Intent(MacroPanelFbChooseActivity.this, MacroPanelFbActionSetActivity.class);
                intent.putExtra("road", road);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A request-code-10 child that returns OK passes RESULT_OK upward and closes this screen
        // as well.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_macro_panel_fb_choose_layout);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("thinkerMacroPanelSetOk");
        registerReceiver(filter);
        road = getIntent().getIntExtra("road", 1);
        // initView must run first because loadRooms calls the adapter it creates.
        initView();
        loadRooms();
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
                loadRooms();
                break;
            case "thinkerMacroPanelSetOk":
                finish();
                break;
            default:
                break;
        }
    }
}
