/*
 * Shows the plug's action history, newest first, and lets the user pull to refresh it. onCreate
 * registers for "onPlugGetActRecord" and "deviceStateCtrlOk", and initView binds a CommonAdapter
 * to the local records list before requesting the records. When "onPlugGetActRecord" arrives,
 * records is refilled from Global.plugActRecords, sorted by action time and redrawn. A successful
 * device control triggers a new request. finish empties the shared global list.
 */
package com.sylarex.smartPartner.device.detailSylarex.wifiSocket;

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

public class PlugCtrHistoryActivity extends BaseActivity {

    private SwipeRefreshLayout refreshLayout;
    private CommonAdapter<PlugActRecord> adapter;
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place rather
     * than replaced.
     */
    private final List<PlugActRecord> records = new ArrayList<>();

    /**
     * time is in seconds and is scaled to milliseconds, e.g. "60" becomes 60000. The result uses
     * the device's default time zone and locale.
     */
    private String formatTime(String time, String format) {
        Long timeStamp = Long.parseLong(time) * 1000;
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(timeStamp));
    }

    /**
     * Compares every pair (i, j) over the whole list and swaps them when i's time is later than
     * j's. For example, [1, 3] becomes [3, 1] at i=1, j=0. The cost is quadratic in the number of
     * records.
     */
    private void sortRecordsDescending() {
        for (int i = 0; i < records.size(); i++) {
            for (int j = 0; j < records.size(); j++) {
                if (records.get(i).getActTime() > records.get(j).getActTime()) {
                    PlugActRecord record_1 = records.get(i), record_2 = records.get(j);
                    records.remove(i);
                    records.add(i, record_2);
                    records.remove(j);
                    records.add(j, record_1);
                }
            }
        }
    }

    @Override
    public void finish() {
        // Empties the shared record list when leaving, so its contents are not copied in by a
        // later "onPlugGetActRecord".
        Global.plugActRecords.clear();
        super.finish();
    }

    @Override
    public void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshable_view);
        RecyclerView list = (RecyclerView) findViewById(R.id.history_list);

        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        adapter = new CommonAdapter<PlugActRecord>(PlugCtrHistoryActivity.this, R.layout.plug_history_list_item, records) {
            @Override
            public void convert(ViewHolder holder, PlugActRecord plugActRecord, int position) {
                String sTime = formatTime(Integer.toString(plugActRecord.getActTime()), "yyyy-MM-dd HH:mm:ss");
                // The fixed-width pattern lets the date part be cut as the first 10 characters and
                // "HH:mm" as characters 11 to 15.
                holder.setText(R.id.tv_datetime, sTime.substring(0, 10));
                holder.setText(R.id.tv_hour, sTime.substring(11, 16));
                TextView tv_powerState = (TextView)holder.getView(R.id.tv_power_state);
                // A state of 0 is shown as off in the line color; any other state is shown as on
                // in the theme color.
                if (plugActRecord.getPlugState() == 0) {
                    tv_powerState.setText(R.string.action_off);
                    tv_powerState.setTextColor(getResources().getColor(R.color.item_line_color));
                } else {
                    tv_powerState.setText(R.string.action_on);
                    tv_powerState.setTextColor(getResources().getColor(R.color.app_theme));
                }
                int ctrlType = plugActRecord.getCtrlType();
                // Type 1 shows the user who sent the command, and types 2 to 9 show a fixed label;
                // any other type sets no text on this row.
                if (ctrlType == 1) {
                    holder.setText(R.id.text_ctr_who, plugActRecord.getCtrlUser());
                } else if (ctrlType == 2) {
                    holder.setText(R.id.text_ctr_who, getResources().getString(R.string.text_control_btn));
                } else if (ctrlType == 3) {
                    holder.setText(R.id.text_ctr_who, getResources().getString(R.string.text_control_delay));
                } else if (ctrlType == 4) {
                    holder.setText(R.id.text_ctr_who, getResources().getString(R.string.text_control_recyle));
                } else if (ctrlType == 5) {
                    holder.setText(R.id.text_ctr_who, getResources().getString(R.string.text_control_timing));
                } else if (ctrlType == 6) {
                    holder.setText(R.id.text_ctr_who, getResources().getString(R.string.text_control_thinker));
                } else if (ctrlType == 7) {
                    holder.setText(R.id.text_ctr_who, getResources().getString(R.string.text_control_excessive_power));
                } else if (ctrlType == 8) {
                    holder.setText(R.id.text_ctr_who, getResources().getString(R.string.text_control_temp_is_high));
                } else if (ctrlType == 9) {
                    holder.setText(R.id.text_ctr_who, getResources().getString(R.string.text_control_server));
                }
                holder.setText(R.id.plug_name, Global.deviceInfo.getName());
            }
        };
        list.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemDecor = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecor.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider));
        list.addItemDecoration(itemDecor);
        list.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Global.soLib.plugHandle.plugGetActRecord(Global.homeInfo.mHomeId,Global.deviceInfo.mDeviceId);

                // The spinner is stopped after 3 seconds even if no response arrives; a response
                // stops it sooner.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 3000);
            }
        });
        // Initial request; the list stays empty until the "onPlugGetActRecord" broadcast arrives.
        Global.soLib.plugHandle.plugGetActRecord(Global.homeInfo.mHomeId,Global.deviceInfo.mDeviceId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plug_ctr_history_layout);
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("onPlugGetActRecord");
        myIntentFilter.addAction("deviceStateCtrlOk");
        registerReceiver(myIntentFilter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "onPlugGetActRecord":
                // Clears before copying, so repeated responses replace the list instead of adding
                // duplicates.
                records.clear();
                refreshLayout.setRefreshing(false);
                for (PlugActRecord record : Global.plugActRecords) {
                    records.add(record);
                }
                sortRecordsDescending();
                adapter.notifyDataSetChanged();
                break;
            case "deviceStateCtrlOk":
                // Re-requests the history so the control that just succeeded appears in the list.
                Global.soLib.plugHandle.plugGetActRecord(Global.homeInfo.mHomeId,Global.deviceInfo.mDeviceId);
                break;
            default:
                break;
        }

    }
}
