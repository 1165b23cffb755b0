/*
 * Builds a new alarm for the device and submits it through a JdAlarmPresenter. setupView seeds an
 * AlarmEntity with the current date and time and a millisecond timestamp id. The user then picks a
 * time, types a name, chooses repeat days in JdWeekCheckActivity (request 1101) and chooses a song
 * in JdPlayAddAlarmSongActivity (request 1102); each result is written into this activity's
 * fields. The toolbar's right button calls buildAlarm, which copies the picker time, the name and
 * the repeat mask into the entity, and presenter.setAlarm sends it. On success the screen returns
 * RESULT_OK and closes; on failure it shows a toast.
 */
package com.sylarex.smartPartner.device.thirdDevice.jdplay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import app.util.DialogUtil;
import app.util.ToastUtil;

import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.global.been.WeekSelectedInfo;
import com.jiale.home.R;
import com.judian.support.jdplay.entity.AlarmEntity;
import com.judian.support.jdplay.sdk.JdAlarmContract;
import com.judian.support.jdplay.sdk.JdAlarmPresenter;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class JdPlayAddAlarmActivity extends BaseActivity implements JdAlarmContract.View {
    private CommonToolbar toolbar;
    private TextView repeatText;
    private TextView songText;
    private EditText nameEdit;
    /**
     * The one entity edited on this screen: created in setupView, filled in by onActivityResult
     * and buildAlarm, and sent to the presenter.
     */
    private AlarmEntity alarm;
    private TimePicker timePicker;
    /**
     * Seven day flags, Monday first. The array is sent to JdWeekCheckActivity and replaced by the
     * array that screen returns.
     */
    private boolean[] weekSelection;
    /**
     * Holds the same seven choices as named flags. updateRepeatText reads it for the label and
     * buildAlarm reads it for the mask.
     */
    private WeekSelectedInfo weekInfo;
    private int repeatBits = 0;
    private JdAlarmContract.Presenter presenter;


    @Override
    public void onLoadAlarmsSuccess(List<AlarmEntity> alarms) {

    }

    @Override
    public void onSetAlarmSuccess(AlarmEntity alarmItem) {
        // RESULT_OK tells the caller that a new alarm was saved.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onUpdateAlarmSuccess(AlarmEntity alarmItem) {

    }

    @Override
    public void onDeleteAlarmSuccess(String alarmId) {

    }

    @Override
    public void onOperationFail(int errCode, String errMsg) {
        ToastUtil.showToastText(this, errMsg);
    }


    /**
     * Picks the repeat label. No day chosen gives the today/tomorrow text; all seven give every
     * day; Monday to Friday alone gives weekdays; Saturday and Sunday alone give weekend. Any
     * other mix lists the short day names from Monday to Sunday separated by commas. For example,
     * Monday plus Sunday gives the Monday label, a comma, then the Sunday label.
     */
    private void updateRepeatText() {
        if ((!weekInfo.isMondaySelected) && (!weekInfo.isTuesdaySelected) && (!weekInfo.isWednesdaySelected) && (!weekInfo.isThursdaySelected) && (!weekInfo.isFridaySelected) && (!weekInfo.isSaturdaySelected) && (!weekInfo.isSundaySelected)) {
            repeatText.setText(R.string.timer_today_tomorrow);
        } else if (weekInfo.isMondaySelected && weekInfo.isTuesdaySelected && weekInfo.isWednesdaySelected && weekInfo.isThursdaySelected && weekInfo.isFridaySelected && weekInfo.isSaturdaySelected && weekInfo.isSundaySelected) {
            repeatText.setText(R.string.text_every_day);
        } else if (weekInfo.isMondaySelected && weekInfo.isTuesdaySelected && weekInfo.isWednesdaySelected && weekInfo.isThursdaySelected && weekInfo.isFridaySelected && (!weekInfo.isSaturdaySelected) && (!weekInfo.isSundaySelected)) {
            repeatText.setText(R.string.text_week_day);
        } else if ((!weekInfo.isMondaySelected) && (!weekInfo.isTuesdaySelected) && (!weekInfo.isWednesdaySelected) && (!weekInfo.isThursdaySelected) && (!weekInfo.isFridaySelected) && weekInfo.isSaturdaySelected && weekInfo.isSundaySelected) {
            repeatText.setText(R.string.text_weekend);
        } else if ((!weekInfo.isMondaySelected) && (!weekInfo.isTuesdaySelected) && (!weekInfo.isWednesdaySelected) && (!weekInfo.isThursdaySelected) && (!weekInfo.isFridaySelected) && (!weekInfo.isSaturdaySelected) && (!weekInfo.isSundaySelected)) {
            repeatText.setText(R.string.text_one_time);
        } else {
            StringBuffer buffer = new StringBuffer();
            if (weekInfo.isMondaySelected) {
                buffer.append(this.getResources().getString(R.string.text_dot_mon)).append(",");
            }
            if (weekInfo.isTuesdaySelected) {
                buffer.append(this.getResources().getString(R.string.text_dot_tues)).append(",");
            }
            if (weekInfo.isWednesdaySelected) {
                buffer.append(this.getResources().getString(R.string.text_dot_wed)).append(",");
            }
            if (weekInfo.isThursdaySelected) {
                buffer.append(this.getResources().getString(R.string.text_dot_thur)).append(",");
            }
            if (weekInfo.isFridaySelected) {
                buffer.append(this.getResources().getString(R.string.text_dot_fri)).append(",");
            }
            if (weekInfo.isSaturdaySelected) {
                buffer.append(this.getResources().getString(R.string.text_dot_sat)).append(",");
            }
            if (weekInfo.isSundaySelected) {
                buffer.append(this.getResources().getString(R.string.text_dot_sun));
            }
            repeatText.setText(buffer.toString());
        }
    }

    private void setupView() {
        Calendar calendar = Calendar.getInstance();
        alarm = new AlarmEntity();
        // The type starts as "relative". buildAlarm sets it to "repeat" when at least one day is
        // chosen.
        alarm.setAlarmType(1);
        alarm.setType("relative");
        alarm.setEffect(1);
        // Time and date are both formatted from one Calendar reading, so they describe the same
        // moment.
        alarm.setTime(new SimpleDateFormat("HH:mm:ss").format(calendar.getTime()));
        alarm.setDate(new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()));
        // The id is the current time in milliseconds written as a decimal string.
        alarm.setId(new Date().getTime() + "");
        alarm.setAlarmName("");
        nameEdit.setText(alarm.getAlarmName());
        nameEdit.setSelection(alarm.getAlarmName().length());
        // The time has the form HH:mm:ss, so split gives hour and minute at indexes 0 and 1. For
        // example, "07:45:12" sets the picker to 7:45.
        if (!TextUtils.isEmpty(alarm.getTime())) {
            String[] strs = alarm.getTime().split(":");
            timePicker.setCurrentHour(Integer.valueOf(strs[0]));
            timePicker.setCurrentMinute(Integer.valueOf(strs[1]));
        }
        // Runs before any day has been chosen, so the label starts as the today/tomorrow text.
        updateRepeatText();
    }

    private AlarmEntity buildAlarm() {
        DecimalFormat df = new DecimalFormat("00");
        // The "00" pattern pads to two digits, so hour 7 and minute 5 give "07:05:00". The seconds
        // are always 00.
        String time = df.format(timePicker.getCurrentHour()) + ":" + df.format(timePicker.getCurrentMinute()) + ":00";
        alarm.setAlarmType(1);
        // The typed name goes into the event field. The alarm name holds the chosen song's name,
        // which onActivityResult sets.
        alarm.setEvent(nameEdit.getText().toString());
        alarm.setTime(time);
        String binaryStr = Integer.toBinaryString(this.repeatBits);
        while (binaryStr.length() < 11) {
            binaryStr = "0" + binaryStr;
        }
        // Days map to bits Monday=64 down to Sunday=1, e.g. Mon+Fri gives 68. XOR toggles, so
        // repeatBits starts again at 0 for each build (a refused alarm is saved again).
        this.repeatBits = 0;
        if (weekInfo.isMondaySelected) {
            this.repeatBits ^= 64;
        }
        if (weekInfo.isTuesdaySelected) {
            this.repeatBits ^= 32;
        }
        if (weekInfo.isWednesdaySelected) {
            this.repeatBits ^= 16;
        }
        if (weekInfo.isThursdaySelected) {
            this.repeatBits ^= 8;
        }
        if (weekInfo.isFridaySelected) {
            this.repeatBits ^= 4;
        }
        if (weekInfo.isSaturdaySelected) {
            this.repeatBits ^= 2;
        }
        if (weekInfo.isSundaySelected) {
            this.repeatBits ^= 1;
        }
        // A mask above zero marks the alarm as repeating; with no day chosen, this step leaves the
        // type as it is.
        if (repeatBits > 0) {
            //重复闹铃
            alarm.setType("repeat");
        }
        // The mask is written as binary text, left-padded with zeros to 11 characters. For
        // example, Monday plus Friday is 68, which gives "00001000100".
        binaryStr = Integer.toBinaryString(this.repeatBits);
        while (binaryStr.length() < 11) {
            binaryStr = "0" + binaryStr;
        }
        alarm.setRepeat(binaryStr);
        return alarm;
    }

    private void setNameText(String name) {
        nameEdit.setText(name);
        nameEdit.setSelection(name.length());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The week result is seven booleans, Monday first, the same order in which weekSelection
        // is sent. Keeping the returned array means the picker reopens with the current choice.
        if ((requestCode == 1101) && (resultCode == Activity.RESULT_OK)) {
            boolean[] selected = data.getBooleanArrayExtra("WeekSel");
            weekSelection = selected;
            weekInfo.isMondaySelected = selected[0];
            weekInfo.isTuesdaySelected = selected[1];
            weekInfo.isWednesdaySelected = selected[2];
            weekInfo.isThursdaySelected = selected[3];
            weekInfo.isFridaySelected = selected[4];
            weekInfo.isSaturdaySelected = selected[5];
            weekInfo.isSundaySelected = selected[6];
            updateRepeatText();
        }
        // The song screen returns song_url and song_name. The url is what the alarm plays, and the
        // name becomes both the alarm name and the text of the song row.
        if (requestCode == 1102 && resultCode == Activity.RESULT_OK) {
            String url = data.getStringExtra("song_url");
            String name = data.getStringExtra("song_name");
            alarm.setUrl(url);
            alarm.setAlarmName(name);
            songText.setText(name);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.ViewIds.alarm_repeat:
                Intent intent = new Intent(this, JdWeekCheckActivity.class);
                intent.putExtra("WeekSel", weekSelection);
                startActivityForResult(intent, 1101);
                break;
            case R.ViewIds.name_tv:
                // The dialog is prefilled with the current name. The entered text goes to
                // setNameText, which also moves the cursor to its end.
                DialogUtil.showInputDialog(this, R.string.text_please_input_name, nameEdit.getText().toString(),
                        48, this::setNameText);
                break;
            case R.ViewIds.alarm_song:
                Intent intent1 = new Intent(this, JdPlayAddAlarmSongActivity.class);
                startActivityForResult(intent1, 1102);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jdplay_add_alarm);
        this.presenter = new JdAlarmPresenter(this, this);
        // Seven false flags, so the week screen first opens with no day selected.
        weekSelection = new boolean[7];
        toolbar = (CommonToolbar) findViewById(R.ViewIds.title);
        findViewById(R.ViewIds.alarm_repeat).setOnClickListener(this);
        findViewById(R.ViewIds.alarm_song).setOnClickListener(this);
        timePicker = (TimePicker) findViewById(R.ViewIds.time_picker);
        timePicker.setIs24HourView(true);
        repeatText = (TextView) findViewById(R.ViewIds.repeat_tv);
        songText = (TextView) findViewById(R.ViewIds.song_tv);
        nameEdit = (EditText) findViewById(R.ViewIds.name_tv);
        nameEdit.setOnClickListener(this);
        // updateRepeatText and buildAlarm both read weekInfo, so it must exist before setupView
        // runs below.
        weekInfo = new WeekSelectedInfo();
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                AlarmEntity alarm = buildAlarm();
                // The screen closes in onSetAlarmSuccess; onOperationFail keeps it open.
                presenter.setAlarm(alarm);
            }
        });
        // setupView comes last because it writes into nameEdit, timePicker and repeatText and
        // reads weekInfo, and all of these are assigned above.
        setupView();
    }

    @Override
    public void initView() {

    }
}
