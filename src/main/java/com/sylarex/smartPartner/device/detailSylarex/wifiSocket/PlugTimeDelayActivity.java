/*
 * Shows and controls the countdown delay for the current plug, kept as a single entry with id 1.
 * The screen asks the device for the delay state with a check action and sets or clears it with a
 * set action, both through the shared plug handle. Replies arrive as onPlugDelayResponse
 * broadcasts, and each one replaces the entry with the first state in Global.plugDelayBack.
 * Between replies, the adapter runs a local CountDownTimer from the reported remaining seconds so
 * the row keeps counting down. The delay dialog calls back into onStart with the chosen duration
 * and target state.
 */
package com.sylarex.smartPartner.device.detailSylarex.wifiSocket;

import app.util.ToastUtil;
import app.device.DeviceUtils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.old.widget.PlugDelayTimeChooseDialog;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.SylarexType;
import com.gl.PlugDelayAction;
import com.gl.PlugDelayInfo;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PlugTimeDelayActivity extends BaseActivity implements PlugDelayTimeChooseDialog.OnStartListener {

    private RecyclerView delayListView;
    /**
     * Holds at most one entry and is replaced in place, so the adapter, which shares this list,
     * sees each update.
     */
    private List<PlugDelayInfo> delayInfos;
    private PlugTimeDelayActivity.DelayListAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private boolean isAdmin = false;

    /**
     * Sends a check for delay entry 1; when called from pull-to-refresh, the spinner is stopped
     * after 2 seconds, because the reply handler never stops it.
     */
    private void queryDelayState(boolean refresh) {
        // get plug delay state list
        PlugDelayInfo delayInfo = new PlugDelayInfo((byte) 1, false, 0, false);
        Global.soLib.plugHandle.plugDelayAct(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, PlugDelayAction.PLUG_DELAY_CHECK, delayInfo);
        if (refresh) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            }, 2000);
        }
    }

    @Override
    public void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.ViewIds.refreshable_view);
        delayListView = (RecyclerView) findViewById(R.ViewIds.delay_list);
        refreshLayout.setColorSchemeResources(R.color.app_theme);
        // init plug delay info list
        delayInfos = new ArrayList<>();
        // Seeds one inactive entry with id 1, so the row shows the no-delay state before the first
        // reply arrives.
        for (int i = 1; i < 2; i++) {
            PlugDelayInfo delayInfo = new PlugDelayInfo((byte) i, false, 0, false);
            delayInfos.add(delayInfo);
        }
        // init delay list
        adapter = new PlugTimeDelayActivity.DelayListAdapter(this, delayInfos);
        delayListView.setLayoutManager(new LinearLayoutManager(this));
        delayListView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                queryDelayState(true);
            }
        });

        // The start delay button is shown and wired only for the PLUG_POWER subtype; for other
        // subtypes it keeps its layout visibility and has no listener.
        if (DeviceUtils.getSylarexType(Global.deviceInfo.mSubType) == SylarexType.PLUG_POWER) {
            View startDelayBtn = findViewById(R.ViewIds.start_delay);
            startDelayBtn.setVisibility(View.VISIBLE);
            startDelayBtn.setOnClickListener(this);
        }
        // First check, without the refresh timer, since no spinner is showing yet.
        queryDelayState(false);
    }

    @Override
    public void onClick(View view) {
        // Only the start delay button is routed here; admins open DoubleClickStartDelayAty, and
        // everyone else gets a no-authority toast.
        if (view.getId() == R.ViewIds.start_delay) {
            if (isAdmin) {
                Intent toDoubleClickStartDelayAty = new Intent(this, DoubleClickStartDelayAty.class);
                startActivity(toDoubleClickStartDelayAty);
            } else {
                ToastUtil.showToastText(this, getString(R.string.text_no_authority));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plug_time_delay_layout);
        IntentFilter filter = new IntentFilter();
        filter.addAction("onPlugDelayResponse");
        // Registered before initView sends the first check, so its reply reaches onMyReceive.
        registerReceiver(filter);
        isAdmin = Global.soLib.homeHandle.getHomeAdminIsMe(Global.homeInfo.mHomeId);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "onPlugDelayResponse":
                switch (Global.plugDelayBack.mPlugAction) {
                    case PLUG_DELAY_SET:
                    case PLUG_DELAY_CHECK:
                        // Set and check replies are handled the same way; an empty state list
                        // leaves the current row unchanged, and only the first state is shown.
                        if (Global.plugDelayBack.mPlugAllState.size() > 0) {
                            delayInfos.clear();
                            delayInfos.add(Global.plugDelayBack.mPlugAllState.get(0));
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart(int hour, int minute, int second, int state) {
        // Converts the dialog's choice to seconds, so 1 h 2 min 3 s gives 3723; any nonzero state
        // means the plug turns on when the delay ends.
        PlugDelayInfo delayInfo = new PlugDelayInfo((byte) 1, true, hour * 3600 + minute * 60 + second, state != 0);
        Global.soLib.plugHandle.plugDelayAct(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, PlugDelayAction.PLUG_DELAY_SET, delayInfo);
    }

    class DelayListAdapter extends CommonAdapter<PlugDelayInfo> {

        /**
         * One running countdown per row position, created lazily on the first active bind, so a
         * later bind can cancel the previous timer before starting a new one.
         */
        private List<CountDownTimer> countDownTimers;

        public DelayListAdapter(Context mContext, List<PlugDelayInfo> mDatas) {
            super(mContext, R.layout.plug_time_delay_item, mDatas);

        }

        /**
         * Clears the delay by sending a set action with the delay off and zero seconds.
         */
        private static void disableDelay(View v) {
            // disable the delay
            PlugDelayInfo delayInfo = new PlugDelayInfo((byte) 1, false, 0, false);
            Global.soLib.plugHandle.plugDelayAct(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, PlugDelayAction.PLUG_DELAY_SET, delayInfo);
        }

        @Override
        public void convert(final ViewHolder holder, final PlugDelayInfo info, final int position) {
            // show the device name
            holder.setText(R.ViewIds.plug_name, Global.deviceInfo.mName);
            // Active delay: show cancel instead of add, and start a local countdown from the
            // reported remaining seconds.
            if (info.mPlugDelayOnOff) {
                // If an earlier bind of this position left a countdown, it is cancelled and
                // removed first, so two timers do not update the same row.
                if (countDownTimers == null) {
                    countDownTimers = new ArrayList<>();
                } else if (position < countDownTimers.size()) {
                    countDownTimers.get(position).cancel();
                    countDownTimers.remove(position);
                }
                holder.getView(R.ViewIds.add_delay_btn).setVisibility(View.GONE);
                holder.getView(R.ViewIds.btn_cancel).setVisibility(View.VISIBLE);
                int totalTimes = info.mPlugDelay;
                // Splits the remaining seconds into hours, minutes and seconds, so 3723 gives
                // 01:02:03; this shows at once, before the first tick.
                final int hour_count_down = totalTimes / 3600;
                final int minute_count_down = (totalTimes - hour_count_down * 3600) / 60;
                final int second_count_down = totalTimes - hour_count_down * 3600 - minute_count_down * 60;
                String hourStr = String.format(Locale.ENGLISH, "%02d", hour_count_down);
                String minuteStr = String.format(Locale.ENGLISH, "%02d", minute_count_down);
                String secondStr = String.format(Locale.ENGLISH, "%02d", second_count_down);
                TextView remain_time = (TextView) holder.getView(R.ViewIds.delay_time);
                remain_time.setText(hourStr + ":" + minuteStr + ":" + secondStr);
                // The theme color marks an active delay, while the no-delay state uses the line
                // color.
                remain_time.setTextColor(getResources().getColor(R.color.app_theme));
                TextView exe_state = (TextView) holder.getView(R.ViewIds.exe_state);
                // The label shows the state the plug takes when the countdown ends.
                if (info.mPlugStateAfterDelay) {
                    exe_state.setText(R.string.action_on);
                } else {
                    exe_state.setText(R.string.action_off);
                }
                // Ticks every second over mPlugDelay seconds, counting from the remaining time in
                // the last reply.
                CountDownTimer countDownTimer = new CountDownTimer(info.mPlugDelay * 1000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The same split in milliseconds: 3723000 gives 1 hour, 2 minutes and 3
                        // seconds.
                        long hourCountDown = millisUntilFinished / (1000 * 60 * 60);
                        long minuteCountDown = (millisUntilFinished - hourCountDown * (1000 * 60 * 60)) / (1000 * 60);
                        long secondCountDown = (millisUntilFinished - hourCountDown * (1000 * 60 * 60) - minuteCountDown * (1000 * 60)) / 1000;
                        String hourCountDownStr = String.format(Locale.ENGLISH, "%02d", hourCountDown);
                        String minuteCountDownStr = String.format(Locale.ENGLISH, "%02d", minuteCountDown);
                        String secondCountDownStr = String.format(Locale.ENGLISH, "%02d", secondCountDown);
                        holder.setText(R.ViewIds.delay_time, hourCountDownStr + ":" + minuteCountDownStr + ":" + secondCountDownStr);
                    }

                    @Override
                    public void onFinish() {
                        // When the countdown ends, the row goes back to the no-delay state
                        // locally, without asking the device.
                        holder.getView(R.ViewIds.add_delay_btn).setVisibility(View.VISIBLE);
                        holder.getView(R.ViewIds.btn_cancel).setVisibility(View.GONE);
                        TextView remain_time = (TextView) holder.getView(R.ViewIds.delay_time);
                        remain_time.setText(R.string.text_no_delay);
                        remain_time.setTextColor(getResources().getColor(R.color.item_line_color));
                        holder.setText(R.ViewIds.exe_state, "");
                    }
                };
                countDownTimer.start();
                // Stored at this position, so the next bind of the row, active or not, can cancel
                // it.
                countDownTimers.add(position, countDownTimer);
            } else {
                // Inactive delay: stop any countdown still running for this row and show the add
                // button with the no-delay label.
                if ((countDownTimers != null) && (position < countDownTimers.size())) {
                    countDownTimers.get(position).cancel();
                    countDownTimers.remove(position);
                }
                holder.getView(R.ViewIds.add_delay_btn).setVisibility(View.VISIBLE);
                holder.getView(R.ViewIds.btn_cancel).setVisibility(View.GONE);

                TextView remain_time = (TextView) holder.getView(R.ViewIds.delay_time);
                remain_time.setText(R.string.text_no_delay);
                remain_time.setTextColor(getResources().getColor(R.color.item_line_color));
                holder.setText(R.ViewIds.exe_state, "");
            }

            // Listeners are set on every bind because row views are reused.
            holder.getView(R.ViewIds.add_delay_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Admin status is checked here at click time, not read from isAdmin; the
                    // dialog reports the chosen delay back through onStart.
                    if (Global.soLib.homeHandle.getHomeAdminIsMe(Global.homeInfo.mHomeId)) {
                        PlugDelayTimeChooseDialog dialog = new PlugDelayTimeChooseDialog(PlugTimeDelayActivity.this, PlugTimeDelayActivity.this);
                        dialog.showDialog();
                    } else {
                        ToastUtil.showToastText(PlugTimeDelayActivity.this, getString(R.string.text_no_authority));
                    }
                }
            });
            // Cancel sends the disable request, and the row changes only when the set reply
            // arrives.
            holder.getView(R.ViewIds.btn_cancel).setOnClickListener((v) -> disableDelay(v));
        }
    }
}
