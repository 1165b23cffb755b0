/*
 * Lets the user pick one time of day and a repeat-day value, then stores them as a TIMER condition
 * in the trigger list of the shared Global.macroFullInfo. onCreate reads the add/edit flags from
 * the intent, and initView uses them to preset the wheels either from Global.editConInfo or from
 * the current clock. The repeat card opens WeekDayChooseAty under request code 10, and its result
 * updates week. The toolbar's right button runs saveCondition, which encodes the wheels as minutes
 * since midnight, lets ConditionHelper veto the value against VALID_TIME additions, then adds or
 * replaces the trigger and finishes with RESULT_OK.
 */
package com.sylarex.smartPartner.main.scene.condition;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.camera.live.ConditionHelper;
import app.util.DialogUtil;
import app.util5.TimeFormat;
import com.sylarex.old.adapter.wheel.LeftWheelAdapter;
import com.sylarex.old.adapter.wheel.RightWheelAdapter;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.device.slave.doorLock.authorizePassword.WeekDayChooseAty;
import com.sylarex.smartPartner.main.scene.SceneInfoDetailActivity;
import com.gl.ConditionInfo;
import com.sylarex.old.enumdata.ConditionType;
import com.gl.SecurityModeType;
import com.jiale.home.R;
import com.jiale.home.R.ViewIds;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import listener.DialogClickListener;

public class ValidTimeActivity extends BaseActivity{
    private WheelView hourWheel;
    private WheelView minWheel;
    private CommonToolbar toolbar;
    private CardView repeatView;
    private TextView repeatText;
    private Button deleteButton;

    private List<String> hourList = new ArrayList<>();
    private List<String> minuteList = new ArrayList<>();
    /**
     * When true, saving replaces the trigger at editPos and the delete button is shown; when
     * false, a new trigger is appended.
     */
    private boolean isEdit;
    private int editPos;
    /**
     * Repeat-day value sent to the weekday chooser and stored in the condition; a new condition
     * starts at 127, which the byte cast for formatWeekDays keeps unchanged.
     */
    private int week = 127;
    /**
     * Only matters when adding: it picks "finish" over "next" on the toolbar and stops
     * saveCondition from opening SceneInfoDetailActivity.
     */
    private boolean fromSceneDetail;

    /**
     * Minutes since midnight, hour * 60 + minute.
     */
    private int time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valid_time_layout);
        // These extras must be read before initView, because initView branches on isEdit and
        // fromSceneDetail.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        editPos = getIntent().getIntExtra("editPos", 0);
        fromSceneDetail = getIntent().getBooleanExtra("isFromSceneDetailPage", false);
        initView();
    }

    @Override
    public void initView() {
        toolbar = findViewById(ViewIds.title);
        hourWheel = findViewById(ViewIds.hourWheelView);
        minWheel = findViewById(ViewIds.minWheelView);
        repeatView = findViewById(ViewIds.repeatView);
        repeatView.setOnClickListener(this);
        repeatText = findViewById(ViewIds.repeatTv);
        deleteButton = findViewById(ViewIds.delBtn);
        deleteButton.setOnClickListener(this);
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                saveCondition();
            }
        });

        // Wheel positions are used directly as hour and minute values, both by setSelection and by
        // getCurrentPosition, so these lists must hold 0..23 and 0..59 in order from index 0.
        hourList = TimeFormat.getHourList();
        minuteList = TimeFormat.getMinuteList();

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = getResources().getColor(R.color.primary_text);
        style.textColor = getResources().getColor(R.color.secondary_text);
        style.backgroundColor = getResources().getColor(R.color.foreground);
        style.selectedTextSize = 18;
        style.textSize = 14;

        hourWheel.setWheelAdapter(new RightWheelAdapter(this));
        hourWheel.setSkin(WheelView.Skin.Holo);
        hourWheel.setWheelData(hourList);
        hourWheel.setWheelSize(5);
        hourWheel.setStyle(style);
        // Looping lets a wheel wrap from its last value back to its first.
        hourWheel.setLoop(true);
        hourWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
            }
        });

        minWheel.setWheelAdapter(new LeftWheelAdapter(this));
        minWheel.setSkin(WheelView.Skin.Holo);
        minWheel.setWheelData(minuteList);
        minWheel.setWheelSize(5);
        minWheel.setStyle(style);
        minWheel.setLoop(true);
        minWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {

            }
        });

        int hour;
        int min;
        if (isEdit) {
            toolbar.setRightText(getString(R.string.finish));

            // Edit mode relies on the caller having put the condition being edited into
            // Global.editConInfo; decoding reverses saveCondition, so 605 minutes gives hour 10
            // and minute 5.
            time = Global.editConInfo.mTime;
            week = Global.editConInfo.mWeek;
            hour = time / 60;
            min = time % 60;

            deleteButton.setVisibility(View.VISIBLE);
        } else {
            if (fromSceneDetail) {
                toolbar.setRightText(getString(R.string.finish));
            } else {
                toolbar.setRightText(getString(R.string.next));
            }

            deleteButton.setVisibility(View.GONE);
            //当前时间
            Calendar calendar = Calendar.getInstance();
            // A new condition starts at the current hour and minute on the 24-hour clock.
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            min = calendar.get(Calendar.MINUTE);
        }

        hourWheel.setSelection(hour);
        minWheel.setSelection(min);
        repeatText.setText(TimeFormat.formatWeekDays((byte) week, this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10, started from the repeat card, is handled; other results are
        // ignored.
        switch (requestCode) {
            case 10:
                if (requestCode == 10 && resultCode == RESULT_OK) {
                    if (data != null) {
                        // A result without a "Week" extra sets week to 0.
                        week = data.getIntExtra("Week", 0);

                        repeatText.setText(TimeFormat.formatWeekDays((byte) week, this));
                    } else {
                        // An OK result with no data closes this screen too and passes RESULT_OK
                        // back to its caller.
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
                // The trigger at editPos is removed only after the user confirms; cancelling
                // leaves the list as it was.
                DialogUtil.showConfirmDialog(this, R.string.text_confirm_del_con, new DialogClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        Global.macroFullInfo.mTriggers.remove(editPos);
                        setResult(RESULT_OK);
                        finish();
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            default:
                break;
        }
    }

    private void saveCondition() {
        // Example: hour position 8 and minute position 30 give time 510.
        int hour = hourWheel.getCurrentPosition();
        int min = minWheel.getCurrentPosition();
        time = hour * 60 + min;

        Log.e("mTime", "hourWheelView.getCurrentPosition() =  " + hourWheel.getCurrentPosition()
                +  " ; minWheelView.getCurrentPosition() = " + minWheel.getCurrentPosition()
                + " ;saveCondition: " + time);

        // The chosen time is checked against every VALID_TIME window in mAdditions, with true as
        // the last argument where the period screen passes false; if the helper returns true for
        // any window, the method returns without saving and the screen stays open.
        for (ConditionInfo info : Global.macroFullInfo.mAdditions) {
            if (info.mType == ConditionType.VALID_TIME) {
                if (ConditionHelper.checkValidTimeRange(this, info.mBegin, info.mEnd,
                        time, true)) {
                    return;
                }
            }
        }

        // The time goes in the mTime slot followed by week, while the begin and end slots stay 0
        // because this condition holds a single point in time.
        ConditionInfo conditionInfo = new ConditionInfo(ConditionType.TIMER, "", 0, "", time,
                week, 0, 0, 0, 0, SecurityModeType.NONE);

        if (isEdit) {
            Global.macroFullInfo.mTriggers.set(editPos, conditionInfo);
        } else {
            Global.macroFullInfo.mTriggers.add(conditionInfo);

            // In the plain add flow the scene detail screen is opened before this one finishes;
            // when started from the scene detail page, the user just returns to it.
            if (!fromSceneDetail) {
                Intent intent = new Intent(this, SceneInfoDetailActivity.class);
                startActivity(intent);
            }
        }

        // Reached after every successful add or edit, so the caller gets RESULT_OK whenever the
        // trigger list changed here.
        setResult(RESULT_OK);
        finish();
    }
}
