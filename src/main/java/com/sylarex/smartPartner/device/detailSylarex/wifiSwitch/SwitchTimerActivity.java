/*
 * Shows a device's plug timers in a pull-to-refresh list that ends in an "add" footer, and lets an
 * admin add or toggle timers and any user open one for editing. onCreate registers two broadcast
 * actions and reads the admin flag, then initView builds the list and requests the timers. Replies
 * come back through onMyReceive: a list response refills the local list, and an action
 * acknowledgement either fetches the list again, removes a deleted timer locally, or warns that
 * the timer slots are full. Data passes to and from other screens through shared Global fields,
 * which finish clears.
 */
package com.sylarex.smartPartner.device.detailSylarex.wifiSwitch;

import app.util.ToastUtil;
import app.util5.TimeFormat;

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

public class SwitchTimerActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private TimerAdapter adapter;
    private HeaderAndFooterWrapper headerWrapper;
    /**
     * Backing list shared with TimerAdapter; it is refilled in place with clear and addAll so the
     * adapter keeps the same reference, and index i here is adapter position i because the footer
     * comes after all timers.
     */
    private final List<PlugTimerInfo> timers = new ArrayList<>();
    /**
     * Read in onCreate before initView, so the tap handlers see the real value; it gates adding
     * and toggling but not opening the editor.
     */
    private boolean isAdmin = false;

    /**
     * Any true value gives the action_on text and false gives the action_off text; the result is
     * appended to the time and delay labels.
     */
    private String stateText(Boolean stateValue) {
        return stateValue
                ? getResources().getString(R.string.action_on)
                : getResources().getString(R.string.action_off);

    }

    /**
     * The position is used only when editing, so the add paths pass any value. The timer to edit
     * goes to SwitchTimerSetActivity through Global.editPlugTimerInfo, with the "isEdit" extra
     * marking edit mode.
     */
    private void openTimerSet(int position, boolean isEdit) {

        Intent intent = new Intent(this, SwitchTimerSetActivity.class);
        if (isEdit) {
            intent.putExtra("isEdit", true);
            Global.editPlugTimerInfo = timers.get(position);
        }
        startActivity(intent);

    }

    @Override
    public void finish() {
        // Drops the shared timer list and the last acknowledgement when this screen closes.
        Global.timerList.clear();
        Global.timerActionAckInfo = null;
        super.finish();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.ViewIds.title_bar);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.ViewIds.refreshable_view);
        recyclerView = (RecyclerView) findViewById(R.ViewIds.timer_list);
        toolbar.setRightImgVisible(false);
        refreshLayout.setColorSchemeResources(R.color.app_theme);

        adapter = new TimerAdapter(this, timers);
        // The wrapper is what the RecyclerView holds, so refreshes go through
        // headerWrapper.notifyDataSetChanged rather than through the inner adapter.
        headerWrapper = new HeaderAndFooterWrapper(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(headerWrapper);
        // Inflated with the list as parent for layout params but not attached, since the wrapper
        // shows it as the row after the last timer.
        View view = LayoutInflater.from(this).inflate(R.layout.plug_timer_add_footer, recyclerView,
                false);
        headerWrapper.addFootView(view);

        refreshLayout.setOnRefreshListener(this);
        // A gesture detector turns single taps into actions by finding the card under the touch
        // point and its adapter position.
        recyclerView.addOnItemTouchListener(new GestureItemTouchListener(
                new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        View cardView = recyclerView.findChildViewUnder(
                                e.getX(), e.getY()
                        );
                        if (cardView != null) {
                            int position = recyclerView.getChildAdapterPosition(cardView);
                            // the footer sits right after the last timer and adds a new one
                            if (position == timers.size()) {
                                if (isAdmin) {
                                    openTimerSet(position, false);
                                } else {
                                    ToastUtil.showToastText(SwitchTimerActivity.this, getString(R.string.text_no_authority));
                                }
                            } else {
                                // a tap left of the switch edits the timer, on the switch toggles it
                                View timerSwitch = cardView.findViewById(R.ViewIds.timer_switch);
                                // The tap's x is compared with the switch's x; anything to the
                                // left opens the editor, anything else counts as a toggle.
                                if ((int) e.getX() < timerSwitch.getX()) {
                                    openTimerSet(position, true);
                                } else {
                                    if (isAdmin) {


                                        PlugTimerInfo info = timers.get(position);
                                        // Flips the enable flag: 1 becomes 0, and any other value
                                        // becomes 1, so 0 becomes 1.
                                        int onoff = info.getTimerOnoff() == 1 ? 0 : 1;
                                        // Builds a copy with every field kept but the on/off byte;
                                        // the local list is not changed here, and the switch picks
                                        // up the new state after the acknowledgement triggers a
                                        // fresh fetch.
                                        PlugTimerInfo timerInfo = new PlugTimerInfo(
                                                info.getTimerId(),
                                                info.getTimerOrder(),
                                                (byte) onoff,
                                                info.getTimerState(),
                                                info.getTimerWeek(),
                                                info.getTimerDelayOnoff(),
                                                info.getTimerName(),
                                                info.getTimerTime(),
                                                info.getTimerDelayTime()
                                        );
                                        PlugTimerActionInfo actionInfo = new PlugTimerActionInfo(PlugTimerAction.PLUG_TIMER_ACTION_CHANGE, timerInfo);
                                        // Sends the change for the current home and device; the
                                        // outcome arrives later as the
                                        // "onPlugTimerActionResponseOk" broadcast.
                                        Global.soLib.plugHandle.plugTimerAction(
                                                Global.homeInfo.mHomeId,
                                                Global.deviceInfo.mDeviceId,
                                                actionInfo
                                        );
                                    } else {
                                        ToastUtil.showToastRes(SwitchTimerActivity.this, R.string.text_no_authority);
                                    }
                                }

                            }
                        }
                        // Returning true marks every single tap as handled, including taps that
                        // land on no card.
                        return true;
                    }
                })
        ));
        // The right toolbar button, hidden a few lines above, also opens the setter in add mode,
        // without the admin check.
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                openTimerSet(0, false);
            }
        });
        // First fetch of the list; the result is not returned here but delivered as the
        // "onGetPlugTimerListResponse" broadcast.
        Global.soLib.plugHandle.getPlugTimerList(
                Global.homeInfo.mHomeId,
                Global.deviceInfo.mDeviceId
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plug_timer_list_layout);
        IntentFilter intentFilter = new IntentFilter();
        // Broadcasts with these two actions are handled in onMyReceive.
        intentFilter.addAction("onGetPlugTimerListResponse");
        intentFilter.addAction("onPlugTimerActionResponseOk");
        registerReceiver(intentFilter);
        isAdmin = Global.soLib.homeHandle.getHomeAdminIsMe(Global.homeInfo.mHomeId);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        Log.e("PlugSettingTimeActivity", "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "onGetPlugTimerListResponse":
                // Stops the spinner that onRefresh started, then copies the shared
                // Global.timerList into the local list.
                refreshLayout.setRefreshing(false);
                timers.clear();
                timers.addAll(Global.timerList);
                headerWrapper.notifyDataSetChanged();
                break;
            case "onPlugTimerActionResponseOk":
                // The acknowledgement is read from Global.timerActionAckInfo, which must be set
                // before this broadcast arrives.
                PlugTimerActionStateAck ack = Global.timerActionAckInfo.getStateAck();
                byte timerId = Global.timerActionAckInfo.getTimerId();
                switch (ack) {
                    case TIMER_STATE_OK:
                        PlugTimerAction plugTimerAction = Global.timerActionAckInfo.getAction();
                        switch (plugTimerAction) {
                            // Adding or changing a timer fetches the whole list again instead of
                            // patching the local copy.
                            case PLUG_TIMER_ACTION_ADD:
                            case PLUG_TIMER_ACTION_CHANGE:
                                Global.soLib.plugHandle.getPlugTimerList(
                                        Global.homeInfo.mHomeId,
                                        Global.deviceInfo.mDeviceId
                                );
                                break;
                            case PLUG_TIMER_ACTION_DEL:
                                // A delete is applied locally: the first timer whose id matches
                                // the acknowledged byte id is removed and the list is redrawn.
                                for (int i = 0; i < timers.size(); i++) {
                                    if (timers.get(i).getTimerId() == timerId) {
                                        timers.remove(i);
                                        break;
                                    }
                                }
                                headerWrapper.notifyDataSetChanged();
                                break;
                        }
                        break;
                    // A full acknowledgement only shows a toast; the list is left as it is.
                    case TIMER_STATE_FULL:
                        ToastUtil.showToastRes(this, R.string.text_timer_full);
                        break;
                }
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        Global.soLib.plugHandle.getPlugTimerList(
                Global.homeInfo.mHomeId,
                Global.deviceInfo.mDeviceId
        );
        // The spinner is turned off after 3000 ms even if no list response comes; a response turns
        // it off sooner.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 3000);
    }

    /**
     * Binds each PlugTimerInfo to one plug_timer_list_item row: a label of outlets and repeat
     * days, the trigger time with its target state, an optional delay, and the enable switch.
     */
    class TimerAdapter extends CommonAdapter<PlugTimerInfo> {

        public TimerAdapter(Context context, List<PlugTimerInfo> datas) {
            super(context, R.layout.plug_timer_list_item, datas);
        }

        @Override
        public void convert(ViewHolder holder, PlugTimerInfo info, int position) {
            StringBuilder nameStr = new StringBuilder();
            // One panel string is appended for each outlet the timer controls, in order one to
            // four, then two spaces and the repeat text.
            if (info.mTimerState.mPlugCtrlOne){
                nameStr.append(getString(R.string.text_slave_macro_panel_a));
            }
            if (info.mTimerState.mPlugCtrlTwo){
                nameStr.append(getString(R.string.text_slave_macro_panel_b));
            }
            if (info.mTimerState.mPlugCtrlThree){
                nameStr.append(getString(R.string.text_slave_macro_panel_c));
            }
            if (info.mTimerState.mPlugCtrlFour){
                nameStr.append(getString(R.string.text_slave_macro_panel_d));
            }

            nameStr.append("  ");

            int week = info.getTimerWeek();
            String loopContent = TimeFormat.formatWeekDays((byte) week, SwitchTimerActivity.this);
            // When formatWeekDays returns an empty string, the today/tomorrow text is used in its
            // place.
            if (!loopContent.equals("")) {
                nameStr.append(loopContent);
            }else{
                nameStr.append(getString(R.string.timer_today_tomorrow));
            }

            holder.setText(R.ViewIds.text_repeat, nameStr.toString());

            // The state shown comes from the first controlled outlet only; a timer that controls
            // no outlet shows the off text.
            Boolean stateValue = false;
            if (info.getTimerState().getPlugCtrlOne()) {
                stateValue = info.getTimerState().getPlugOneState();
            } else if (info.getTimerState().getPlugCtrlTwo()) {
                stateValue = info.getTimerState().getPlugTwoState();
            } else if (info.getTimerState().getPlugCtrlThree()) {
                stateValue = info.getTimerState().getPlugThreeState();
            } else if (info.getTimerState().getPlugCtrlFour()) {
                stateValue = info.getTimerState().getPlugFourState();
            }
            String state = stateText(stateValue);
            // The timer time is minutes after midnight. For example 605 gives 10:05.
            int hour = info.getTimerTime() / 60;
            // This is the remainder after whole hours, so 605 gives 605 - 10 * 60 = 5.
            int minute = info.getTimerTime() - hour * 60;
            // Locale.ENGLISH with %02d always gives two ASCII digits, so 5 becomes "05".
            String hourStr = String.format(Locale.ENGLISH, "%02d", hour);
            String minuteStr = String.format(Locale.ENGLISH, "%02d", minute);
            int delaySecond = info.getTimerDelayTime();
            holder.setText(R.ViewIds.text_timer_name, info.getTimerName());
            // The state text is joined to the time with no separator, as in "10:05" followed by
            // the on text.
            holder.setText(R.ViewIds.time, hourStr + ":" + minuteStr + state);

            if(delaySecond == 0){
                holder.setText(R.ViewIds.text_keep_state_time, "");
            }else{
                // The delay is in seconds and split into hours, minutes and seconds, with zero
                // parts left out. For example 3725 gives 1 hour, 125 seconds left, 2 minutes, and
                // 5 seconds.
                int delayHours = delaySecond / 3600;
                int secondsInHour = delaySecond % 3600;
                int delayMinutes = secondsInHour / 60;
                int secondsInMinute = secondsInHour % 60;
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(state);
                if (delayHours != 0) {
                    stringBuffer.append(delayHours);
                    stringBuffer.append(getResources().getString(R.string.text_hour_unit));
                }
                if (delayMinutes != 0) {
                    stringBuffer.append(delayMinutes);
                    stringBuffer.append(getResources().getString(R.string.text_minute_unit));
                }
                if (secondsInMinute != 0) {
                    stringBuffer.append(secondsInMinute);
                    stringBuffer.append(getResources().getString(R.string.text_second));
                }
                // The TextView is fetched to set padding as well as text: a 30 pixel left inset
                // when the delay has hours, none otherwise.
                TextView textView = (TextView) holder.getView(R.ViewIds.text_keep_state_time);
                textView.setText(stringBuffer.toString());
                if (delayHours > 0) {
                    textView.setPadding(30, 0, 0, 0);
                } else {
                    textView.setPadding(0, 0, 0, 0);
                }
            }


            // The switch is checked for any nonzero mTimerOnoff, matching the flip rule used when
            // toggling.
            if (info.mTimerOnoff == 0) {
                ((Switch) holder.getView(R.ViewIds.timer_switch)).setChecked(false);
            } else {
                ((Switch) holder.getView(R.ViewIds.timer_switch)).setChecked(true);
            }
        }
    }
}
