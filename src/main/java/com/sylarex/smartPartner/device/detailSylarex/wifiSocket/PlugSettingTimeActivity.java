/*
 * Shows the current device's plug timers in a pull-to-refresh list that ends in an add row, and
 * turns taps into editor launches or on/off changes. initView wires up the list and asks for
 * timers through the shared plug handle. Replies arrive as broadcasts in onMyReceive, which copies
 * Global.timerList into timerInfos or reacts to Global.timerActionAckInfo. When the device
 * acknowledges an add or change, the list is requested again, while a delete is applied to the
 * local list by timer id. The editor gets the timer to edit through Global.editPlugTimerInfo, and
 * finish clears the shared list and ack.
 */
package com.sylarex.smartPartner.device.detailSylarex.wifiSocket;

import app.util.ToastUtil;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.PlugTimerAction;
import com.gl.PlugTimerActionInfo;
import com.gl.PlugTimerActionStateAck;
import com.gl.PlugTimerInfo;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import listener.GestureItemTouchListener;

import app.util5.TimeFormat;

public class PlugSettingTimeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private CommonToolbar toolbar;
    private RecyclerView timerListView;
    private SwipeRefreshLayout refreshLayout;
    private TimerListAdapter adapter;
    /**
     * Backing list for the adapter; it is cleared and refilled in place rather than replaced,
     * because the adapter holds this same list instance.
     */
    private final List<PlugTimerInfo> timerInfos = new ArrayList<>();
    private HeaderAndFooterWrapper headerFooterWrapper;
    /**
     * Read once in onCreate from the home's admin check; it gates the add row and the switch
     * toggle in the tap handler.
     */
    private boolean isAdmin = false;

    /**
     * Maps true to the localized on label and false to the off label; the result is appended right
     * after the time in each row and before the hold duration.
     */
    private String getOnOffText(Boolean state) {
        return state ? getResources().getString(R.string.action_on) : getResources().getString(R.string.action_off);
    }

    /**
     * Starts EditSmartTimerActivity; in edit mode the selected timer is handed over through
     * Global.editPlugTimerInfo and the isEdit extra, while add mode passes neither and ignores
     * position.
     */
    private void openTimerEditor(int position, boolean isEdit) {
        Intent toEditTimer = new Intent(this, EditSmartTimerActivity.class);
        if (isEdit) {
            toEditTimer.putExtra("isEdit", true);
            Global.editPlugTimerInfo = timerInfos.get(position);
        }
        startActivity(toEditTimer);
    }

    @Override
    public void finish() {
        // Clears the shared timer list and the last action ack before closing, so the next screen
        // that reads them does not see this device's data.
        Global.timerList.clear();
        Global.timerActionAckInfo = null;
        super.finish();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.ViewIds.title_bar);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.ViewIds.refreshable_view);
        timerListView = (RecyclerView) findViewById(R.ViewIds.timer_list);
        // toolbar右按钮不显示
        toolbar.setRightImgVisible(false);
        refreshLayout.setColorSchemeResources(R.color.app_theme);
        adapter = new TimerListAdapter(this, timerInfos);
        // The wrapper, not the raw adapter, is attached to the RecyclerView, so refreshes go
        // through headerFooterWrapper.notifyDataSetChanged.
        headerFooterWrapper = new HeaderAndFooterWrapper<>(adapter);
        timerListView.setLayoutManager(new LinearLayoutManager(this));
        timerListView.setAdapter(headerFooterWrapper);
        // With no header added, the footer sits at adapter position timerInfos.size(), right after
        // the last timer.
        View footerView = LayoutInflater.from(this).inflate(R.layout.plug_timer_add_footer, timerListView, false);
        headerFooterWrapper.addFootView(footerView);
        // set refresh listener
        refreshLayout.setOnRefreshListener(this);
        // set item click listener
        timerListView.addOnItemTouchListener(new GestureItemTouchListener(new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Taps are resolved by finding the row under the touch point instead of using
                // per-row click listeners; a tap that lands on no row is ignored.
                View childView = timerListView.findChildViewUnder(e.getX(), e.getY());
                if (childView != null) {
                    int position = timerListView.getChildAdapterPosition(childView);
                    int timerNumber = timerInfos.size();
                    // The footer row: with three timers, for example, the footer is position 3,
                    // and it opens the editor in add mode for admins.
                    if (position == timerNumber) {
                        if (isAdmin) {
                            openTimerEditor(position, false);
                        } else {
                            ToastUtil.showToastText(PlugSettingTimeActivity.this, getString(R.string.text_no_authority));
                        }
                    } else {
                        View switchView = childView.findViewById(R.ViewIds.timer_switch);
                        // Rows are split at the switch's x position: a tap left of it opens the
                        // timer for editing, and a tap on or right of it toggles the timer.
                        if ((int) e.getX() < switchView.getX()) {
                            openTimerEditor(position, true);
                        } else {
                            if (isAdmin) {
                                PlugTimerInfo item = timerInfos.get(position);
                                // Flips the enabled flag: 1 becomes 0 and any other value becomes
                                // 1.
                                byte new_timerOnoff = 0;
                                if (item.getTimerOnoff() != 1) {
                                    new_timerOnoff = 1;
                                }

                                // Builds a copy of the timer with only the enabled flag changed
                                // and sends it as a change action; the row is redrawn from the
                                // device's data once the ack triggers a new list request.
                                PlugTimerInfo newTimer = new PlugTimerInfo(item.getTimerId(),
                                        item.getTimerOrder(),
                                        new_timerOnoff,
                                        item.getTimerState(),
                                        item.getTimerWeek(),
                                        item.getTimerDelayOnoff(),
                                        item.getTimerName(),
                                        item.getTimerTime(),
                                        item.getTimerDelayTime());
                                PlugTimerActionInfo timerActionInfo = new PlugTimerActionInfo(PlugTimerAction.PLUG_TIMER_ACTION_CHANGE, newTimer);
                                Global.soLib.plugHandle.plugTimerAction(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, timerActionInfo);
                            } else {
                                ToastUtil.showToastRes(PlugSettingTimeActivity.this, R.string.text_no_authority);
                            }
                        }

                    }
                }
                return true;
            }
        })));
        // set right button listener
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // The toolbar's right action opens the editor in add mode; the position argument
                // is not used there.
                openTimerEditor(0, false);
            }
        });
        // First list request; the reply arrives as the onGetPlugTimerListResponse broadcast.
        Global.soLib.plugHandle.getPlugTimerList(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plug_timer_list_layout);
        IntentFilter filter = new IntentFilter();
        filter.addAction("onGetPlugTimerListResponse");
        filter.addAction("onPlugTimerActionResponseOk");
        // The receiver is registered before initView sends the first list request, so an early
        // reply is not missed.
        registerReceiver(filter);
        isAdmin = Global.soLib.homeHandle.getHomeAdminIsMe(Global.homeInfo.mHomeId);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        Log.e("PlugSettingTimeActivity", "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "onGetPlugTimerListResponse":
                // A list reply also ends a pull-to-refresh spinner, and the full list from
                // Global.timerList replaces the local copy.
                refreshLayout.setRefreshing(false);
                timerInfos.clear();
                timerInfos.addAll(Global.timerList);
                headerFooterWrapper.notifyDataSetChanged();
                break;
            case "onPlugTimerActionResponseOk":
                // Only the OK and FULL ack states are acted on; any other state is ignored without
                // feedback.
                switch (Global.timerActionAckInfo.getStateAck()) {
                    case TIMER_STATE_OK:
                        PlugTimerAction actionType = Global.timerActionAckInfo.getAction();
                        byte id = Global.timerActionAckInfo.getTimerId();
                        switch (actionType) {
                            case PLUG_TIMER_ACTION_ADD:
                            case PLUG_TIMER_ACTION_CHANGE:
                                // Add and change fetch the whole list again, so the rows show the
                                // values the device stored.
                                Global.soLib.plugHandle.getPlugTimerList(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
                                break;
                            case PLUG_TIMER_ACTION_DEL:
                                // Delete is applied locally: only the first timer with the
                                // acknowledged id is removed, and nothing changes if none matches.
                                for (int i = 0; i < timerInfos.size(); i++) {
                                    if (timerInfos.get(i).getTimerId() == id) {
                                        timerInfos.remove(i);
                                        break;
                                    }
                                }
                                headerFooterWrapper.notifyDataSetChanged();
                                break;
                            default:
                                break;
                        }
                        break;
                    case TIMER_STATE_FULL:
                        // The device turned the action down because its timer slots are full, so
                        // the user is told.
                        ToastUtil.showToastRes(this, R.string.text_timer_full);
                        break;
                    default:
                        break;

                }
                break;
            default:
                break;
        }
    }

    /**
     * Binds each timer to a row with its repeat days, name, trigger time with target state, hold
     * duration and enabled switch.
     */
    class TimerListAdapter extends CommonAdapter<PlugTimerInfo> {

        public TimerListAdapter(Context mContext, List<PlugTimerInfo> mDatas) {
            super(mContext, R.layout.plug_timer_list_item, mDatas);
        }

        @Override
        public void convert(final ViewHolder holder, final PlugTimerInfo info, int position) {

            // set repeat state of timer
            String weekStr = TimeFormat.formatWeekDays(info.getTimerWeek(), PlugSettingTimeActivity.this);
            // An empty weekday string means no repeat days, which is shown as the today/tomorrow
            // label.
            if (!weekStr.equals("")) {
                holder.setText(R.ViewIds.text_repeat, weekStr);
            } else {
                holder.setText(R.ViewIds.text_repeat, getString(R.string.timer_today_tomorrow));
            }
            // set detail state of timer
            int timePoint = info.getTimerTime();
            // Shows the target state of the first outlet the timer controls, checked in order from
            // one to four; if it controls none, the row shows off.
            Boolean state = false;
            if (info.getTimerState().getPlugCtrlOne()) {
                state = info.getTimerState().getPlugOneState();
            } else if (info.getTimerState().getPlugCtrlTwo()) {
                state = info.getTimerState().getPlugTwoState();
            } else if (info.getTimerState().getPlugCtrlThree()) {
                state = info.getTimerState().getPlugThreeState();
            } else if (info.getTimerState().getPlugCtrlFour()) {
                state = info.getTimerState().getPlugFourState();
            }
            String state_string = getOnOffText(state);
            // The timer time is treated as a minute count: 605 gives hour 10 and minute 5, shown
            // as 10:05.
            int hour = timePoint / 60;
            int minute = timePoint - hour * 60;

            String hourStr = String.format(Locale.ENGLISH, "%02d", hour);
            String minuteStr = String.format(Locale.ENGLISH, "%02d", minute);

            int delayTime = info.getTimerDelayTime();
            holder.setText(R.ViewIds.text_timer_name, info.getTimerName());
            holder.setText(R.ViewIds.time, hourStr + ":" + minuteStr + state_string);
            // A zero delay time blanks the hold text; otherwise it is split from seconds into
            // hours, minutes and seconds, so 3725 gives 1 h 2 min 5 s, and zero parts are left
            // out.
            if (delayTime == 0) {
                holder.setText(R.ViewIds.text_keep_state_time, "");
            } else {
                int hourDe = delayTime / 3600;
                int minuteDe = delayTime % 3600 / 60;
                int secondDe = delayTime % 3600 % 60;

                StringBuffer sb = new StringBuffer();
                sb.append(state_string);
                if (hourDe != 0) {
                    sb.append(hourDe);
                    sb.append(getResources().getString(R.string.text_hour_unit));
                }
                if (minuteDe != 0) {
                    sb.append(minuteDe);
                    sb.append(getResources().getString(R.string.text_minute_unit));
                }
                if (secondDe != 0) {
                    sb.append(secondDe);
                    sb.append(getResources().getString(R.string.text_second));
                }
                TextView textView = (TextView) holder.getView(R.ViewIds.text_keep_state_time);
                textView.setText(sb.toString());
                // Rows with an hour part get a 30-pixel left padding; otherwise the padding is
                // reset, because row views are reused.
                if (hourDe > 0) {
                    textView.setPadding(30, 0, 0, 0);
                } else {
                    textView.setPadding(0, 0, 0, 0);
                }
            }
            // The switch mirrors mTimerOnoff: 0 is unchecked and any other value is checked.
            if (info.mTimerOnoff == 0) {
                Switch tim_switch = (Switch) holder.getView(R.ViewIds.timer_switch);
                tim_switch.setChecked(false);
            } else {
                Switch tim_switch = (Switch) holder.getView(R.ViewIds.timer_switch);
                tim_switch.setChecked(true);
            }
        }
    }

    /**
     * Requests the timer list again; the spinner is stopped after 3 seconds even without a reply,
     * and an earlier reply stops it sooner.
     */
    @Override
    public void onRefresh() {
        // get the timer list
        Global.soLib.plugHandle.getPlugTimerList(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        // cancel refresh after 3s
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 3000);
    }

}
