/*
 * Lets the user choose a daily start time, end time and repeat-day value, and stores them as a
 * VALID_TIME condition in the additions list of the shared Global.macroFullInfo. initView presets
 * four wheels either from Global.editConInfo in edit mode or to 00:00–23:59. Every wheel change
 * calls refreshTimeText, so the two labels track the wheels and mark an end time that falls on the
 * next day. The repeat card and request code 10 update week the same way as on the single-time
 * screen. saveCondition rejects equal start and end, asks ConditionHelper to check the window
 * against each TIMER trigger, then adds or replaces the addition and finishes with RESULT_OK.
 */
package com.sylarex.smartPartner.main.scene.condition;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.camera.live.ConditionHelper;
import app.util.ToastUtil;
import app.util5.TimeFormat;
import com.sylarex.old.adapter.wheel.LeftWheelAdapter;
import com.sylarex.old.adapter.wheel.RightWheelAdapter;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.device.slave.doorLock.authorizePassword.WeekDayChooseAty;
import com.gl.ConditionInfo;
import com.sylarex.old.enumdata.ConditionType;
import com.gl.SecurityModeType;
import com.jiale.home.R;
import com.jiale.home.R.ViewIds;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class ValidTimePriodActivity extends BaseActivity{
    private WheelView startHourWheel;
    private WheelView startMinWheel;
    private WheelView endHourWheel;
    private WheelView endMinWheel;
    private CommonToolbar toolbar;
    private CardView repeatView;
    private TextView repeatText;
    private Button deleteButton;
    private TextView startTimeText, endTimeText;

    private List<String> hourList = new ArrayList<>();
    private List<String> minuteList = new ArrayList<>();
    /**
     * When true, saving replaces the addition at editPos and the delete button is shown; when
     * false, a new addition is appended.
     */
    private boolean isEdit;
    private int editPos;
    /**
     * Starts at 127 for a new window; it is cast to byte only for the label text.
     */
    private int week = 127;

    /**
     * Both are minutes since midnight; endTime may be smaller than beginTime for a window that
     * runs past midnight.
     */
    private int beginTime;
    private int endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valid_priod_time_layout);
        // Must be read before initView, which branches on isEdit.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        editPos = getIntent().getIntExtra("editPos", 0);
        getIntent().getBooleanExtra("isFromSceneDetailPage", false);
        initView();
    }

    @Override
    public void initView() {
        toolbar = findViewById(ViewIds.title);
        startHourWheel = findViewById(ViewIds.hourWheelView);
        startMinWheel = findViewById(ViewIds.minWheelView);
        endHourWheel = findViewById(ViewIds.endHourWheelView);
        endMinWheel = findViewById(ViewIds.endMinWheelView);
        repeatView = findViewById(ViewIds.repeatView);
        repeatView.setOnClickListener(this);
        repeatText = findViewById(ViewIds.repeatTv);
        deleteButton = findViewById(ViewIds.delBtn);
        startTimeText = findViewById(ViewIds.startTimeTv);
        endTimeText = findViewById(ViewIds.endTimeTv);
        deleteButton.setOnClickListener(this);
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                saveCondition();
            }
        });

        // As on the single-time screen, wheel positions are taken as the hour and minute values,
        // so these lists must start at 0 and run in order.
        hourList = TimeFormat.getHourList();
        minuteList = TimeFormat.getMinuteList();

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = getResources().getColor(R.color.primary_text);
        style.textColor = getResources().getColor(R.color.secondary_text);
        style.backgroundColor = getResources().getColor(R.color.foreground);
        style.selectedTextSize = 18;
        style.textSize = 14;

        startHourWheel.setWheelAdapter(new RightWheelAdapter(this));
        startHourWheel.setSkin(WheelView.Skin.Holo);
        startHourWheel.setWheelData(hourList);
        // Three visible rows per wheel here, against five on the single-time screen, leaving room
        // for four wheels.
        startHourWheel.setWheelSize(3);
        startHourWheel.setStyle(style);
        startHourWheel.setLoop(true);
        startHourWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // Each of the four wheels rebuilds both labels on every change.
                refreshTimeText();
            }
        });

        startMinWheel.setWheelAdapter(new LeftWheelAdapter(this));
        startMinWheel.setSkin(WheelView.Skin.Holo);
        startMinWheel.setWheelData(minuteList);
        startMinWheel.setWheelSize(3);
        startMinWheel.setStyle(style);
        startMinWheel.setLoop(true);
        startMinWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                refreshTimeText();
            }
        });

        endHourWheel.setWheelAdapter(new RightWheelAdapter(this));
        endHourWheel.setSkin(WheelView.Skin.Holo);
        endHourWheel.setWheelData(hourList);
        endHourWheel.setWheelSize(3);
        endHourWheel.setStyle(style);
        endHourWheel.setLoop(true);
        endHourWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                refreshTimeText();
            }
        });

        endMinWheel.setWheelAdapter(new LeftWheelAdapter(this));
        endMinWheel.setSkin(WheelView.Skin.Holo);
        endMinWheel.setWheelData(minuteList);
        endMinWheel.setWheelSize(3);
        endMinWheel.setStyle(style);
        endMinWheel.setLoop(true);
        endMinWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                refreshTimeText();
            }
        });

        // A new window defaults to the whole day, 00:00 to 23:59.
        int startHour = 0;
        int startMin = 0;
        int endHour = 23;
        int endMin = 59;
        if (isEdit) {
            // Edit mode reads the condition the caller put into Global.editConInfo; for example, a
            // begin of 1350 minutes decodes to 22:30.
            beginTime = Global.editConInfo.mBegin;
            endTime = Global.editConInfo.mEnd;
            week = Global.editConInfo.mWeek;
            startHour = beginTime / 60;
            startMin = beginTime % 60;
            endHour = endTime / 60;
            endMin = endTime % 60;

            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }

        startHourWheel.setSelection(startHour);
        startMinWheel.setSelection(startMin);
        endHourWheel.setSelection(endHour);
        endMinWheel.setSelection(endMin);

        // Called once after presetting so the labels match the preset wheels from the start.
        refreshTimeText();
        repeatText.setText(TimeFormat.formatWeekDays((byte) week, this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                // Only the weekday chooser's result, code 10, is handled; a missing "Week" extra
                // sets week to 0.
                if (requestCode == 10 && resultCode == RESULT_OK) {
                    if (data != null) {
                        week = data.getIntExtra("Week", 0);

                        repeatText.setText(TimeFormat.formatWeekDays((byte) week, this));
                    } else {
                        // An OK result with no data closes this screen too and passes RESULT_OK
                        // back.
                        setResult(RESULT_OK);
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case ViewIds.repeatView:
                Intent intent = new Intent();
                intent.setClass(this, WeekDayChooseAty.class);
                intent.putExtra("Week", week);
                startActivityForResult(intent, 10);
                break;
            case ViewIds.delBtn:
                // Unlike the single-time screen, delete removes the addition at editPos right
                // away, with no confirmation dialog.
                Global.macroFullInfo.mAdditions.remove(editPos);
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    private void saveCondition() {
        // Positions are read as hour and minute values, the same way refreshTimeText reads them.
        int startHour = startHourWheel.getCurrentPosition();
        int startMin = startMinWheel.getCurrentPosition();
        int endHour = endHourWheel.getCurrentPosition();
        int endMin = endMinWheel.getCurrentPosition();

        //如果开始时间和结束时间相等
        if (startHour == endHour && startMin == endMin) {
            ToastUtil.showToastRes(this, R.string.text_start_end_not_equality);
            return;
        }

        // Example: 22:00 to 06:30 gives beginTime 1320 and endTime 390.
        beginTime = startHour * 60 + startMin;
        endTime = endHour * 60 + endMin;

        // Each TIMER trigger's time is checked against the new window with false as the last
        // argument; a true result from the helper cancels the save and leaves the screen open.
        for (ConditionInfo info : Global.macroFullInfo.mTriggers) {
            if (info.mType == ConditionType.TIMER) {
                if (ConditionHelper.checkValidTimeRange(this, beginTime, endTime,
                        info.mTime, false)) {
                    return;
                }
            }
        }

        // mTime stays 0 and the window goes into the begin and end slots after week.
        ConditionInfo conditionInfo = new ConditionInfo(ConditionType.VALID_TIME, "",
                0, "", 0, week,
                beginTime, endTime, 0, 0, SecurityModeType.NONE);

        // Edit replaces the entry in place at editPos, which keeps list order; add appends to the
        // end. Unlike the single-time screen, neither path opens the scene detail screen.
        if (isEdit) {
            Global.macroFullInfo.mAdditions.set(editPos, conditionInfo);
        } else {
            Global.macroFullInfo.mAdditions.add(conditionInfo);
        }

        // The caller gets RESULT_OK after every successful add or edit.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Rebuilds the start and end labels from the current wheel positions only; it leaves beginTime
     * and endTime unchanged, since saveCondition sets those.
     */
    private void refreshTimeText() {
        int startHour = startHourWheel.getCurrentPosition();
        int startMin = startMinWheel.getCurrentPosition();
        int endHour = endHourWheel.getCurrentPosition();
        int endMin = endMinWheel.getCurrentPosition();
        byte isNextDay = 0;
        // 结束时间是否是第二天
        if ((startHour * 60 + startMin) > (endHour * 60 + endMin)) {
            isNextDay = 1;
        } else {
            isNextDay = 0;
        }
        StringBuilder builder_startTime = new StringBuilder();
        StringBuilder builder_endTime = new StringBuilder();
        // Each part below 10 gets a leading zero, so hour 7 and minute 5 show as 07:05.
        builder_startTime.append(getString(R.string.text_start_time)).append(startHour < 10? "0" : "")
                .append(startHour).append(":").append(startMin<10 ? "0" : "").append(startMin);
        // The next-day text is appended only to the end label, and only when isNextDay is 1.
        builder_endTime.append(getString(R.string.text_end_time)).append(endHour < 10? "0" : "")
                .append(endHour).append(":").append(endMin<10 ? "0" : "").append(endMin)
                .append((isNextDay== 0 ? "" : getString(R.string.text_next_day)));
        startTimeText.setText(builder_startTime.toString());
        endTimeText.setText(builder_endTime.toString());
    }
}
