/*
 * Lists the current Smart Pi's timers. onResume asks the core for the list every time the screen
 * shows, and the smartPiTimerListGetOk broadcast copies Global.piTimerList into the adapter's
 * backing list. Rows show the name, clock time and repeat days. Tapping a row opens
 * AddSmartTimingActivity in edit mode with the row's position and timer id; the toolbar's add
 * button opens it in add mode. Because the list is requested in onResume, it is fetched again
 * whenever the user comes back from that screen.
 */
package com.sylarex.thinker.timing;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gl.SmartPiTimerSimple;
import com.jiale.home.R;
import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.util5.TimeFormat;
import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

/**
 * The timers of the current Smart Pi (Global.deviceInfo): name, time and repeat days of each.
 * The toolbar's add button and a tap on a timer open AddSmartTimingActivity; the list is asked
 * for again each time the screen shows.
 */
public class SmartPiTimingListActivity extends BaseActivity implements CommonToolbar.RightListener {

    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private final List<SmartPiTimerSimple> timers = new ArrayList<>();
    private CommonAdapter<SmartPiTimerSimple> adapter;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_pi_timing_list);
        IntentFilter filter = new IntentFilter();
        filter.addAction("smartPiTimerListGetOk");
        registerReceiver(filter);
        initView();
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = findViewById(R.id.title_bar);
        toolbar.setMainTitle(R.string.noopsyche_timing);
        toolbar.setRightImgVisible(true);
        toolbar.setRightImg(R.drawable.ic_baseline_add_30);
        toolbar.setRightClick(this);
        emptyText = findViewById(R.id.empty_tv);
        RecyclerView timerList = findViewById(R.id.timer_list);
        timerList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonAdapter<SmartPiTimerSimple>(this, R.layout.item_smart_pi_timer, timers) {
            @Override
            public void convert(ViewHolder holder, SmartPiTimerSimple timer, int position) {
                holder.setText(R.id.timer_name, timer.mName);
                holder.setText(R.id.timer_time, TimeFormat.formatClock(timer.mTime));
                // mWeek is narrowed to a byte before formatting, so only its low eight bits reach
                // formatWeekDays.
                holder.setText(R.id.timer_week, TimeFormat.formatWeekDays((byte) timer.mWeek, SmartPiTimingListActivity.this));
            }
        };
        timerList.setAdapter(adapter);
        timerList.addOnItemTouchListener(new RecyclerItemTouchListener(this, timerList, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(SmartPiTimingListActivity.this, AddSmartTimingActivity.class);
                // Both the position and the id go along; the position indexes timers as the list
                // stood at the moment of the tap.
                intent.putExtra("isAdd", false);
                intent.putExtra("editPos", position);
                intent.putExtra("timerId", timers.get(position).mTimerId);
                startActivity(intent);
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This needs Global.homeInfo and Global.deviceInfo to be set before the screen shows.
        Global.soLib.smartPiHandle.toDeviceSmartPiTimerList(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
    }

    @Override
    public void onMyReceive(Intent intent) {
        if ("smartPiTimerListGetOk".equals(intent.getAction())) {
            timers.clear();
            // A null global list is treated as empty, so timers ends up empty and the empty text
            // shows.
            if (Global.piTimerList != null) {
                timers.addAll(Global.piTimerList);
            }
            // notifyDataSetChanged redraws every row, since the whole list was refilled.
            adapter.notifyDataSetChanged();
            emptyText.setVisibility(timers.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void rightClick() {
        Intent intent = new Intent(this, AddSmartTimingActivity.class);
        intent.putExtra("isAdd", true);
        startActivity(intent);
    }
}
