package com.sylarex.smartPartner.device.thirdDevice.jdplay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import app.util.ToastUtil;

import com.jiale.home.R;
import com.judian.support.jdplay.entity.AlarmEntity;
import com.judian.support.jdplay.sdk.JdAlarmContract;
import com.judian.support.jdplay.sdk.JdAlarmPresenter;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Edits a JdPlay alarm passed as the "Alarm" extra: its time, repeat days and name. Saving sends
 * the change to the speaker and returns RESULT_OK, like JdPlayAddAlarmActivity does for a new one.
 */
public class JdPlayEditAlarmActivity extends BaseActivity implements JdAlarmContract.View {
    private static final int[] DAY_NAMES = {R.string.text_dot_mon, R.string.text_dot_tues, R.string.text_dot_wed,
            R.string.text_dot_thur, R.string.text_dot_fri, R.string.text_dot_sat, R.string.text_dot_sun};

    private AlarmEntity alarm;
    private TimePicker timePicker;
    private TextView repeatText;
    private EditText nameEdit;
    /** Monday at index 0, as JdWeekCheckActivity reads and writes it. */
    private boolean[] weekSelection = new boolean[7];
    private JdAlarmContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jdplay_add_alarm);
        alarm = (AlarmEntity) getIntent().getSerializableExtra("Alarm");
        presenter = new JdAlarmPresenter(this, this);
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.title);
        timePicker = (TimePicker) findViewById(R.id.time_picker);
        timePicker.setIs24HourView(true);
        repeatText = (TextView) findViewById(R.id.repeat_tv);
        nameEdit = (EditText) findViewById(R.id.name_tv);
        ((TextView) findViewById(R.id.song_tv)).setText(alarm.getAlarmName());
        findViewById(R.id.alarm_repeat).setOnClickListener(this);
        nameEdit.setText(alarm.getEvent());
        if (!TextUtils.isEmpty(alarm.getTime())) {
            String[] parts = alarm.getTime().split(":");
            timePicker.setCurrentHour(Integer.valueOf(parts[0]));
            timePicker.setCurrentMinute(Integer.valueOf(parts[1]));
        }
        if (!TextUtils.isEmpty(alarm.getRepeat())) {
            int bits = Integer.parseInt(alarm.getRepeat(), 2);
            for (int day = 0; day < 7; day++) {
                weekSelection[day] = (bits & (0x40 >> day)) != 0;
            }
        }
        updateRepeatText();
        toolbar.setRightClick(() -> {
            // The screen closes in onUpdateAlarmSuccess; onOperationFail keeps it open.
            presenter.updateAlarm(buildAlarm());
        });
    }

    private void updateRepeatText() {
        StringBuilder days = new StringBuilder();
        for (int day = 0; day < 7; day++) {
            if (weekSelection[day]) {
                days.append(days.length() > 0 ? "," : "").append(getString(DAY_NAMES[day]));
            }
        }
        repeatText.setText(days.length() > 0 ? days.toString() : getString(R.string.text_one_time));
    }

    /** The edited alarm: seconds are zero, and the repeat mask is 11 binary digits, Monday 0x40. */
    private AlarmEntity buildAlarm() {
        DecimalFormat df = new DecimalFormat("00");
        alarm.setTime(df.format(timePicker.getCurrentHour()) + ":" + df.format(timePicker.getCurrentMinute()) + ":00");
        alarm.setEvent(nameEdit.getText().toString());
        int bits = 0;
        for (int day = 0; day < 7; day++) {
            if (weekSelection[day]) {
                bits |= 0x40 >> day;
            }
        }
        String repeat = Integer.toBinaryString(bits);
        while (repeat.length() < 11) {
            repeat = "0" + repeat;
        }
        alarm.setRepeat(repeat);
        alarm.setType(bits > 0 ? "repeat" : "relative");
        return alarm;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.alarm_repeat) {
            Intent intent = new Intent(this, JdWeekCheckActivity.class);
            intent.putExtra("WeekSel", weekSelection);
            startActivityForResult(intent, 1101);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1101 && resultCode == RESULT_OK) {
            weekSelection = data.getBooleanArrayExtra("WeekSel");
            updateRepeatText();
        }
    }

    @Override
    public void onLoadAlarmsSuccess(List<AlarmEntity> alarms) {
    }

    @Override
    public void onSetAlarmSuccess(AlarmEntity alarm) {
    }

    @Override
    public void onUpdateAlarmSuccess(AlarmEntity alarm) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onDeleteAlarmSuccess(String alarmId) {
    }

    @Override
    public void onOperationFail(int errCode, String errMsg) {
        ToastUtil.showToastText(this, errMsg);
    }
}
