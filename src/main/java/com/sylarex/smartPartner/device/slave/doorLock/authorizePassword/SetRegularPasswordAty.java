/*
 * Lets the user pick a start time, an end time and a set of weekdays for a regular password, then
 * hands them back to the calling screen. onCreate inflates the layout and calls initView. initView
 * reads the incoming times (minutes since midnight) and the weekday mask from the intent, splits
 * the times into hour and minute fields, and builds four looping wheels and seven day check boxes.
 * Wheel listeners and onCheckedChanged keep the shared startHour, startMin, endHour, endMin and
 * weekMask fields current. The toolbar's right button packs those fields into a result intent with
 * code 101 and finishes.
 */
package com.sylarex.smartPartner.device.slave.doorLock.authorizePassword;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.sylarex.old.adapter.wheel.LeftWheelAdapter;
import com.sylarex.old.adapter.wheel.RightWheelAdapter;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.jiale.home.R;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;

import app.util5.TimeFormat;

/**
 * 规律性密码选择时间页面
 */
public class SetRegularPasswordAty extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private CommonToolbar toolbar;
    private WheelView startHourWheel, startMinWheel, endHourWheel, endMinWheel;
    private CheckBox mondayBox, tuesdayBox, wednesdayBox, thursdayBox, fridayBox, saturdayBox, sundayBox;

    /**
     * Both the start and end wheels use these lists, so initView fills them before
     * initEndTimeWheels runs.
     */
    private ArrayList<String> hourList, minuteList;
    /**
     * The times are held as separate hour and minute values. weekMask is the sum of the seven day
     * bits below.
     */
    private int startHour, startMin, endHour, endMin, weekMask;
    /**
     * Each field holds either 0 or its day's bit (Monday 1, Tuesday 2, Wednesday 4, Thursday 8,
     * Friday 16, Saturday 32, Sunday 64). weekMask is rebuilt as their sum, so Monday plus
     * Wednesday gives 1 + 4 = 5.
     */
    private int mondayBit, tuesdayBit, wednesdayBit, thursdayBit, fridayBit, saturdayBit, sundayBit;

    /**
     * Defers the check box update by 150 ms on the handler instead of running it immediately.
     * initView registers the check box listeners right after posting, so those listeners are
     * already attached when this runnable runs.
     */
    private void applyWeekDays(final byte weekMask) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TimeFormat.updateWeekCheckBoxes(weekMask, SetRegularPasswordAty.this, mondayBox, tuesdayBox, wednesdayBox,
                        thursdayBox, fridayBox, saturdayBox, sundayBox);
            }

        }, 150);
    }

    /**
     * Shows the end-time block and configures its two wheels the same way initView configures the
     * start wheels. It reads hourList, minuteList, endHour and endMin, so initView must set all
     * four before calling it.
     */
    private void initEndTimeWheels(WheelView.WheelViewStyle style) {
        findViewById(R.ViewIds.ll_end_wheel).setVisibility(View.VISIBLE);
        findViewById(R.ViewIds.text_end).setVisibility(View.VISIBLE);
        endHourWheel = (WheelView) findViewById(R.ViewIds.end_time_hour);
        endMinWheel = (WheelView) findViewById(R.ViewIds.end_time_min);
        endHourWheel.setWheelAdapter(new RightWheelAdapter(this));
        endHourWheel.setSkin(WheelView.Skin.Holo);
        endHourWheel.setWheelData(hourList);
        endHourWheel.setWheelSize(3);
        endHourWheel.setExtraText("时",
                getResources().getColor(R.color.ios7_darkwhite), 30, 0);
        endHourWheel.setStyle(style);
        endHourWheel.setLoop(true);
        endMinWheel.setWheelAdapter(new LeftWheelAdapter(this));
        endMinWheel.setSkin(WheelView.Skin.Holo);
        endMinWheel.setWheelData(minuteList);
        endMinWheel.setWheelSize(3);
        endMinWheel.setExtraText("分",
                getResources().getColor(R.color.ios7_darkwhite), 30, 0);
        endMinWheel.setStyle(style);
        endMinWheel.setLoop(true);
        // The decoded hour and minute are passed directly as wheel positions, so each value
        // selects the list entry at that index.
        endHourWheel.setSelection(endHour);
        endMinWheel.setSelection(endMin);

        endHourWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object item) {
                // The wheel item is the displayed string, so it is parsed back to a number. A
                // non-numeric entry would throw NumberFormatException.
                endHour = Integer.valueOf((String) item).shortValue();
            }
        });
        endMinWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object item) {
                endMin = Integer.valueOf((String) item).shortValue();
            }
        });
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.ViewIds.title);
        toolbar.setMainTitle(R.string.text_valid_time);
        startHourWheel = (WheelView) findViewById(R.ViewIds.start_time_hour);
        startMinWheel = (WheelView) findViewById(R.ViewIds.start_time_min);
        mondayBox = (CheckBox) findViewById(R.ViewIds.cb_monday);
        tuesdayBox = (CheckBox) findViewById(R.ViewIds.cb_tuesday);
        wednesdayBox = (CheckBox) findViewById(R.ViewIds.cb_wednesday);
        thursdayBox = (CheckBox) findViewById(R.ViewIds.cb_thursday);
        fridayBox = (CheckBox) findViewById(R.ViewIds.cb_friday);
        saturdayBox = (CheckBox) findViewById(R.ViewIds.cb_satuarday);
        sundayBox = (CheckBox) findViewById(R.ViewIds.cb_sunday);

        Intent intent = getIntent();
        int beginTime = intent.getIntExtra("beginTime", 0);
        // The defaults span the whole day: 0 is 00:00, and 1439 / 60 = 23 with 1439 % 60 = 59,
        // giving 23:59.
        int endTime = intent.getIntExtra("endTime", 1439);
        weekMask = intent.getIntExtra("Week", 0);
        // Splits minutes since midnight into hour and minute, so 510 becomes 8 and 30.
        startHour = beginTime / 60;
        startMin = beginTime % 60;
        endHour = endTime / 60;
        endMin = endTime % 60;

        // One style object is shared by the start wheels and, through initEndTimeWheels, the end
        // wheels.
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = getResources().getColor(
                R.color.primary_text);
        style.textColor = getResources().getColor(R.color.secondary_text);
        style.backgroundColor = getResources().getColor(
                R.color.foreground);
        style.selectedTextSize = 20;

        hourList = TimeFormat.getHourList();
        minuteList = TimeFormat.getMinuteList();

        startHourWheel.setWheelAdapter(new RightWheelAdapter(this));
        startHourWheel.setSkin(WheelView.Skin.Holo);
        startHourWheel.setWheelData(hourList);
        startHourWheel.setWheelSize(3);
        startHourWheel.setExtraText("时",
                getResources().getColor(R.color.ios7_darkwhite), 30, 0);
        startHourWheel.setStyle(style);
        startHourWheel.setLoop(true);
        startMinWheel.setWheelAdapter(new LeftWheelAdapter(this));
        startMinWheel.setSkin(WheelView.Skin.Holo);
        startMinWheel.setWheelData(minuteList);
        startMinWheel.setWheelSize(3);
        startMinWheel.setExtraText("分",
                getResources().getColor(R.color.ios7_darkwhite), 30, 0);
        startMinWheel.setStyle(style);
        startMinWheel.setLoop(true);
        startHourWheel.setSelection(startHour);
        startMinWheel.setSelection(startMin);

        startHourWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object item) {
                startHour = Integer.valueOf((String) item).shortValue();
            }
        });
        startMinWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object item) {
                // Same parse as the end wheels; the value is narrowed to short and widened back to
                // int.
                startMin = Integer.valueOf((String) item).shortValue();
            }
        });

        initEndTimeWheels(style);
        // The byte cast keeps the low eight bits, which hold all seven day bits (at most 127).
        applyWeekDays((byte) weekMask);
        mondayBox.setOnCheckedChangeListener(this);
        tuesdayBox.setOnCheckedChangeListener(this);
        wednesdayBox.setOnCheckedChangeListener(this);
        thursdayBox.setOnCheckedChangeListener(this);
        fridayBox.setOnCheckedChangeListener(this);
        saturdayBox.setOnCheckedChangeListener(this);
        sundayBox.setOnCheckedChangeListener(this);
        // Returns the times as four separate hour and minute extras rather than the
        // minutes-since-midnight form received, together with the current mask under "Week".
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                Intent intent = new Intent();
                intent.putExtra("startHour", startHour);
                intent.putExtra("startMin", startMin);
                intent.putExtra("endHour", endHour);
                intent.putExtra("endMin", endMin);
                intent.putExtra("Week", weekMask);
                SetRegularPasswordAty.this.setResult(101, intent);
                SetRegularPasswordAty.this.finish();
            }
        });
    }

    /**
     * Updates the changed day's bit, then rebuilds weekMask. When weekMask equals only this day's
     * bit and the box is being unchecked, the box is re-checked instead. That setChecked(true)
     * call re-enters this method with isChecked true, which sets the bit again. For example, with
     * only Thursday selected (mask 8), unchecking Thursday ends with thursdayBit = 8 and weekMask
     * = 8.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.ViewIds.cb_monday:// 星期一
                if (weekMask == 1 && !isChecked) {
                    buttonView.setChecked(true);
                } else if (isChecked) {
                    mondayBit = 1;
                } else {
                    mondayBit = 0;
                }
                break;
            case R.ViewIds.cb_thursday:// 星期四
                if (weekMask == 8 && !isChecked) {
                    buttonView.setChecked(true);
                } else if (isChecked) {
                    thursdayBit = 8;
                } else {
                    thursdayBit = 0;
                }
                break;
            case R.ViewIds.cb_tuesday:// 星期二
                if (weekMask == 2 && !isChecked) {
                    buttonView.setChecked(true);
                } else if (isChecked) {
                    tuesdayBit = 2;
                } else {
                    tuesdayBit = 0;
                }
                break;
            case R.ViewIds.cb_wednesday:// 星期三
                if (weekMask == 4 && !isChecked) {
                    buttonView.setChecked(true);
                } else if (isChecked) {
                    wednesdayBit = 4;
                } else {
                    wednesdayBit = 0;
                }
                break;
            case R.ViewIds.cb_friday:// 星期五
                if (weekMask == 16 && !isChecked) {
                    buttonView.setChecked(true);
                } else if (isChecked) {
                    fridayBit = 16;
                } else {
                    fridayBit = 0;
                }
                break;
            case R.ViewIds.cb_satuarday:// 星期六
                if (weekMask == 32 && !isChecked) {
                    buttonView.setChecked(true);
                } else if (isChecked) {
                    saturdayBit = 32;
                } else {
                    saturdayBit = 0;
                }
                break;
            case R.ViewIds.cb_sunday:// 星期天
                if (weekMask == 64 && !isChecked) {
                    buttonView.setChecked(true);
                } else if (isChecked) {
                    sundayBit = 64;
                } else {
                    sundayBit = 0;
                }
                break;
            default:
                break;
        }
        // Because each day owns a distinct bit, the sum equals a bitwise OR, and the result stays
        // between 0 and 127.
        weekMask = mondayBit + tuesdayBit
                + wednesdayBit + thursdayBit + fridayBit
                + saturdayBit + sundayBit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up every view by id.
        setContentView(R.layout.auto_scene_base_info_set_layout);
        initView();
    }
}
