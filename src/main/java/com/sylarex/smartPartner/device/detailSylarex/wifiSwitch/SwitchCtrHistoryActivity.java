/*
 * Shows the on/off history of the device in Global.deviceInfo, one row per record, with date,
 * time, new state, what caused the change and which panel it applies to. A request through
 * Global.soLib.plugHandle.plugGetActRecord is sent on open, on a swipe refresh and on each
 * "deviceStateCtrlOk" broadcast. The reply arrives as an "onPlugGetActRecord" broadcast, and
 * onMyReceive then copies the shared Global.plugActRecords list into the local list, sorts it
 * newest first and redraws. finish empties the shared list.
 */
package com.sylarex.smartPartner.device.detailSylarex.wifiSwitch;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.PlugActRecord;
import com.jiale.home.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SwitchCtrHistoryActivity extends BaseActivity {
    private CommonAdapter<PlugActRecord> historyAdapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Backing list for the adapter; only onMyReceive fills it.
     */
    private final List<PlugActRecord> records = new ArrayList<>();

    private String formatTime(String time, String pattern) {
        // The input is a count of seconds, multiplied by 1000 to get the milliseconds Date
        // expects. For example "60" becomes 60000 ms. SimpleDateFormat formats it in the device's
        // default time zone.
        Long timeLong = Long.parseLong(time) * 1000;
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date(timeLong));
    }

    // Orders the records newest first.
    private void sortRecords() {
        // Compares every ordered pair (i, j) and swaps the two records whenever the one at i is
        // later. For times [1, 3, 2]: i=1 swaps with j=0 to give [3, 1, 2], then i=2 swaps with
        // j=1 to give [3, 2, 1]. Records with equal times are never swapped.
        for (int i = 0; i < records.size(); i++) {
            for (int j = 0; j < records.size(); j++) {
                if (records.get(i).getActTime() > records.get(j).getActTime()) {
                    PlugActRecord later = records.get(i);
                    PlugActRecord earlier = records.get(j);
                    // Each remove is followed at once by an add at the same index, so the list
                    // size stays fixed and both indexes stay valid.
                    records.remove(i);
                    records.add(i, earlier);
                    records.remove(j);
                    records.add(j, later);
                }
            }
        }
    }

    @Override
    public void finish() {
        // Global.plugActRecords is static shared state; clearing it here leaves it empty for
        // whichever screen reads it next.
        Global.plugActRecords.clear();
        super.finish();
    }

    @Override
    public void initView() {
        refreshLayout =  findViewById(R.id.refreshable_view);
        RecyclerView historyList = findViewById(R.id.history_list);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        historyAdapter = new CommonAdapter<PlugActRecord>(SwitchCtrHistoryActivity.this, R.layout.plug_history_list_item, records) {

            @Override
            public void convert(ViewHolder holder, PlugActRecord record, int position) {
                int ctrlType;
                int plugState;
                int actTime;
                String ctrlWho;
                int actNum;
                String time_data;
                actTime = record.getActTime();
                // The pattern always yields 19 characters, such as "2000-01-01 08:30:00", which
                // the two substrings below rely on.
                time_data = formatTime(Integer.toString(actTime), "yyyy-MM-dd HH:mm:ss");
                // Characters 0 to 9 give the date "yyyy-MM-dd", and characters 11 to 15 give
                // "HH:mm"; the seconds are not shown.
                holder.setText(R.id.tv_datetime, time_data.substring(0, 10));
                holder.setText(R.id.tv_hour, time_data.substring(11, 16));
                TextView tvState = (TextView) holder.getView(R.id.tv_power_state);
                plugState = record.getPlugState();
                // A state of 0 is shown as off; any nonzero value is shown as on.
                if (plugState == 0) {
                    tvState.setText(R.string.action_off);
                    tvState.setTextColor(getResources().getColor(R.color.item_line_color));
                } else {
                    tvState.setText(R.string.action_on);
                    tvState.setTextColor(getResources().getColor(R.color.app_theme));
                }
                ctrlType = record.getCtrlType();
                // Type 1 shows the user name stored in the record, and types 2 to 9 show fixed
                // labels. Values outside 1 to 9 set no text here.
                switch (ctrlType) {
                    case 1:
                        ctrlWho = record.getCtrlUser();
                        holder.setText(R.id.text_ctr_who, ctrlWho);
                        break;
                    case 2:
                        holder.setText(R.id.text_ctr_who, getResources().getString(R.string.text_control_btn));
                        break;
                    case 3:
                        holder.setText(R.id.text_ctr_who, getResources().getString(R.string.text_control_delay));
                        break;
                    case 4:
                        holder.setText(R.id.text_ctr_who, getResources().getString(R.string.text_control_recyle));
                        break;
                    case 5:
                        holder.setText(R.id.text_ctr_who, getResources().getString(R.string.text_control_timing));
                        break;
                    case 6:
                        holder.setText(R.id.text_ctr_who, getResources().getString(R.string.text_control_thinker));
                        break;
                    case 7:
                        holder.setText(R.id.text_ctr_who, getResources().getString(R.string.text_control_excessive_power));
                        break;
                    case 8:
                        holder.setText(R.id.text_ctr_who, getResources().getString(R.string.text_control_temp_is_high));
                        break;
                    case 9:
                        holder.setText(R.id.text_ctr_who, getResources().getString(R.string.text_control_server));
                        break;
                }
                actNum = record.mActNum;
                StringBuilder nameSb = new StringBuilder();
                // Values 1 to 3 map to panels a to c, and any other value, including 0, falls to
                // panel d.
                switch (actNum) {
                    case 1:
                        nameSb.append(getString(R.string.text_slave_macro_panel_a));
                        break;
                    case 2:
                        nameSb.append(getString(R.string.text_slave_macro_panel_b));
                        break;
                    case 3:
                        nameSb.append(getString(R.string.text_slave_macro_panel_c));
                        break;
                    default:
                        nameSb.append(getString(R.string.text_slave_macro_panel_d));
                        break;
                }
                holder.setText(R.id.plug_name, nameSb.toString());
            }
        };
        historyList.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider));
        historyList.addItemDecoration(divider);
        historyList.setAdapter(historyAdapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stops after 3000 ms even if no reply arrives; a reply stops it
                // sooner in onMyReceive.
                Global.soLib.plugHandle.plugGetActRecord(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 3000);
            }
        });
        // First request when the screen opens; the rows appear only once the reply broadcast is
        // handled.
        Global.soLib.plugHandle.plugGetActRecord(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plug_ctr_history_layout);
        // Both actions are registered before initView sends the first request.
        IntentFilter filter = new IntentFilter();
        filter.addAction("onPlugGetActRecord");
        filter.addAction("deviceStateCtrlOk");
        registerReceiver(filter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "onPlugGetActRecord":
                // Clearing first makes each reply replace the list instead of adding to it.
                records.clear();
                refreshLayout.setRefreshing(false);
                // Copies the references into this activity's own list, so clearing the global list
                // in finish does not empty the list the adapter draws.
                for (PlugActRecord record : Global.plugActRecords) {
                    records.add(record);
                }
                sortRecords();
                historyAdapter.notifyDataSetChanged();
                break;
            case "deviceStateCtrlOk":
                // A successful control adds a new action, so the history is requested again to
                // include it.
                Global.soLib.plugHandle.plugGetActRecord(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
                break;
        }
    }
}
