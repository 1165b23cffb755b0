/*
 * Edits the device's timed power-on or power-off alarm, chosen by the "isPowerOn" intent extra
 * (alarm type 2 or 3). onCreate starts JdAlarmPresenter.loadAlarms, and onLoadAlarmsSuccess picks
 * the first alarm of the matching type, if any. setupView then fills the time picker and the
 * repeat days from that alarm. The repeat days live in three forms that must be kept in step:
 * weekSelection (Monday to Sunday at indexes 0 to 6, exchanged with JdWeekCheckActivity), weekInfo
 * (drives the repeat text) and the 11-character binary repeat string on the alarm. Saving from the
 * toolbar runs buildAlarm, then setAlarm or updateAlarm, and the success callbacks close the
 * screen with RESULT_OK.
 */
package com.sylarex.smartPartner.device.thirdDevice.jdplay;

import app.util.LoadingDialog;
import app.util.ToastUtil;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.global.been.WeekSelectedInfo;
import com.jiale.home.R;
import com.judian.support.jdplay.entity.AlarmEntity;
import com.judian.support.jdplay.sdk.JdAlarmContract;
import com.judian.support.jdplay.sdk.JdAlarmPresenter;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class JdTimmingPowerSwitchActivity extends BaseActivity implements JdAlarmContract.View {

    /**
     * toolbar
     */
    private CommonToolbar toolbar;
    /**
     * 删除按钮
     */
    private Button deleteButton;
    private TimePicker timePicker;
    private TextView repeatText;

    /**
     * 星期选择信息
     */
    private WeekSelectedInfo weekInfo;
    // 星期选中状态
    private boolean[] weekSelection;
    /**
     * True edits the power-on alarm (type 2), false the power-off alarm (type 3); it also picks
     * the title and the event text.
     */
    private boolean isPowerOn;

    private JdAlarmContract.Presenter presenter;
    private final List<AlarmEntity> powerOnAlarms = new ArrayList<>();
    private final List<AlarmEntity> powerOffAlarms = new ArrayList<>();
    /**
     * Every alarm from the last load, of any type, before splitAlarmsByType sorts out types 2 and
     * 3.
     */
    private final List<AlarmEntity> loadedAlarms = new ArrayList<>();
    /**
     * The alarm being edited: the first loaded one of the matching type, or a default built by
     * setupView or buildAlarm. buildAlarm writes into this same object.
     */
    private AlarmEntity alarm;
    /**
     * Set to false once a matching alarm was loaded; decides between setAlarm and updateAlarm on
     * save.
     */
    private boolean isNewAlarm = true;
    /**
     * 重复星期位掩码
     * Mon(6), Tues(5), Wen(4), Thur(3), Fri(2), Sat(1), Sun(0)
     */
    private int repeatMask = 0;

    /**
     * Picks a label for the chosen days: none, all seven, Monday to Friday only, or Saturday and
     * Sunday only. Any other choice gives each chosen day's short name joined by commas in
     * Monday-to-Sunday order; for example, Monday and Sunday give the Monday label, a comma, then
     * the Sunday label.
     */
    private void updateRepeatText() {
        if (!weekInfo.isMondaySelected && !weekInfo.isTuesdaySelected && !weekInfo.isWednesdaySelected &&
                !weekInfo.isThursdaySelected && !weekInfo.isFridaySelected && !weekInfo.isSaturdaySelected && !weekInfo.isSundaySelected) {
            repeatText.setText(R.string.timer_today_tomorrow);
        } else if (weekInfo.isMondaySelected && weekInfo.isTuesdaySelected && weekInfo.isWednesdaySelected &&
                weekInfo.isThursdaySelected && weekInfo.isFridaySelected && weekInfo.isSaturdaySelected && weekInfo.isSundaySelected) {
            repeatText.setText(R.string.text_every_day);
        } else if (weekInfo.isMondaySelected && weekInfo.isTuesdaySelected && weekInfo.isWednesdaySelected &&
                weekInfo.isThursdaySelected && weekInfo.isFridaySelected && !weekInfo.isSaturdaySelected && !weekInfo.isSundaySelected) {
            repeatText.setText(R.string.text_week_day);
        } else if (!weekInfo.isMondaySelected && !weekInfo.isTuesdaySelected && !weekInfo.isWednesdaySelected &&
                !weekInfo.isThursdaySelected && !weekInfo.isFridaySelected && weekInfo.isSaturdaySelected && weekInfo.isSundaySelected) {
            repeatText.setText(R.string.text_weekend);
        } else if (!weekInfo.isMondaySelected && !weekInfo.isTuesdaySelected && !weekInfo.isWednesdaySelected &&
                !weekInfo.isThursdaySelected && !weekInfo.isFridaySelected && !weekInfo.isSaturdaySelected && !weekInfo.isSundaySelected) {
            repeatText.setText(R.string.text_one_time);
        } else {
            StringBuffer weekStr = new StringBuffer();

            if (weekInfo.isMondaySelected) {
                weekStr.append(getResources().getString(R.string.text_dot_mon));
                weekStr.append(",");
            }
            if (weekInfo.isTuesdaySelected) {
                weekStr.append(getResources().getString(R.string.text_dot_tues));
                weekStr.append(",");
            }
            if (weekInfo.isWednesdaySelected) {
                weekStr.append(getResources().getString(R.string.text_dot_wed));
                weekStr.append(",");
            }
            if (weekInfo.isThursdaySelected) {
                weekStr.append(getResources().getString(R.string.text_dot_thur));
                weekStr.append(",");
            }
            if (weekInfo.isFridaySelected) {
                weekStr.append(getResources().getString(R.string.text_dot_fri));
                weekStr.append(",");
            }
            if (weekInfo.isSaturdaySelected) {
                weekStr.append(getResources().getString(R.string.text_dot_sat));
                weekStr.append(",");
            }
            if (weekInfo.isSundaySelected) {
                weekStr.append(getResources().getString(R.string.text_dot_sun));
            }

            repeatText.setText(weekStr.toString());
        }
    }

    /**
     * Turns a repeat mask into day selections, from bit 0x40 for Monday down to 0x1 for Sunday;
     * for example, 65 (0x41) selects Monday and Sunday. It only sets flags to true, so days
     * already selected stay selected. The parameter shadows the field, which stays unchanged.
     */
    private void applyRepeatMask(int repeatMask) {
        if ((repeatMask & 0x40) > 0) {
            weekInfo.isMondaySelected = true;
            weekSelection[0] = true;
        }
        if ((repeatMask & 0x20) > 0) {
            weekInfo.isTuesdaySelected = true;
            weekSelection[1] = true;
        }
        if ((repeatMask & 0x10) > 0) {
            weekInfo.isWednesdaySelected = true;
            weekSelection[2] = true;
        }
        if ((repeatMask & 0x8) > 0) {
            weekInfo.isThursdaySelected = true;
            weekSelection[3] = true;
        }
        if ((repeatMask & 0x4) > 0) {
            weekInfo.isFridaySelected = true;
            weekSelection[4] = true;
        }
        if ((repeatMask & 0x2) > 0) {
            weekInfo.isSaturdaySelected = true;
            weekSelection[5] = true;
        }
        if ((repeatMask & 0x1) > 0) {
            weekInfo.isSundaySelected = true;
            weekSelection[6] = true;
        }
    }

    private void setupView() {
        // Reached when no alarm of the wanted type was loaded: builds a default one-shot alarm at
        // the current time and date, with effect 1 and the current time in milliseconds as its id.
        if (alarm == null) {
            Calendar calendar = Calendar.getInstance();
            alarm = new AlarmEntity();
            alarm.setAlarmType(isPowerOn ? 2 : 3);
            alarm.setType("absolute");
            alarm.setEffect(1);
            alarm.setTime(new SimpleDateFormat("HH:mm:ss").format(calendar.getTime()));
            alarm.setDate(new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()));
            alarm.setId(new Date().getTime() + "");
        }

        if (!TextUtils.isEmpty(alarm.getTime())) {
            // Time is "HH:mm:ss", and only the hour and minute go to the picker; for example,
            // "07:30:00" gives 7 and 30.
            String[] times = alarm.getTime().split(":");
            timePicker.setCurrentHour(Integer.valueOf(times[0]));
            timePicker.setCurrentMinute(Integer.valueOf(times[1]));
        }

        if (!TextUtils.isEmpty(alarm.getRepeat())) {
            // The repeat string is read as base 2, so "00001000001" becomes 65.
            applyRepeatMask(Integer.parseInt(alarm.getRepeat(), 2));
        }

        updateRepeatText();
    }

    private AlarmEntity buildAlarm() {
        // MARK: 构造alarm数据保存

        DecimalFormat df = new DecimalFormat("00");
        // Two-digit hour and minute with the seconds fixed at zero; for example, 7 and 5 give
        // "07:05:00".
        String time = df.format(timePicker.getCurrentHour()) + ":" + df.format(timePicker.getCurrentMinute()) + ":" + "00";
        String event = "";
        event = isPowerOn ? getString(R.string.timing_start) : getString(R.string.timing_shut_down);

        // Same default as in setupView, for a save made before any alarm was set up.
        if(alarm == null) {
            Calendar calendar = Calendar.getInstance();
            alarm = new AlarmEntity();
            alarm.setAlarmType(isPowerOn ? 2 : 3);
            alarm.setType("absolute");
            alarm.setEffect(1);
            alarm.setTime(new SimpleDateFormat("HH:mm:ss").format(calendar.getTime()));
            alarm.setDate(new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()));
            alarm.setId(new Date().getTime() + "");
        }
        // Type and time are always rewritten from the screen, replacing what was loaded.
        alarm.setAlarmType(isPowerOn ? 2 : 3);
        alarm.setTime(time);

        String repeatBits = Integer.toBinaryString(repeatMask);
        while (repeatBits.length() < 11) {
            repeatBits = "0" + repeatBits;
        }
        // Mon(6), Tues(5), Wen(4), Thur(3), Fri(2), Sat(1), Sun(0)
        // XOR toggles, so repeatMask starts again at 0 for each build (a refused save is saved again).
        repeatMask = 0;
        if (weekInfo.isMondaySelected) {
            repeatMask ^= 0x40;
        }
        if (weekInfo.isTuesdaySelected) {
            repeatMask ^= 0x20;
        }
        if (weekInfo.isWednesdaySelected) {
            repeatMask ^= 0x10;
        }
        if (weekInfo.isThursdaySelected) {
            repeatMask ^= 0x8;
        }
        if (weekInfo.isFridaySelected) {
            repeatMask ^= 0x4;
        }
        if (weekInfo.isSaturdaySelected) {
            repeatMask ^= 0x2;
        }
        if (weekInfo.isSundaySelected) {
            repeatMask ^= 0x1;
        }
        // Any selected day makes the alarm "repeat"; clearing all days makes it "absolute".
        if(repeatMask > 0) {
            alarm.setType("repeat");
        } else {
            alarm.setType("absolute");
        }
        if(!TextUtils.isEmpty(event)) {
            alarm.setEvent(event);
        }
        // Padded with leading zeros to 11 characters. For example, Monday and Friday give 0x44 =
        // 68, then "1000100", then "00001000100", which setupView parses back to the same mask.
        repeatBits = Integer.toBinaryString(repeatMask);
        while (repeatBits.length() < 11) {
            repeatBits = "0" + repeatBits;
        }
        alarm.setRepeat(repeatBits);

        // The field alarm is changed in place as well, and the toolbar callback uses the field
        // rather than this return value.
        return alarm;
    }

    /**
     * Both lists are cleared first so that a reload doesn't add the same alarms twice; types other
     * than 2 and 3 are dropped.
     */
    private void splitAlarmsByType() {
        if(loadedAlarms == null) return;
        powerOnAlarms.clear();
        powerOffAlarms.clear();
        for (AlarmEntity alarm : loadedAlarms) {
            switch (alarm.getAlarmType()) {
                case 2:
                    powerOnAlarms.add(alarm);
                    break;
                case 3:
                    powerOffAlarms.add(alarm);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1101 is the request code used when opening JdWeekCheckActivity. The returned array
        // replaces weekSelection whole, so days cleared there stay cleared here; nothing is saved
        // until the toolbar save.
        if (requestCode == 1101 && resultCode == RESULT_OK) {
            weekSelection = data.getBooleanArrayExtra("WeekSel");
            weekInfo.isMondaySelected = weekSelection[0];
            weekInfo.isTuesdaySelected = weekSelection[1];
            weekInfo.isWednesdaySelected = weekSelection[2];
            weekInfo.isThursdaySelected = weekSelection[3];
            weekInfo.isFridaySelected = weekSelection[4];
            weekInfo.isSaturdaySelected = weekSelection[5];
            weekInfo.isSundaySelected = weekSelection[6];
            updateRepeatText();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.ViewIds.alarm_repeat:
                Intent intent = new Intent(this, JdWeekCheckActivity.class);
                intent.putExtra("WeekSel", weekSelection);
                JdTimmingPowerSwitchActivity.this.startActivityForResult(intent, 1101);
                break;
            case R.ViewIds.btn_del:
                // The delete button is only visible when an existing alarm was loaded, so alarm
                // holds a loaded id here.
                presenter.deleteAlarm(alarm.getId());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jdplay_timming_onoff);
        weekSelection = new boolean[7];
        isPowerOn = getIntent().getBooleanExtra("isPowerOn",false);

        toolbar = (CommonToolbar) findViewById(R.ViewIds.title);
        if (isPowerOn) {
            toolbar.setMainTitle(R.string.timing_start);
        } else {
            toolbar.setMainTitle(R.string.timing_shut_down);
        }


        deleteButton = (Button) findViewById(R.ViewIds.btn_del);
        deleteButton.setOnClickListener(this);
        findViewById(R.ViewIds.alarm_repeat).setOnClickListener(this);
        findViewById(R.ViewIds.btn_del).setOnClickListener(this);

        timePicker = (TimePicker) findViewById(R.ViewIds.time_picker);
        timePicker.setIs24HourView(true);
        repeatText = (TextView) findViewById(R.ViewIds.repeat_tv);

        LoadingDialog.showIfNotFinishing(this);

        presenter = new JdAlarmPresenter(this, this);
        presenter.loadAlarms();

        // weekInfo must exist before onLoadAlarmsSuccess calls setupView, which reads and writes
        // it.
        weekInfo = new WeekSelectedInfo();

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // MARK: 构造alarm数据保存
                buildAlarm();
                // The screen closes in onSetAlarmSuccess/onUpdateAlarmSuccess; onOperationFail keeps it open.
                if(isNewAlarm) {
                    presenter.setAlarm(alarm);
                }else {
                    presenter.updateAlarm(alarm);
                }
            }
        });
    }

    @Override
    public void initView() {

    }

    @Override
    public void onLoadAlarmsSuccess(List<AlarmEntity> alarms) {
        LoadingDialog.dismiss();
        loadedAlarms.clear();
        loadedAlarms.addAll(alarms);
        splitAlarmsByType();
        // Only the first alarm of the matching type is edited; any further ones of that type are
        // left alone.
        if (isPowerOn) {
            if (powerOnAlarms.size() > 0) {
                isNewAlarm = false;
                alarm = powerOnAlarms.get(0);
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                isNewAlarm = true;
                deleteButton.setVisibility(View.GONE);
            }
        } else {
            if (powerOffAlarms.size() > 0) {
                isNewAlarm = false;
                alarm = powerOffAlarms.get(0);
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                isNewAlarm = true;
                deleteButton.setVisibility(View.GONE);
            }
        }
        setupView();
    }

    @Override
    public void onSetAlarmSuccess(AlarmEntity entity) {
        LoadingDialog.dismiss();
        presenter.loadAlarms();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onOperationFail(int errCode, String erroMsg) {
        LoadingDialog.dismiss();
        Log.d("JdTimmingPowerSwitchActivity", "onOperationFail errCode:" + errCode + "     erroMsg:" + erroMsg);
        ToastUtil.showToastText(this, erroMsg);
        // Reapplies alarm to the views; buildAlarm has already written the attempted time and days
        // into it, so the screen keeps showing them.
        setupView();
    }

    @Override
    public void onDeleteAlarmSuccess(String alarmId) {
        Log.d("JdTimmingPowerSwitchActivity", "alarmId:" + alarmId);
        LoadingDialog.dismiss();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onUpdateAlarmSuccess(AlarmEntity entity) {
        LoadingDialog.dismiss();
        presenter.loadAlarms();
        setResult(RESULT_OK);
        finish();
    }
}
