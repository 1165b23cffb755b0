/*
 * Screen listing sub-device records for the device in Global.deviceInfo under the home in
 * Global.homeInfo. initView swaps in a new empty Global.subRecordInfoList, binds it to the adapter
 * and requests records with thinkerSubRecordReq through Global.soLib.slaveHandle. A
 * thinkerSubRecordOk broadcast makes onMyReceive show or hide the empty-state text by list size
 * and redraw the adapter from the global list. Pull to refresh sends the request again. The
 * spinner stops after a fixed delay rather than when the reply arrives.
 */
package com.sylarex.smartPartner.device;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.old.adapter.SlaveHistoryListAdapter;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.jiale.home.R;

import java.util.ArrayList;

public class SlaveHistoryActivity extends BaseActivity {

    private SwipeRefreshLayout refreshLayout;
    private TextView emptyView;
    private SlaveHistoryListAdapter adapter;

    @Override
    public void initView() {
        // Starting each screen with a new empty list keeps old records from showing while the
        // first reply is pending.
        Global.subRecordInfoList = new ArrayList<>();
        emptyView = findViewById(R.id.empty_tv);
        RecyclerView recordRecycler = findViewById(R.id.history_list);
        refreshLayout = findViewById(R.id.refresh_view);
        adapter = new SlaveHistoryListAdapter(this, Global.subRecordInfoList);
        recordRecycler.setHasFixedSize(true);
        recordRecycler.setItemAnimator(new DefaultItemAnimator());
        recordRecycler.setLayoutManager(new LinearLayoutManager(this));
        recordRecycler.setAdapter(adapter);
        refreshLayout.setColorSchemeResources(R.color.app_theme);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Refresh repeats the same request that initView sends; the spinner stays on until
                // the delayed task below.
                Global.soLib.slaveHandle.thinkerSubRecordReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
                // After 3000 ms the spinner is hidden whether or not a reply arrived; a later
                // reply still updates the list through onMyReceive.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 3000L);
            }
        });
        // The first load is requested directly, without the refresh spinner.
        Global.soLib.slaveHandle.thinkerSubRecordReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slave_history_layout);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubRecordOk");
        // The receiver is registered before initView sends the first request, so its reply is not
        // missed.
        registerReceiver(filter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        if (intent.getAction().equals("thinkerSubRecordOk")) {
            // The empty text depends only on the reply: for example, 0 records makes it VISIBLE
            // and 3 records makes it GONE. Before any reply it keeps its layout visibility.
            emptyView.setVisibility(Global.subRecordInfoList.size() == 0 ? View.VISIBLE : View.GONE);
            // Passing the global list again keeps the adapter in step with it even if the
            // reference was replaced.
            adapter.setDatas(Global.subRecordInfoList);
            adapter.notifyDataSetChanged();
        }
    }
}
