/*
 * Lists the cycle timer of a plug, lets the user open it for editing or flip its enable flag, and
 * keeps the list in step with the device through broadcasts. initView binds an empty list to
 * CycleArmAdapter and requests the timer list from the native plug handle. The reply arrives as
 * onPlugCycleArmListGet, which rebuilds the list from Global.cycleArmInfoList. A tap left of the
 * switch opens the editor with the timer's fields, and any other tap sends a copy with the enable
 * flag flipped. A successful set triggers another list request, so the view redraws from the
 * device's reply.
 */
package com.sylarex.smartPartner.device.detailSylarex.wifiSocket;

import app.util.ToastUtil;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import listener.GestureItemTouchListener;
import app.device.DeviceUtils;
import app.util5.TimeFormat;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.PlugCycleArmInfo;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 插座定时列表
 */
public class PlugCycleAlarmActivity extends BaseActivity {
    private RecyclerView cycleList;
    private SwipeRefreshLayout refreshLayout;
    private PlugCycleAlarmActivity.CycleArmAdapter adapter;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, so the adapter
     * keeps the same reference.
     */
    private List<PlugCycleArmInfo> armInfoList;

    @Override
    public void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.ViewIds.refreshable_view);
        cycleList = (RecyclerView) findViewById(R.ViewIds.cycle_list);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        armInfoList = new ArrayList<>();
        adapter = new PlugCycleAlarmActivity.CycleArmAdapter(this, armInfoList);
        cycleList.setLayoutManager(new LinearLayoutManager(this));
        cycleList.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(
            new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The pull-to-refresh spinner stops after a fixed 3000 ms, whether or not the
                    // list reply has arrived.
                    Global.soLib.plugHandle.plugCycleArmListGet(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
                    handler.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.setRefreshing(false);
                            }
                        },
                        3000L
                    );
                }
            }
        );
        // First request; the list stays empty until onPlugCycleArmListGet arrives.
        Global.soLib.plugHandle.plugCycleArmListGet(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        cycleList.addOnItemTouchListener(
            new GestureItemTouchListener(
                new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        View itemView = cycleList.findChildViewUnder(e.getX(), e.getY());
                        if (itemView != null) {
                            // 获得要点击项的位置
                            int position = cycleList.getChildAdapterPosition(itemView);
                            // Returns true on NO_POSITION, which consumes the tap without indexing
                            // armInfoList.
                            if (position == RecyclerView.NO_POSITION) {
                                return true;
                            }
                            View switchview = itemView.findViewById(R.ViewIds.cb_switch);
                            // Compares the tap x with the switch view's x: taps to its left open
                            // the editor, and all other taps toggle the flag.
                            if ((int) e.getX() < switchview.getX()) {
                                PlugCycleArmInfo info = armInfoList.get(position);
                                Intent intent = new Intent(PlugCycleAlarmActivity.this, EditCycFourActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putByte("DAY_OF_WEEK", info.getWeek());
                                bundle.putInt("StartTime", info.getStartTime());
                                bundle.putInt("EndTime", info.getEndTime());
                                bundle.putInt("mTimeO", info.getOnTimer());
                                bundle.putInt("mTimef", info.getOffTimer());
                                bundle.putByte("finalState", info.getFinalState());
                                // SwitchId is the row plus one, so row 0 sends 1.
                                bundle.putInt("SwitchId", (byte) (position + 1));
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                PlugCycleArmInfo info = armInfoList.get(position);

                                // A flag of 0 becomes 1 and any other value becomes 0, so an
                                // unexpected value is treated as on and switched off.
                                int newOnOff = 0;
                                if (info.getOnOff() == 0) {
                                    newOnOff = 1;
                                } else {
                                    newOnOff = 0;
                                }
                                // Builds a new record that copies every field except the flag. The
                                // list is not changed here; the row redraws only after the set
                                // reply triggers a new list request.
                                PlugCycleArmInfo armInfo = new PlugCycleArmInfo(
                                    info.getSwitchId(),
                                    (byte) newOnOff,
                                    info.getOnTimer(),
                                    info.getOffTimer(),
                                    info.getFinalState(),
                                    info.getWeek(),
                                    info.getStartTime(),
                                    info.getEndTime(),
                                    info.getName());
                                Global.soLib.plugHandle.plugCycleArmSet(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, armInfo);
                            }
                        }
                        return true;
                    }
                })
            )
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plug_cycle_list_layout);
        IntentFilter filter = new IntentFilter();
        filter.addAction("onPlugCycleArmSet");
        filter.addAction("onPlugCycleArmListGet");
        registerReceiver(filter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "onPlugCycleArmListGet":
                // Cleared first so that repeated replies do not stack rows.
                armInfoList.clear();
                // Only plug and power-plug types get a row: the first timer from the global list
                // or, when that list is empty, a placeholder with switch id 1, flag off, zero
                // times and the "no setting" name. Any other type leaves the list empty.
                switch (DeviceUtils.getSylarexType(Global.deviceInfo.mSubType)) {
                    case PLUG_POWER:
                    case PLUG:
                        if (Global.cycleArmInfoList.size() == 0) {
                            PlugCycleArmInfo info =
                                new PlugCycleArmInfo(
                                    (byte) 1, (byte) 0, (short) 0, (short) 0, (byte) 0,
                                    (byte) 0, 0,
                                    0,
                                    getString(R.string.text_no_setting));
                            armInfoList.add(info);
                        } else {
                            armInfoList.add(Global.cycleArmInfoList.get(0));
                        }
                        break;
                    default:
                        break;
                }
                adapter.notifyDataSetChanged();
                break;
            case "onPlugCycleArmSet":
                // Only success requests the list again; the failure and full replies just show a
                // toast and leave the rows as they were.
                switch (Global.cycleArmSetAck) {
                    case CYCLE_ARM_SET_SUCCEED:
                        ToastUtil.showToastRes(PlugCycleAlarmActivity.this, R.string.text_cyc_set_ok);
                        Global.soLib.plugHandle.plugCycleArmListGet(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
                        break;
                    case CYCLE_ARM_SET_FAIL:
                        ToastUtil.showToastRes(PlugCycleAlarmActivity.this, R.string.text_cyc_set_fial);
                        break;
                    case CYCLE_ARM_SET_FULL:
                        ToastUtil.showToastRes(PlugCycleAlarmActivity.this, R.string.text_cyc_set_full);
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Renders one timer row: weekday text, start and stop times, the plug name for switch id 1,
     * and a switch image that matches the flag.
     */
    class CycleArmAdapter extends CommonAdapter<PlugCycleArmInfo> {
        public CycleArmAdapter(Context context, List<PlugCycleArmInfo> mDatas) {
            super(
                context,
                R.layout.plug_cycle_list_item,
                mDatas
            );
        }

        @Override
        public void convert(ViewHolder holder, PlugCycleArmInfo info, int position) {
            String repeat = TimeFormat.formatWeekDays(info.getWeek(), PlugCycleAlarmActivity.this);
            // When formatWeekDays returns an empty string, the today/tomorrow text is shown
            // instead.
            if (!repeat.equals("")) {
                holder.setText(R.ViewIds.text_repeat, repeat);
            } else {
                holder.setText(R.ViewIds.text_repeat, getString(R.string.timer_today_tomorrow));
            }
            // Each time value is split by 60 into hours and a remainder, so 450 gives 7 and 30 and
            // shows as "07 : 30".
            int starthour = info.getStartTime() / 60;
            int startminute = info.getStartTime() - starthour * 60;
            String start = String.format(Locale.ENGLISH, "%02d", starthour) + " : " + String.format(Locale.ENGLISH, "%02d", startminute);
            int endhour = info.getEndTime() / 60;
            int endminute = info.getEndTime() - endhour * 60;
            String end = String.format(Locale.ENGLISH, "%02d", endhour) + " : " + String.format(Locale.ENGLISH, "%02d", endminute);
            byte state = info.getOnOff();
            switch (DeviceUtils.getSylarexType(Global.deviceInfo.mSubType)) {
                case PLUG_POWER:
                case PLUG:
                    // The name is set only when the switch id is 1.
                    if (info.getSwitchId() == 1) {
                        holder.setText(R.ViewIds.text_plug_name, Global.deviceInfo.mName);
                    }
                    break;
                default:
                    break;
            }
            holder.setText(R.ViewIds.start_time, start);
            holder.setText(R.ViewIds.stop_time, end);

            // Flags 0 and 1 choose the off and on images; any other value leaves the background
            // unchanged.
            switch (state) {
                case 0:
                    holder.getView(R.ViewIds.cb_switch).setBackgroundResource(R.drawable.sence_kaiguan_off);
                    break;
                case 1:
                    holder.getView(R.ViewIds.cb_switch).setBackgroundResource(R.drawable.sence_kaiguan_on);
                    break;
                default:
                    break;
            }
        }
    }
}
