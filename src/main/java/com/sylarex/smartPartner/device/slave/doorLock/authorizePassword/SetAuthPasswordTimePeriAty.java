/*
 * Lets the user pick a daily start and end time for a password, kept as minutes since midnight,
 * and returns them to the caller as the startTime and endTime extras. Values default to 00:00 to
 * 23:59. In edit mode, initView replaces them with the caller's values, so onCreate reads isEdit
 * first. Each row opens a 24-hour time picker whose callback stores the new minute value,
 * refreshes the text and warns when start is not before end. The OK row returns the pair only when
 * start is before end; the not-set row returns 0 and 0.
 */
package com.sylarex.smartPartner.device.slave.doorLock.authorizePassword;

import app.util.DialogUtil;
import listener.DialogClickListener;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.sylarex.smartPartner.BaseActivity;
import com.jiale.home.R;

import java.util.Locale;

public class SetAuthPasswordTimePeriAty extends BaseActivity {

    /**
     * Minutes since midnight, 0 to 1439. The defaults cover the whole day.
     */
    private int startMinutes = 0;
    /**
     * 23 * 60 + 59 = 1439, which is 23:59.
     */
    private int endMinutes = 24 * 60 - 1;

    private TextView startTimeText;
    private TextView endTimeText;
    private TextView noteText;
    private boolean editMode = false;

    /**
     * Shared by both time callbacks and the OK check, so every invalid case shows the same
     * message.
     */
    private void showErrorDialog() {
        DialogUtil.showCommonDialogRes(this, R.string.text_effective_time_period_error_tip, new DialogClickListener(){
        }, null, false, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * Pads hour and minute to two digits each, e.g. (7, 0) gives 07:00.
     */
    private String formatTime(int hour, int minute) {
        StringBuilder builder = new StringBuilder();

        if (hour < 10) {
            builder.append("0").append(hour).append(":");
        } else {
            builder.append(hour).append(":");
        }

        if (minute < 10) {
            builder.append("0").append(minute);
        } else {
            builder.append(minute);
        }

        return builder.toString();
    }

    /**
     * Turns the picked time into minutes of the day, e.g. 8:30 gives 8 * 60 + 30 = 510.
     */
    private void onStartTimeSet(TimePicker view, int hour, int minute) {
        startMinutes = hour * 60 + minute;
        // A start not before the end shows the error; the value is still kept, but ll_ok does
        // not return it until the period is valid.
        if (startMinutes >= endMinutes) {
            noteText.setText(R.string.text_effective_time_period_error_tip);
            showErrorDialog();
        } else {
            noteText.setText(R.string.text_effective_time_period_tip);
        }
        startTimeText.setText(formatTime(hour, minute));
        // The note ends up as the tip filled with both current times, so the invalid case is
        // reported by the dialog.
        noteText.setText(String.format(Locale.ENGLISH, getString(R.string.text_effective_time_period_tip),
                startTimeText.getText(), endTimeText.getText()));
    }

    /**
     * Works like onStartTimeSet. Equal times count as invalid too, e.g. a start of 600 and an end
     * of 600.
     */
    private void onEndTimeSet(TimePicker view, int hour, int minute) {
        endMinutes = hour * 60 + minute;
        if (endMinutes <= startMinutes) {
            noteText.setText(R.string.text_effective_time_period_error_tip);
            showErrorDialog();
        } else {
            noteText.setText(R.string.text_effective_time_period_tip);
        }
        endTimeText.setText(formatTime(hour, minute));
        noteText.setText(String.format(Locale.ENGLISH, getString(R.string.text_effective_time_period_tip),
                startTimeText.getText(), endTimeText.getText()));
    }


    /**
     * These extra names are the ones the caller reads for request code 102.
     */
    private void returnResult(int startTime, int endTime) {
        Intent intent = new Intent();
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void initView() {
        RelativeLayout startTimeLayout = (RelativeLayout) findViewById(R.ViewIds.rl_effective_start_time);
        RelativeLayout endTimeLayout = (RelativeLayout) findViewById(R.ViewIds.rl_effective_end_time);
        LinearLayout noSetLayout = (LinearLayout) findViewById(R.ViewIds.ll_no_set);
        LinearLayout okLayout = (LinearLayout) findViewById(R.ViewIds.ll_ok);
        startTimeText = (TextView) findViewById(R.ViewIds.start_time);
        endTimeText = (TextView) findViewById(R.ViewIds.end_time);
        noteText = (TextView) findViewById(R.ViewIds.effective_time_period_note);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        noSetLayout.setOnClickListener(this);
        okLayout.setOnClickListener(this);
        // Outside edit mode the caller's values are ignored and the defaults stay.
        if (editMode) {
            startMinutes = getIntent().getIntExtra("startTime", 0);
            endMinutes = getIntent().getIntExtra("endTime", 0);
        }
        // Splits minutes into hour and minute, e.g. 1439 becomes 23 and 59.
        startTimeText.setText(formatTime(startMinutes / 60, startMinutes - (startMinutes / 60) * 60));
        endTimeText.setText(formatTime(endMinutes / 60, endMinutes - (endMinutes / 60) * 60));
        noteText.setText(String.format(Locale.ENGLISH, getString(R.string.text_effective_time_period_tip),
                startTimeText.getText(), endTimeText.getText()));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.ViewIds.rl_effective_start_time:
                int startHour = startMinutes / 60;
                // The picker opens at the stored time. The true argument selects 24-hour mode, so
                // hours range from 0 to 23.
                int startMin = startMinutes - startHour * 60;
                new TimePickerDialog(this, TimePickerDialog.THEME_HOLO_LIGHT, (timePicker, hour, minute) -> {
                    onStartTimeSet(timePicker, hour, minute);
                }, startHour, startMin, true).show();
                break;
            case R.ViewIds.rl_effective_end_time:
                int endHour = endMinutes / 60;
                int endMin = endMinutes - endHour * 60;
                new TimePickerDialog(this, TimePickerDialog.THEME_HOLO_LIGHT, (timePicker, hour, minute) -> {
                    onEndTimeSet(timePicker, hour, minute);
                }, endHour, endMin, true).show();
                break;
            case R.ViewIds.ll_no_set:
                // The caller treats 0 and 0 as no period.
                returnResult(0, 0);
                break;
            case R.ViewIds.ll_ok:
                // Rejects empty or reversed periods, e.g. 10:00 to 10:00, and keeps the screen
                // open so the user can pick again.
                if (startMinutes >= endMinutes) {
                    showErrorDialog();
                    break;
                }
                returnResult(startMinutes, endMinutes);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_auth_psw_time_perid);
        // Read before initView, which uses it to decide whether to load the passed times.
        editMode = getIntent().getBooleanExtra("isEdit", false);
        initView();
    }
}
