/*
 * Asks for the home's latest records and shows them in an expandable list grouped by time period.
 * onCreate registers for the success and failure broadcasts before initView sends the first
 * request, so no reply is missed. requestRecords starts the refresh spinner and a 5-second
 * timeout. onMyReceive cancels that timeout and, on success, rebuilds the shared records list from
 * Global.homeRecordInfos. The adapter reads that same list, so groupRecordsByPeriod must finish
 * filling it before notifyDataSetChanged. Pull-to-refresh goes through the same request path.
 */
package com.sylarex.smartPartner.more;

import app.util.ToastUtil;
import app.util5.TimeFormat;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.old.adapter.RecordExpandAdapter;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.global.been.HomeRecordInfo;
import com.sylarex.smartPartner.global.been.RecordCategory;
import com.gl.RecordInfo;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

public class RecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout refreshLayout;
    private ExpandableListView recordListView;
    private final List<HomeRecordInfo> records = new ArrayList<>();
    private RecordExpandAdapter recordAdapter;

    private void requestRecords() {
        // Asks for at most 50 records. The reply arrives later as a broadcast, not as a return
        // value.
        Global.soLib.homeHandle.homeRecordGetReq(Global.homeInfo.mHomeId, 50);
        // 执行刷新动画
        refreshLayout.setRefreshing(true);
        // One Runnable is made and then reused, so handler.removeCallbacks in onMyReceive cancels
        // the very instance that was posted.
        if (timeoutRunnable == null) {
            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            };
        }
        // If no broadcast comes within 5000 ms, the spinner stops on its own and nothing else
        // happens.
        handler.postDelayed(timeoutRunnable, 5000);
    }

    private Runnable timeoutRunnable;

    /**
     * Rebuilds the groups from scratch. The first 13 characters of the formatted timestamp become
     * the group key, and characters 11 to 18 become the time shown for each entry. Records whose
     * keys match share one group.
     */
    private void groupRecordsByPeriod(ArrayList<RecordInfo> homeRecordRsp) {
        records.clear();
        for (RecordInfo record : homeRecordRsp) {
            String period = TimeFormat.formatTimestamp(
                    String.valueOf(record.mTime)).substring(0, 13);
            String time = TimeFormat.formatTimestamp(
                    String.valueOf(record.mTime)).substring(11, 19);
            RecordCategory recordCategory = new RecordCategory();
            recordCategory.devName = record.mMessage;
            recordCategory.time = time;
            // Groups are matched by a linear search. New groups are added at the end, so groups
            // keep the order in which their first record appears, and entries keep their input
            // order.
            boolean found = false;
            // The suffix is added before the comparison. Every stored key carries it, so keys
            // still match each other.
            period += getString(R.string.text_time_clock);
            for (HomeRecordInfo historyInfo : records) {
                if (TextUtils.equals(historyInfo.period, period)) {
                    historyInfo.histories.add(recordCategory);
                    found = true;
                    break;
                }
            }
            if (!found) {
                HomeRecordInfo historyInfo = new HomeRecordInfo();
                historyInfo.period = period;
                historyInfo.histories = new ArrayList<>();
                historyInfo.isExpand = true;
                historyInfo.histories.add(recordCategory);
                records.add(historyInfo);
            }
            for (HomeRecordInfo tempRecord : records) {
                Log.e("HomeRecordInfo",tempRecord.period);
                for (RecordCategory category : tempRecord.histories) {
                    Log.e("HomeRecordInfo --",category.devName);
                }
            }
        }
        // The adapter is notified first, so getGroupCount matches the rebuilt list before any
        // group is expanded.
        recordAdapter.notifyDataSetChanged();
        for (int i = 0; i < recordAdapter.getGroupCount(); i++) {
            // Expand the groups marked as expanded
            if (records.get(i).isExpand) {
                recordListView.expandGroup(i);
            }
        }
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.refresh);
        refreshLayout.setColorSchemeResources(R.color.app_theme);
        refreshLayout.setOnRefreshListener(this);
        recordListView = findViewById(R.id.expendablelistview);
        // Passing null removes the default arrow shown on each group row.
        recordListView.setGroupIndicator(null);
        recordAdapter = new RecordExpandAdapter(this, records, recordListView);
        recordListView.setAdapter(recordAdapter);
        // Monitor grouping events
        recordListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                // Flips the stored flag and returns false, so the list still does its own expand
                // or collapse. The flag then matches what is on screen for the next rebuild.
                records.get(groupPosition).isExpand = !records.get(groupPosition).isExpand;
                return false;
            }
        });
        requestRecords();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_new_record);
        IntentFilter filter = new IntentFilter();
        // Both outcomes are registered, so either reply stops the spinner and cancels the timeout.
        filter.addAction("homeRecordGetOk");
        filter.addAction("homeRecordGetFail");
        registerReceiver(filter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        handler.removeCallbacks(timeoutRunnable);
        refreshLayout.setRefreshing(false);
        Log.e("RecordActivity", "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "homeRecordGetOk":
                // The records come from the shared Global field, not from the intent's extras.
                groupRecordsByPeriod(Global.homeRecordInfos);
                break;
            case "homeRecordGetFail":
                ToastUtil.showToastRes(this, R.string.text_load_data_failed);
                break;
        }
    }

    @Override
    public void onRefresh() {
        requestRecords();
    }
}
