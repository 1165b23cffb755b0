/*
 * Lists the firmware versions for the device type given in the devType extra, which defaults to
 * the THINKER ordinal, each with its description text. loadFirmwareList starts a
 * FirmwareDetailTask and cancels any earlier one. onResult stores the map from version to
 * description and, on the first result, creates the adapter over the version list. Rows look up
 * their text in that map, and a swipe refresh reloads the list.
 */
package com.sylarex.smartPartner.device.detailSylarex.updateHistory;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.SylarexType;
import com.jiale.home.R;

import java.util.List;
import java.util.Map;

import app.update2.FirmwareDetailTask;

public class FirmwareUpdataHistory extends BaseActivity implements FirmwareDetailTask.FirmwareDetailCallback, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView updateList;
    private int devType;
    private FirmwareDetailTask detailTask;
    /**
     * Replaced on every result; rows read it when they bind.
     */
    private Map<String, String> versionInfo;
    private VersionAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firmware_updata_history_lay);
        initView();
    }

    @Override
    public void initView() {
        devType = getIntent().getIntExtra("devType", SylarexType.THINKER.ordinal());
        updateList = (RecyclerView) findViewById(R.id.updata_list);
        swipeRefreshLayout = this.findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.app_theme);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        updateList.setLayoutManager(manager);
        loadFirmwareList();
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onResult(Map<String, String> verStrTable, List<String> verStrArray, int devType) {
        this.versionInfo = verStrTable;
        // The adapter is built only once, so later results update versionInfo while the row list
        // stays the one from the first result.
        if (adapter == null) {
            adapter = new VersionAdapter(this, verStrArray);
            updateList.setAdapter(adapter);
        }
    }

    private void loadFirmwareList() {
        // A running earlier task is cancelled before a new one starts, so refreshes do not pile up
        // tasks.
        if (detailTask != null) {
            detailTask.cancel(true);
        }
        detailTask = new FirmwareDetailTask(devType, "", "all", this);
        detailTask.execute("");
    }

    @Override
    public void onRefresh() {
        loadFirmwareList();
        // The spinner stops after a fixed two seconds, not when onResult arrives.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 2000);
    }

    class VersionAdapter extends CommonAdapter<String> {

        public VersionAdapter(Context context, List<String> datas) {
            super(context, R.layout.updata_info_item, datas);
        }

        @Override
        public void convert(ViewHolder holder, String item, int position) {
            holder.setText(R.id.firmware_ver, item);
            // versionInfo is set in onResult before the adapter exists, so the map is present
            // whenever rows bind.
            holder.setText(R.id.text_updata_info, versionInfo.get(item));
        }
    }

}
