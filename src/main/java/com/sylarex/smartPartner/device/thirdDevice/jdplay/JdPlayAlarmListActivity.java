/*
 * Lists a JdPlay speaker's alarms. It lets admins add or edit them and lets any user switch one on
 * or off. onCreate reads whether the current user is the home admin, builds the list, shows a
 * loading dialog and asks a JdAlarmPresenter to load alarms. onLoadAlarmsSuccess copies the result
 * into loadedAlarms, and sortAlarms then splits it on the UI thread. Only alarms of other types
 * reach the shared alarms list shown by AlarmAdapter, which is wrapped in a HeaderAndFooterWrapper
 * that adds an "add alarm" footer. Each success or failure callback, a pull to refresh and an OK
 * activity result replace the presenter with a new one and load again.
 */
package com.sylarex.smartPartner.device.thirdDevice.jdplay;

import app.util.LoadingDialog;
import app.util.ToastUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.jiale.home.R;
import com.judian.support.jdplay.entity.AlarmEntity;
import com.judian.support.jdplay.sdk.JdAlarmContract;
import com.judian.support.jdplay.sdk.JdAlarmPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import listener.GestureItemTouchListener;

public class JdPlayAlarmListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, JdAlarmContract.View {

    private RecyclerView alarmList;
    private JdPlayAlarmListActivity.AlarmAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private HeaderAndFooterWrapper wrapper;
    private JdAlarmContract.Presenter presenter;

    /**
     * Alarms of type 2 and type 3 are gathered here by sortAlarms and kept out of the displayed
     * list.
     */
    private final List<AlarmEntity> typeTwoAlarms = new ArrayList<>();
    private final List<AlarmEntity> typeThreeAlarms = new ArrayList<>();
    /**
     * The list AlarmAdapter displays. It is final and refilled in place, because the adapter holds
     * this reference.
     */
    private final List<AlarmEntity> alarms = new ArrayList<>();
    /**
     * Raw copy of the latest load. It is kept apart from alarms so sortAlarms can rebuild all
     * three lists from scratch.
     */
    private final List<AlarmEntity> loadedAlarms = new ArrayList<>();

    /**
     * Read once in onCreate. It decides whether tapping the footer or the left part of a row opens
     * the add or edit screen, or only shows a "no authority" toast.
     */
    private boolean isAdmin = false;

    private void sortAlarms() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadedAlarms != null) {
                    typeTwoAlarms.clear();
                    typeThreeAlarms.clear();
                    alarms.clear();
                    // Each alarm goes to exactly one list by its type. For example, types 1, 2 and
                    // 3 land in alarms, typeTwoAlarms and typeThreeAlarms.
                    for (AlarmEntity alarmEntity : loadedAlarms) {
                        final int alarmType = alarmEntity.getAlarmType();
                        switch (alarmType) {
                            case 2:
                                typeTwoAlarms.add(alarmEntity);
                                break;
                            case 3:
                                typeThreeAlarms.add(alarmEntity);
                                break;
                            default:
                                alarms.add(alarmEntity);
                        }
                    }

                    // Notifies the wrapper, not the inner adapter, because the wrapper is the
                    // RecyclerView's adapter and owns the footer position.
                    wrapper.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.title_bar);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshable_view);
        alarmList = (RecyclerView) findViewById(R.id.timer_list);
        refreshLayout.setColorSchemeResources(R.color.app_theme);
        adapter = new JdPlayAlarmListActivity.AlarmAdapter(this, alarms);
        wrapper = new HeaderAndFooterWrapper(adapter);
        alarmList.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider));
        alarmList.addItemDecoration(divider);
        alarmList.setAdapter(wrapper);
        View view = LayoutInflater.from(this).inflate(R.layout.jdplay_alarm_add_footer, alarmList, false);
        // The footer sits after all alarm rows, and no header is added. Its adapter position
        // therefore equals alarms.size().
        wrapper.addFootView(view);

        refreshLayout.setOnRefreshListener(this);
        alarmList.addOnItemTouchListener(new GestureItemTouchListener(new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                View view = alarmList.findChildViewUnder(event.getX(), event.getY());
                if (view != null) {
                    int position = alarmList.getChildAdapterPosition(view);
                    // With 3 alarms at positions 0 to 2, the footer is at 3. So position ==
                    // alarms.size() means the add footer was tapped.
                    if (position == alarms.size()) {
                        if (isAdmin) {
                            startActivityForResult(new Intent(JdPlayAlarmListActivity.this, JdPlayAddAlarmActivity.class), 1101);
                        } else {
                            ToastUtil.showToastText(JdPlayAlarmListActivity.this, getString(R.string.text_no_authority));
                        }
                    } else {
                        View timerSwitch = view.findViewById(R.id.timer_switch);
                        // The tap's x coordinate is compared with the switch view's x. A tap to
                        // its left opens the editor, and one at or to its right toggles the alarm.
                        if ((int) event.getX() < timerSwitch.getX()) {
                            if (isAdmin) {
                                Intent intent = new Intent(JdPlayAlarmListActivity.this, JdPlayEditAlarmActivity.class);
                                // The alarm is passed as Serializable under the "Alarm" key.
                                // Request code 1102 tells an edit apart from an add, which uses
                                // 1101.
                                intent.putExtra("Alarm", (Serializable) alarms.get(position));
                                startActivityForResult(intent, 1102);
                            } else {
                                ToastUtil.showToastRes(JdPlayAlarmListActivity.this, R.string.text_no_authority);
                            }
                        } else {
                            // An effect of 1 becomes 0 and any other value becomes 1. The row
                            // refreshes only after the presenter reports success and the list is
                            // reloaded.
                            alarms.get(position).setEffect(alarms.get(position).getEffect() == 1 ? 0 : 1);
                            presenter.updateAlarm(alarms.get(position));
                        }
                    }
                }
                return true;
            }
        })));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from either the add (1101) or the edit (1102) screen reloads the alarms
        // through a fresh presenter.
        if (resultCode == Activity.RESULT_OK) {
            presenter = null;
            presenter = new JdAlarmPresenter(this, this);
            presenter.loadAlarms();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jdplay_alarm_list_layout);
        // The admin check must come before initView, because the tap handler reads isAdmin.
        isAdmin = Global.soLib.homeHandle.getHomeAdminIsMe(Global.homeInfo.mHomeId);
        initView();
        LoadingDialog.show(this);
        presenter = new JdAlarmPresenter(this, this);
        presenter.loadAlarms();
    }

    @Override
    public void onDeleteAlarmSuccess(String alarmId) {
        presenter = null;
        presenter = new JdAlarmPresenter(JdPlayAlarmListActivity.this, JdPlayAlarmListActivity.this);
        presenter.loadAlarms();
    }

    @Override
    public void onLoadAlarmsSuccess(List<AlarmEntity> list) {
        // Closes the loading dialog opened in onCreate and stops the pull-to-refresh spinner,
        // whichever of the two started this load.
        LoadingDialog.dismiss();
        refreshLayout.setRefreshing(false);
        loadedAlarms.clear();
        loadedAlarms.addAll(list);
        sortAlarms();
    }

    @Override
    public void onOperationFail(int errCode, String errMsg) {
        // A failed operation triggers a fresh load, so the list goes back to the stored state. For
        // example, a switch toggled locally before the failure is reset.
        presenter = null;
        presenter = new JdAlarmPresenter(this, this);
        presenter.loadAlarms();
    }

    @Override
    public void onRefresh() {
        presenter = null;
        presenter = new JdAlarmPresenter(this, this);
        presenter.loadAlarms();
        // The spinner is stopped after 3000 ms even if no load result has arrived by then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 3000);
    }

    @Override
    public void onSetAlarmSuccess(AlarmEntity alarmEntity) {
        presenter = null;
        presenter = new JdAlarmPresenter(this, this);
        presenter.loadAlarms();
    }

    @Override
    public void onUpdateAlarmSuccess(AlarmEntity alarmEntity) {
        presenter = null;
        presenter = new JdAlarmPresenter(this, this);
        presenter.loadAlarms();
    }

    /**
     * Binds each AlarmEntity to a row with its time, a readable repeat text, its event name and an
     * on or off switch image.
     */
    class AlarmAdapter extends CommonAdapter<AlarmEntity> {

        public AlarmAdapter(Context context, List<AlarmEntity> mDatas) {
            super(context, R.layout.jdplay_alarm_list_item, mDatas);
        }

        @Override
        public void convert(ViewHolder holder, AlarmEntity item, int position) {
            Log.e("JdPlayAlarmListActivity", "convert: item.getEffect() = " + item.getEffect());
            // Shows the first five characters of the time, so a value such as 07:30:00 appears as
            // 07:30. A shorter string would throw.
            holder.setText(R.id.alarm_time, item.getTime().substring(0, 5));
            holder.setText(R.id.alarm_cycle, describeRepeat(item));
            holder.setText(R.id.alarm_name, item.getEvent());
            // Only an effect of exactly 1 shows the "on" image. Any other value shows "off".
            holder.getView(R.id.timer_switch).setBackgroundResource(item.getEffect() == 1
                    ? R.drawable.sence_kaiguan_on
                    : R.drawable.sence_kaiguan_off);
        }

        // Bit 0x40 is Monday, down to bit 0x1 for Sunday.
        private boolean[] decodeWeekdays(int timerWeek) {
            // Bits above 0x40 are ignored. For example, 0x41 sets indexes 0 and 6 only.
            boolean[] repeatDays = new boolean[7];
            if ((timerWeek & 0x40) > 0) {
                repeatDays[0] = true;
            }
            if ((timerWeek & 0x20) > 0) {
                repeatDays[1] = true;
            }
            if ((timerWeek & 0x10) > 0) {
                repeatDays[2] = true;
            }
            if ((timerWeek & 0x8) > 0) {
                repeatDays[3] = true;
            }
            if ((timerWeek & 0x4) > 0) {
                repeatDays[4] = true;
            }
            if ((timerWeek & 0x2) > 0) {
                repeatDays[5] = true;
            }
            if ((timerWeek & 0x1) > 0) {
                repeatDays[6] = true;
            }
            return repeatDays;
        }

        private String describeRepeat(AlarmEntity item) {
            StringBuffer repeatStr = new StringBuffer();

            boolean[] repeatDays = new boolean[7];
            Log.e("JdPlayAlarmListActivity", "setRepeat: " + item.getRepeat());
            if (!TextUtils.isEmpty(item.getRepeat())) {
                // The repeat string is read as binary. For example, "1111100" parses to 124, or
                // 0x7C, which marks Monday to Friday and yields the weekday text. Characters other
                // than 0 and 1 make parseInt throw.
                repeatDays = decodeWeekdays(Integer.parseInt(item.getRepeat(), 2));
            }

            // Fixed labels cover every day, Monday to Friday, and Saturday plus Sunday. Any other
            // mix of days is spelled out day by day.
            if (repeatDays[0] || repeatDays[1] || repeatDays[2] || repeatDays[3] || repeatDays[4] || repeatDays[5] || repeatDays[6]) {
                if (repeatDays[0] && repeatDays[1] && repeatDays[2] && repeatDays[3] && repeatDays[4] && repeatDays[5] && repeatDays[6]) {
                    repeatStr.append(getString(R.string.text_every_day));
                } else if (repeatDays[0] && repeatDays[1] && repeatDays[2] && repeatDays[3] && repeatDays[4] && !repeatDays[5] &&
                        !repeatDays[6]) {
                    repeatStr.append(getString(R.string.text_week_day));
                } else if (!repeatDays[0] && !repeatDays[1] && !repeatDays[2] && !repeatDays[3] && !repeatDays[4] && repeatDays[5] &&
                        repeatDays[6]) {
                    repeatStr.append(getString(R.string.text_weekend));
                } else if (!repeatDays[0] && !repeatDays[1] && !repeatDays[2] && !repeatDays[3] && !repeatDays[4] && !repeatDays[5] &&
                        !repeatDays[6]) {
                    repeatStr.append(getString(R.string.text_one_time));
                } else {
                    // Day labels are joined with commas. For example, Monday, Wednesday and Sunday
                    // give the Monday label, a comma, the Wednesday label, a comma, then the
                    // Sunday label.
                    if (repeatDays[0]) {
                        repeatStr.append(getResources().getString(R.string.text_dot_mon));
                        repeatStr.append(",");
                    }

                    if (repeatDays[1]) {
                        repeatStr.append(getResources().getString(R.string.text_dot_tues));
                        repeatStr.append(",");
                    }

                    if (repeatDays[2]) {
                        repeatStr.append(getResources().getString(R.string.text_dot_wed));
                        repeatStr.append(",");
                    }

                    if (repeatDays[3]) {
                        repeatStr.append(getResources().getString(R.string.text_dot_thur));
                        repeatStr.append(",");
                    }

                    if (repeatDays[4]) {
                        repeatStr.append(getResources().getString(R.string.text_dot_fri));
                        repeatStr.append(",");
                    }

                    if (repeatDays[5]) {
                        repeatStr.append(getResources().getString(R.string.text_dot_sat));
                        repeatStr.append(",");
                    }

                    if (repeatDays[6]) {
                        repeatStr.append(getResources().getString(R.string.text_dot_sun));
                    }
                }
            } else {
                // An empty repeat string or one with no day bits set shows the today/tomorrow
                // text.
                repeatStr.append(getString(R.string.timer_today_tomorrow));
            }

            return repeatStr.toString();
        }
    }
}
