/*
 * Screen listing door-lock records for the device in Global.deviceInfo under the home in
 * Global.homeInfo. initView swaps in a new empty Global.doorLockRecordInfoList, binds it to the
 * adapter and requests records through Global.soLib.slaveDoorLock. When a DoorLockRecordGetOk
 * broadcast arrives, onMyReceive gives the adapter whatever list the global holds and redraws it.
 * Pull to refresh sends the same request again.
 */
package com.sylarex.smartPartner.device;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.old.adapter.DoorLockHistoryListAdapter;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.jiale.home.R;

import java.util.ArrayList;

public class DoorLockHistoryActivity extends BaseActivity {

    private SwipeRefreshLayout refreshLayout;
    private DoorLockHistoryListAdapter adapter;

    private void loadRecords() {
        Global.soLib.slaveDoorLock.toDeviceDoorLockRecord(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        // The spinner is cleared on a fixed 3000 ms timer, not when the reply arrives, so it stops
        // after three seconds even if no records came back.
        handler.postDelayed(() -> refreshLayout.setRefreshing(false), 3000L);
    }

    @Override
    public void initView() {
        // A new empty list is made each time the screen opens, so records from an earlier screen
        // are not shown before the reply.
        Global.doorLockRecordInfoList = new ArrayList<>();
        RecyclerView recordRecycler = findViewById(R.id.history_list);
        refreshLayout = findViewById(R.id.refresh_view);
        adapter = new DoorLockHistoryListAdapter(this, Global.doorLockRecordInfoList);
        recordRecycler.setHasFixedSize(true);
        recordRecycler.setItemAnimator(new DefaultItemAnimator());
        recordRecycler.setLayoutManager(new LinearLayoutManager(this));
        recordRecycler.setAdapter(adapter);
        refreshLayout.setColorSchemeResources(R.color.app_theme);
        refreshLayout.setOnRefreshListener(this::loadRecords);
        // The first request is sent without the refresh spinner, so no timer is needed here.
        Global.soLib.slaveDoorLock.toDeviceDoorLockRecord(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slave_history_layout);
        IntentFilter filter = new IntentFilter();
        filter.addAction("DoorLockRecordGetOk");
        // The receiver is registered before initView sends the first request, so the reply to that
        // request can be caught.
        registerReceiver(filter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        if (intent.getAction().equals("DoorLockRecordGetOk")) {
            // Passes the current global list again, so the adapter follows it even if the global
            // reference was replaced after construction.
            adapter.setDatas(Global.doorLockRecordInfoList);
            adapter.notifyDataSetChanged();
        }
    }
}
