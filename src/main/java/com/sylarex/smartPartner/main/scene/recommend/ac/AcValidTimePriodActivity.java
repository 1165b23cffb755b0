/*
 * Collects a daily time window and a weekday repeat mask for a scene condition. Four looping
 * wheels pick start and end hour and minute, and every wheel change relabels both times, marking
 * an end earlier than the start as next day. The repeat card opens WeekDayChooseAty to change
 * weekMask. The toolbar's next action appends a VALID_TIME condition to the global macro's
 * additions and opens the AC device list. Both child screens use request code 10. onActivityResult
 * tells them apart by whether result data came back, and it removes the appended condition if the
 * device list is left without RESULT_OK.
 */
package com.sylarex.smartPartner.main.scene.recommend.ac;

import app.util.ToastUtil;
import app.util5.TimeFormat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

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
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class AcValidTimePriodActivity extends BaseActivity {

    private CommonToolbar toolbar;
    // 开始小时
    private WheelView hourWheel;
    // 开始分钟
    private WheelView minWheel;
    // 结束小时
    private WheelView endHourWheel;
    // 结束分钟
    private WheelView endMinWheel;
    // 重复
    private CardView repeatView;
    // 删除按钮
    private Button delBtn;

    private TextView repeatTv;
    // 开始时间
    private TextView startTimeTv;
    // 结束时间
    private TextView endTimeTv;

    private List<String> hourList = new ArrayList<>();
    private List<String> minList = new ArrayList<>();

    /**
     * Minutes since midnight, filled only by saveValidTime.
     */
    private int endMinutes;
    private int startMinutes;

    /**
     * The condition last appended to Global.macroFullInfo.mAdditions, kept so it can be removed
     * again; it is cleared once removed.
     */
    private ConditionInfo addedCondition;

    /**
     * Weekday bit mask; 127 sets the seven low bits. It is cast to byte for formatWeekDays, passed
     * to the chooser, and replaced by the chooser's result.
     */
    private int weekMask = 127;

    /**
     * One listener is shared by all four wheels, so any selection relabels both times.
     */
    private WheelView.OnWheelItemSelectedListener<String> wheelChangeListener = new WheelView.OnWheelItemSelectedListener<String>() {
        @Override
        public void onItemSelected(int position, String o) {
            updateTimeText();
        }
    };

    private void updateTimeText() {
        // Wheel positions are used directly as hour and minute values.
        int startHour = hourWheel.getCurrentPosition();
        int startMin = minWheel.getCurrentPosition();
        int endHour = endHourWheel.getCurrentPosition();
        int endMin = endMinWheel.getCurrentPosition();
        // The end is marked next day only when it is strictly earlier. For example, start 22:30
        // (1350) and end 06:00 (360) gets the marker; equal times do not.
        boolean next = (startHour * 60 + startMin) > (endHour * 60 + endMin);
        // Pads single digits, so 7 becomes "07".
        String startHourStr = startHour < 10 ? "0" + startHour : startHour + "";
        String startMinStr = startMin < 10 ? "0" + startMin : startMin + "";
        String endHourStr = endHour < 10 ? "0" + endHour : endHour + "";
        String endMinStr = endMin < 10 ? "0" + endMin : endMin + "";

        String startTimeStr = getString(R.string.text_start_time) + startHourStr + ":" + startMinStr;
        String endTimeStr = getString(R.string.text_end_time) + endHourStr + ":" + endMinStr + (next ? getString(R.string.text_next_day) : "");
        startTimeTv.setText(startTimeStr);
        endTimeTv.setText(endTimeStr);
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.ViewIds.title);
        hourWheel = findViewById(R.ViewIds.hourWheelView);
        minWheel = findViewById(R.ViewIds.minWheelView);
        endHourWheel = findViewById(R.ViewIds.endHourWheelView);
        endMinWheel = findViewById(R.ViewIds.endMinWheelView);
        repeatView = findViewById(R.ViewIds.repeatView);
        repeatView.setOnClickListener(this);
        repeatTv = findViewById(R.ViewIds.repeatTv);
        delBtn = findViewById(R.ViewIds.delBtn);
        startTimeTv = findViewById(R.ViewIds.startTimeTv);
        endTimeTv = findViewById(R.ViewIds.endTimeTv);
        delBtn.setOnClickListener(this);
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                saveValidTime();
            }
        });
        hourList = TimeFormat.getHourList();
        minList = TimeFormat.getMinuteList();
        // One style object is shared by all four wheels.
        WheelView.WheelViewStyle wheelViewStyle = new WheelView.WheelViewStyle();
        wheelViewStyle.selectedTextColor = getResources().getColor(R.color.primary_text);
        wheelViewStyle.textColor = getResources().getColor(R.color.secondary_text);
        wheelViewStyle.backgroundColor = getResources().getColor(R.color.foreground);
        wheelViewStyle.selectedTextSize = 18;
        wheelViewStyle.textSize = 14;
        hourWheel.setWheelAdapter(new RightWheelAdapter(this));
        hourWheel.setSkin(WheelView.Skin.Holo);
        hourWheel.setWheelData(hourList);
        hourWheel.setWheelSize(5);
        hourWheel.setStyle(wheelViewStyle);
        hourWheel.setLoop(true);
        hourWheel.setOnWheelItemSelectedListener(wheelChangeListener);

        minWheel.setWheelAdapter(new LeftWheelAdapter(this));
        minWheel.setSkin(WheelView.Skin.Holo);
        minWheel.setWheelData(minList);
        minWheel.setWheelSize(5);
        minWheel.setStyle(wheelViewStyle);
        minWheel.setLoop(true);
        minWheel.setOnWheelItemSelectedListener(wheelChangeListener);

        endHourWheel.setWheelAdapter(new RightWheelAdapter(this));
        endHourWheel.setSkin(WheelView.Skin.Holo);
        endHourWheel.setWheelData(hourList);
        endHourWheel.setWheelSize(5);
        endHourWheel.setStyle(wheelViewStyle);
        endHourWheel.setLoop(true);
        endHourWheel.setOnWheelItemSelectedListener(wheelChangeListener);

        endMinWheel.setWheelAdapter(new LeftWheelAdapter(this));
        endMinWheel.setSkin(WheelView.Skin.Holo);
        endMinWheel.setWheelData(minList);
        endMinWheel.setWheelSize(5);
        endMinWheel.setStyle(wheelViewStyle);
        endMinWheel.setLoop(true);
        endMinWheel.setOnWheelItemSelectedListener(wheelChangeListener);
        toolbar.setRightText(getString(R.string.next));
        delBtn.setVisibility(View.GONE);
        //设置默认显示
        hourWheel.setSelection(0);
        minWheel.setSelection(0);
        endHourWheel.setSelection(23);
        endMinWheel.setSelection(59);
        updateTimeText();
        repeatTv.setText(TimeFormat.formatWeekDays((byte) weekMask, this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 serves both children. Result data comes back only from the weekday
        // chooser. RESULT_OK with no data means the device list finished, so this screen also
        // closes with RESULT_OK. Any other result removes the condition appended by saveValidTime,
        // if there is one.
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // A missing "Week" extra gives 0.
                    weekMask = data.getIntExtra("Week", 0);
                    repeatTv.setText(TimeFormat.formatWeekDays((byte) weekMask, this));
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            } else if (addedCondition != null) {
                Global.macroFullInfo.mAdditions.remove(addedCondition);
                addedCondition = null;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.ViewIds.repeatView) {
            Intent intent = new Intent();
            intent.setClass(this, WeekDayChooseAty.class);
            intent.putExtra("Week", weekMask);
            startActivityForResult(intent, 10);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valid_priod_time_layout);
        initView();
    }

    private void saveValidTime() {
        int startHour = hourWheel.getCurrentPosition();
        int startMin = minWheel.getCurrentPosition();
        int endHour = endHourWheel.getCurrentPosition();
        int endMin = endMinWheel.getCurrentPosition();
        // Equal start and end times are rejected, for example 08:00 and 08:00 (both 480). A start
        // later than the end is allowed and is shown as ending the next day.
        if ((startHour * 60 + startMin) == (endHour * 60 + endMin)) {
            ToastUtil.showToastRes(this, R.string.text_start_end_not_equality);
            return;
        }
        startMinutes = startHour * 60 + startMin;
        endMinutes = endHour * 60 + endMin;
        // The condition takes the current weekMask and the two minute values; the other fields are
        // left empty, 0 or NONE.
        ConditionInfo conditionInfo = new ConditionInfo(ConditionType.VALID_TIME, "", 0, "", 0, weekMask, startMinutes, endMinutes, 0, 0, SecurityModeType.NONE);
        // The condition is appended right away and taken out again if the user backs out of the
        // device list.
        addedCondition = conditionInfo;
        Global.macroFullInfo.mAdditions.add(conditionInfo);
        startActivityForResult(new Intent(this, AcActionDeviceListActivity.class), 10);

    }

}
