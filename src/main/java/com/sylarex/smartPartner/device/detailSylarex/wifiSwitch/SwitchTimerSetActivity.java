/*
 * Lets the home's admin create or edit one timer on a Wi-Fi switch with one to four roads, and
 * sends it through Global.soLib.plugHandle.plugTimerAction. onCreate reads the admin flag,
 * registers for three timer-response broadcasts and wires the views. In edit mode it then copies
 * the timer from Global.editPlugTimerInfo, and in both modes it fills the panels. The fields
 * timerTime, actionState, delayTime and repeatWeek hold the edit state: the dialogs and the week
 * chooser change them, and the refresh methods turn them into text and into the hour, minute and
 * delayTimeSeconds values that save reads. Save builds the road flags and timer info and asks for
 * an add or a change; the response broadcast shows a toast and closes the screen on success.
 */
package com.sylarex.smartPartner.device.detailSylarex.wifiSwitch;

import app.broadcast.ApiManager;
import app.widget.ThreeStringCallback;
import app.util.TextInputUtil;
import app.util5.TimeFormat;
import app.util.ToastUtil;
import app.util.WheelDialog;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.old.view.SocketStartTimeWheelDialog;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.device.detailSylarex.wifiSocket.SocketWeekDayChooseAty;
import com.gl.SylarexType;
import com.gl.PlugCtrlState;
import com.gl.PlugTimerAction;
import com.gl.PlugTimerActionInfo;
import com.gl.PlugTimerInfo;
import com.jiale.home.R;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * The activity itself is the click listener for the name-clear icon, the cards, the road buttons
 * and the save button, so onClick dispatches on the view id.
 */
public class SwitchTimerSetActivity extends BaseActivity {
    private CommonToolbar titleBar;

    private TextView timeDetailText;
    private CardView repeatCard;
    private TextView repeatDaysText;
    private CardView actionDurationCard;
    private TextView delayTimeText;
    private CardView actionTimeCard;
    /**
     * Holds the text read from the name box when save is pressed; only the save branch writes it.
     */
    public String inputName;
    private String timerName;
    /**
     * String form of the delay in seconds, rebuilt by refreshDelayTimeText; save reads this rather
     * than delayTime and treats null, empty or "0" as no countdown.
     */
    private String delayTimeSeconds;
    /**
     * Delay in seconds, copied from the edited timer or set by the duration dialog as whole
     * minutes times 60.
     */
    private int delayTime;
    /**
     * Repeat value passed to and from the week chooser; 0 shows as one-time, and any other value
     * is formatted by TimeFormat.formatWeekSummary.
     */
    private byte repeatWeek;
    private TextView road1Text, road2Text, road3Text, road4Text;
    private int timerTime; // 该计时器的执行时间(minute)
    private int timerId; // 计时器的id
    private CardView roadViewCard;

    private EditText timerNameEdit;
    private ImageView cancelInputImg;
    /**
     * Chooses the edit title, the stored road flags, the delete icon and a CHANGE request instead
     * of an ADD.
     */
    private boolean isEdit;

    private int actionState = 0; // 动作的状态, 0关，1开
    /**
     * hour and minute are derived from timerTime by refreshTimeText or set by the time dialog, and
     * they are what save encodes.
     */
    private int hour = 0; // 用于暂时存放小时的时间
    private int minute = 0; // 用于暂时存放分钟的时间

    /**
     * Custom road names from the room handle; an empty name falls back to the lettered default
     * label.
     */
    private String noteName1 = "";
    private String noteName2 = "";
    private String noteName3 = "";
    private String noteName4 = "";
    /**
     * Set in onCreate before initView, which relies on it to choose between wiring the editors and
     * locking them.
     */
    private boolean isAdmin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activoty_wifi_switch_timer_set);
        isEdit = this.getIntent().getBooleanExtra("isEdit", false);
        // Initializes the native library holder if it is not set yet, because the next line and
        // every later request dereference Global.soLib.
        if (Global.soLib == null) {
            ApiManager.obtain(this).initialize(this);
        }
        isAdmin = Global.soLib.homeHandle.getHomeAdminIsMe(Global.homeInfo.mHomeId);
        IntentFilter filter = new IntentFilter();
        // These are the three actions onMyReceive reacts to, so the outcome of a request sent from
        // this screen can close it or show a toast.
        filter.addAction("onPlugTimerActionResponseOk");
        filter.addAction("onPlugTimerActionResponseFail");
        filter.addAction("onPlugTimerActionResponseFull");
        this.registerReceiver(filter);

        // initView must run before loadEditTimerInfo: it sets timerName to the default name, which
        // loadEditTimerInfo then overwrites when editing.
        initView();
        if (isEdit) {
            titleBar.setMainTitle(R.string.text_change_timing);
            loadEditTimerInfo();
        }
        // Runs in both modes and also derives hour, minute and delayTimeSeconds, which save
        // depends on.
        refreshPanels();
    }

    /**
     * Copies the timer chosen for editing out of Global.editPlugTimerInfo. The action is the road
     * state that save gives every road; mTimerOnoff is the timer's enabled flag.
     */
    public void loadEditTimerInfo() {
        this.timerId = Global.editPlugTimerInfo.mTimerId;
        this.timerName = Global.editPlugTimerInfo.mTimerName;
        this.delayTime = Global.editPlugTimerInfo.mTimerDelayTime;
        this.repeatWeek = Global.editPlugTimerInfo.mTimerWeek;
        this.timerTime = Global.editPlugTimerInfo.mTimerTime;
        // Only road one's state picks the action. hour and minute are not set here;
        // refreshTimeText derives them from timerTime later.
        if (Global.editPlugTimerInfo.mTimerState.mPlugOneState) {
            this.actionState = 1;
        } else {
            this.actionState = 0;
        }
    }

    @Override
    public void initView() {
        titleBar = (CommonToolbar) findViewById(R.id.title_bar);
        timerNameEdit = (EditText) this.findViewById(R.id.editTimerName);
        cancelInputImg = (ImageView) this.findViewById(R.id.img_cancel_input);
        roadViewCard = (CardView) this.findViewById(R.id.roadViewLayout);
        actionTimeCard = (CardView) this.findViewById(R.id.action_time_layout);
        actionDurationCard = (CardView) this.findViewById(R.id.action_duration_layout);
        repeatCard = (CardView) this.findViewById(R.id.repeat_layout);
        timeDetailText = (TextView) this.findViewById(R.id.tv_time_detail);
        repeatDaysText = (TextView) this.findViewById(R.id.tv_repeatdays);
        delayTimeText = (TextView) this.findViewById(R.id.tv_delay_time_detail);
        road1Text = (TextView) this.findViewById(R.id.road1Btn);
        road2Text = (TextView) this.findViewById(R.id.road2Btn);
        road3Text = (TextView) this.findViewById(R.id.road3Btn);
        road4Text = (TextView) this.findViewById(R.id.road4Btn);
        // Non-admins get no listeners on the time, duration, repeat and road views, and the name
        // box is disabled, so they can only look. The delete icon shows only for an admin who is
        // editing an existing timer.
        if (isAdmin) {
            titleBar.setRightImgVisible(isEdit);
            cancelInputImg.setOnClickListener(this);
            actionTimeCard.setOnClickListener(this);
            actionDurationCard.setOnClickListener(this);
            repeatCard.setOnClickListener(this);
            road1Text.setOnClickListener(this);
            road2Text.setOnClickListener(this);
            road3Text.setOnClickListener(this);
            road4Text.setOnClickListener(this);
        } else {
            titleBar.setRightImgVisible(false);
            timerNameEdit.setEnabled(false);
        }
        // Save stays clickable for everyone; onClick shows a no-authority toast to non-admins.
        this.findViewById(R.id.save_btn).setOnClickListener(this);
        titleBar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // Deletes the timer that was passed in for editing. The screen stays open until a
                // success broadcast reaches onMyReceive, which finishes it.
                PlugTimerActionInfo actionInfo = new PlugTimerActionInfo(PlugTimerAction.PLUG_TIMER_ACTION_DEL, Global.editPlugTimerInfo);
                Global.soLib.plugHandle.plugTimerAction(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, actionInfo);
            }
        });

        // Default name for a new timer; refreshPanels copies timerName into the edit box.
        timerName = getString(R.string.text_timer_defaut_name);
        timerNameEdit.setFilters(TextInputUtil.createEmojiFilters());
        timerNameEdit.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The limit is 24 bytes of UTF-8, not 24 characters. ASCII takes 1 byte each and
                // many CJK characters take 3, so eight 3-byte characters fill it, and a ninth
                // gives length 27 and lengthLimit -3.
                int length = s.toString().getBytes(StandardCharsets.UTF_8).length;
                int lengthLimit = 24 - length;
                selectionStart = timerNameEdit.getSelectionStart();
                selectionEnd = timerNameEdit.getSelectionEnd();
                if (lengthLimit < 0) {
                    // When over the limit with the cursor past the start, the character just
                    // before the cursor is removed together with any selection, the text is set
                    // back and the cursor moves to the end. With the cursor at position 0, nothing
                    // is removed.
                    if (selectionStart > 0) {
                        ToastUtil.showToastRes(SwitchTimerSetActivity.this, R.string.text_outof_limit);
                        s.delete(selectionStart - 1, selectionEnd);
                        timerNameEdit.setText(s);
                        timerNameEdit.setSelection(s.length());
                    }
                }
            }
        });
    }

    private void refreshPanels() {
        this.timerNameEdit.setText(timerName);
        timerNameEdit.setSelection(timerName.length());
        // 读取路由路数情况
        Global.soLib.deviceHandle.deviceSingleStateCheckReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        //读取路由name情况
        this.noteName1 = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, 1);
        this.noteName2 = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, 2);
        this.noteName3 = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, 3);
        this.noteName4 = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, 4);
        // Each road shows its custom name, or the lettered default label when the name is empty.
        this.road1Text.setText(TextUtils.isEmpty(this.noteName1) ? getString(R.string.text_slave_macro_panel_a) : this.noteName1);
        this.road2Text.setText(TextUtils.isEmpty(this.noteName2) ? getString(R.string.text_slave_macro_panel_b) : this.noteName2);
        this.road3Text.setText(TextUtils.isEmpty(this.noteName3) ? getString(R.string.text_slave_macro_panel_c) : this.noteName3);
        this.road4Text.setText(TextUtils.isEmpty(this.noteName4) ? getString(R.string.text_slave_macro_panel_d) : this.noteName4);

        // A new timer starts with only road one selected. This also lets single-road switches pass
        // save's no-road check while their road card is hidden.
        if (isEdit) {
            this.road1Text.setSelected(Global.editPlugTimerInfo.mTimerState.mPlugCtrlOne);
            this.road2Text.setSelected(Global.editPlugTimerInfo.mTimerState.mPlugCtrlTwo);
            this.road3Text.setSelected(Global.editPlugTimerInfo.mTimerState.mPlugCtrlThree);
            this.road4Text.setSelected(Global.editPlugTimerInfo.mTimerState.mPlugCtrlFour);
        } else {
            this.road1Text.setSelected(true);
            this.road2Text.setSelected(false);
            this.road3Text.setSelected(false);
            this.road4Text.setSelected(false);
        }
        // All roads are hidden first, and the switch below shows only as many as the device
        // subtype has.
        this.road1Text.setVisibility(View.GONE);
        this.road2Text.setVisibility(View.GONE);
        this.road3Text.setVisibility(View.GONE);
        this.road4Text.setVisibility(View.GONE);

        // 根据开关的路数,显示路由选择情况
        SylarexType deviceType = SylarexType.values()[Global.deviceInfo.mSubType];
        switch (deviceType) {
            case FEEDBACK_SWITCH_1:
                this.roadViewCard.setVisibility(View.GONE);
                break;
            case FEEDBACK_SWITCH_2:
                this.roadViewCard.setVisibility(View.VISIBLE);
                this.road1Text.setVisibility(View.VISIBLE);
                this.road2Text.setVisibility(View.VISIBLE);
                break;
            case FEEDBACK_SWITCH_3:
                this.roadViewCard.setVisibility(View.VISIBLE);
                this.road1Text.setVisibility(View.VISIBLE);
                this.road2Text.setVisibility(View.VISIBLE);
                this.road3Text.setVisibility(View.VISIBLE);
                break;
            case FEEDBACK_SWITCH_4:
                this.roadViewCard.setVisibility(View.VISIBLE);
                this.road1Text.setVisibility(View.VISIBLE);
                this.road2Text.setVisibility(View.VISIBLE);
                this.road3Text.setVisibility(View.VISIBLE);
                this.road4Text.setVisibility(View.VISIBLE);
                break;
        }
        // Besides setting the text, these calls set hour, minute and delayTimeSeconds, which save
        // reads.
        this.refreshTimeText();
        this.refreshDelayTimeText();
        this.refreshRepeatDays();
    }

    private void refreshDelayTimeText() {
        // Example: delayTime 3725 gives 1 hour, 2 minutes within the hour, 62 total minutes and 5
        // leftover seconds, so delayTimeSeconds is "3725" and the text shows 1 hour 2 minutes.
        // Leftover seconds are kept in the string but not shown.
        int delayHours = this.delayTime / 3600; // 小时
        int minutesInHour = this.delayTime % 3600 / 60; // 一小时范围内的分钟
        int minDelayTime = minutesInHour + delayHours * 60; // 总的分钟数
        int secDelayTime = this.delayTime % 3600 % 60; //  一分钟范围内的秒数
        this.delayTimeSeconds = Integer.toString(minDelayTime * 60 + secDelayTime);
        this.delayTimeText.setText(delayHours + this.getResources().getString(R.string.text_hour) + minutesInHour + this.getResources().getString(R.string.text_minute_unit));
    }

    private void refreshRepeatDays() {
        if (this.repeatWeek == 0) {
            this.repeatDaysText.setText(R.string.text_one_time);
        } else {
            this.repeatDaysText.setText(TimeFormat.formatWeekSummary(this.repeatWeek, this));
        }
    }

    private void refreshTimeText() {
        // timerTime is minutes since midnight: 605 gives hour 10 and minute 5, shown as "10:05"
        // followed by the on or off label for actionState.
        this.hour = this.timerTime / 60;
        this.minute = this.timerTime - this.hour * 60;
        String hourString = String.format(Locale.ENGLISH, "%02d", this.hour);
        String minuteString = String.format(Locale.ENGLISH, "%02d", this.minute);
        StringBuilder time = new StringBuilder().append(hourString).append(":").append(minuteString);
        if (this.actionState == 1) {
            time.append(this.getString(R.string.action_on));
        } else {
            time.append(this.getString(R.string.action_off));
        }
        this.timeDetailText.setText(time.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 is the week chooser started from the repeat card. A cancelled chooser
        // leaves repeatWeek unchanged, and the text update mirrors refreshRepeatDays.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                this.repeatWeek = (byte) data.getIntExtra("Week", 0);
                if (this.repeatWeek == 0) {
                    this.repeatDaysText.setText(R.string.text_one_time);
                } else {
                    this.repeatDaysText.setText(TimeFormat.formatWeekSummary(this.repeatWeek, this));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_cancel_input:
                this.timerNameEdit.setText("");
                break;
            case R.id.action_time_layout:
                SocketStartTimeWheelDialog.Builder builder = new SocketStartTimeWheelDialog.Builder();
                builder.create(this, new SocketStartTimeWheelDialog.onWheelViewSelectListener() {
                    @Override
                    public void onSelectEd(String hour, String min, int action) {
                        Log.e("EditSmartTimerActivity", "onSelectEd: hour = " + hour +
                                " ; min = " + min + " ; action = " + action);
                        SwitchTimerSetActivity.this.hour = Integer.valueOf(hour);
                        SwitchTimerSetActivity.this.minute = Integer.valueOf(min);
                        // The wheel dialog encodes on as 0 and off as 1, the reverse of
                        // actionState, so the value is flipped here and flipped back when the
                        // dialog is preset below.
                        SwitchTimerSetActivity.this.actionState = action == 0 ? 1 : 0;
                        // timerTime is recomputed so that reopening the dialog starts from the
                        // chosen time; for example, 10 and 05 give 605.
                        SwitchTimerSetActivity.this.timerTime = SwitchTimerSetActivity.this.hour * 60 + SwitchTimerSetActivity.this.minute;
                        SwitchTimerSetActivity.this.refreshTimeText();
                    }
                });
                // Presets the dialog with the current time in minutes and the action in the
                // dialog's encoding.
                builder.setTime(this.timerTime).setAction(this.actionState == 1 ? 0 : 1);
                break;
            case R.id.action_duration_layout:
                WheelDialog.Builder dialogBuilder = new WheelDialog.Builder();
                dialogBuilder.showTimeDialog(this, true, new ThreeStringCallback() {
                    @Override
                    public void onResult(String hour, String min, String seconds) {
                        int hours = Integer.valueOf(hour);
                        int minutes = Integer.valueOf(min);
                        // The seconds value from the dialog is ignored, so the delay is always
                        // whole minutes in seconds: 1 hour 30 minutes gives (60 + 30) * 60 = 5400.
                        SwitchTimerSetActivity.this.delayTime = (hours * 60 + minutes) * 60;
                        SwitchTimerSetActivity.this.refreshDelayTimeText();
                    }
                }, true, this.getString(R.string.text_action_duration));
                // The dialog is preset in minutes, so a delay of 5400 seconds opens it at 90.
                dialogBuilder.setTime(SwitchTimerSetActivity.this.delayTime / 60);
                break;
            case R.id.repeat_layout:
                Intent intent = new Intent(SwitchTimerSetActivity.this, SocketWeekDayChooseAty.class);
                intent.putExtra("Week", (int) this.repeatWeek);
                // The current value goes out as an int extra and comes back in onActivityResult
                // under request code 101.
                startActivityForResult(intent, 101);
                break;
            case R.id.road1Btn:
                // Each road button toggles its selected flag, and that flag is what save sends as
                // the road's set flag.
                this.road1Text.setSelected(!this.road1Text.isSelected());
                break;
            case R.id.road2Btn:
                this.road2Text.setSelected(!this.road2Text.isSelected());
                break;
            case R.id.road3Btn:
                this.road3Text.setSelected(!this.road3Text.isSelected());
                break;
            case R.id.road4Btn:
                this.road4Text.setSelected(!this.road4Text.isSelected());
                break;
            case R.id.save_btn:
                if (!isAdmin) {
                    ToastUtil.showToastText(this, this.getString(R.string.text_no_authority));
                } else {
                    inputName = timerNameEdit.getText().toString();
                    // The name must be non-empty and at most 24 bytes in the default charset,
                    // which on Android is UTF-8, matching the live limit in the text watcher.
                    if (inputName.length() == 0) {
                        ToastUtil.showToastRes(this, R.string.dialog_input_name_error);
                        return;
                    }
                    if (inputName.getBytes().length > 24) {
                        ToastUtil.showToastRes(this, R.string.text_number_limit);
                        return;
                    }
                    byte timerWeek = this.repeatWeek;
                    byte timerHour = (byte) this.hour;
                    byte timerMinute = (byte) this.minute;
                    String timerName = this.inputName;
                    // timerId stays 0 for a new timer because only loadEditTimerInfo sets it.
                    int timerId = this.timerId;
                    int timerDelayTime = 0;
                    byte timerCountDownOnOff = 0;
                    // A missing value or a delay of 0 seconds sends no countdown; any other value
                    // turns the countdown flag on with that many seconds.
                    if (this.delayTimeSeconds != null && !this.delayTimeSeconds.equals("") && !this.delayTimeSeconds.equals("0")) {
                        timerDelayTime = Integer.parseInt(this.delayTimeSeconds);
                        timerCountDownOnOff = 1;
                    }
                    boolean set1 = this.road1Text.isSelected();
                    // Every road gets the same on or off state from actionState and only the set
                    // flags differ, so a timer turns all its chosen roads on, or all of them off.
                    boolean state1 = this.actionState == 1;
                    boolean set2 = this.road2Text.isSelected();
                    boolean state2 = this.actionState == 1;
                    boolean set3 = this.road3Text.isSelected();
                    boolean state3 = this.actionState == 1;
                    boolean set4 = this.road4Text.isSelected();
                    boolean state4 = this.actionState == 1;
                    if (!set1 && !set2 && !set3 && !set4) {
                        ToastUtil.showToastRes(this, R.string.text_has_no_choose_tip);
                        return;
                    }
                    // The argument order is the four set flags, then the four states.
                    PlugCtrlState plugState = new PlugCtrlState(set1, set2, set3, set4, state1, state2, state3, state4);
                    PlugTimerInfo info;
                    PlugTimerAction action;
                    if (isEdit) {
                        action = PlugTimerAction.PLUG_TIMER_ACTION_CHANGE;
                        // A change keeps the edited timer's stored order and on/off value, while
                        // an add sends order 0 and on/off 1. Both send the time as minutes since
                        // midnight.
                        info = new PlugTimerInfo((byte) timerId, Global.editPlugTimerInfo.mTimerOrder,
                                Global.editPlugTimerInfo.mTimerOnoff, plugState, timerWeek, timerCountDownOnOff, timerName,
                                timerHour * 60 + timerMinute, timerDelayTime);
                    } else {
                        action = PlugTimerAction.PLUG_TIMER_ACTION_ADD;
                        info = new PlugTimerInfo((byte) timerId, (byte) 0,
                                (byte) 1, plugState, timerWeek, timerCountDownOnOff, timerName,
                                timerHour * 60 + timerMinute, timerDelayTime);
                    }
                    PlugTimerActionInfo actionInfo = new PlugTimerActionInfo(action, info);
                    // A return of 0 closes the screen at once; any other return leaves it open
                    // with no message from this method.
                    if (Global.soLib.plugHandle.plugTimerAction(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, actionInfo) == 0) {
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        String action = intent.getAction();
        // Success shows a toast and closes the screen. A full timer list or a failure only shows a
        // toast, so the entered values stay for another try.
        switch (action) {
            case "onPlugTimerActionResponseOk":
                ToastUtil.showToastRes(this, R.string.text_operate_success);
                this.finish();
                break;
            case "onPlugTimerActionResponseFull":
                ToastUtil.showToastRes(this, R.string.text_timing_full);
                break;
            case "onPlugTimerActionResponseFail":
                ToastUtil.showToastRes(this, R.string.text_operate_fail);
                break;
        }
    }
}
