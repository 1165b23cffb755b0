/*
 * Creates or edits one plug timer and sends it to the device through Global.soLib.plugHandle.
 * onCreate reads the "isEdit" extra and admin status, then registers for the three timer-response
 * broadcasts. It then builds the views and, when editing, copies the stored timer from
 * Global.editPlugTimerInfo before refreshAllViews draws every field. The time dialog, the duration
 * dialog and the week-picker screen each update timeOfDay/actionOn, delayTime or week, and save
 * packs these into a PlugTimerInfo sent as ADD or CHANGE. The toolbar's right button sends DEL,
 * and onMyReceive reports the device's answer, closing the page on success.
 */
package com.sylarex.smartPartner.device.detailSylarex.wifiSocket;

import app.util.TextInputUtil;
import app.util.ToastUtil;
import app.util.WheelDialog;
import app.util5.TimeFormat;
import app.widget.ThreeStringCallback;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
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
import com.gl.PlugCtrlState;
import com.gl.PlugTimerAction;
import com.gl.PlugTimerActionInfo;
import com.gl.PlugTimerInfo;
import com.jiale.home.R;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Wi-Fi socket scheduled timer editing page.
 * The user can change name of scheduled task, start time, and loop date
 *
 */
public class EditSmartTimerActivity extends BaseActivity {
    private boolean isAdmin = false;
    private CommonToolbar toolbar;
    private EditText nameEdit;
    private ImageView clearNameButton;
    private CardView timeLayout,durationLayout,repeatLayout;
    private TextView timeDetail,repeatDaysDetail,delayDetail;
    public String inputName;
    private boolean isEdit;
    private int hour = 0;
    private int minute = 0;
    private int timerId;
    /**
     * Zero means the timer runs once; any other value is shown through
     * TimeFormat.formatWeekSummary and is passed unchanged to the device on save.
     */
    private byte week;
    private int delayTime;
    /**
     * Derived only by updateDelayView and read only by save, so every change to delayTime must be
     * followed by updateDelayView before saving.
     */
    private String delaySecondsText;
    /**
     * Minutes since midnight; hour and minute are re-derived from it in updateTimeView, and save
     * rebuilds the same value from them.
     */
    private int timeOfDay;
    private boolean actionOn; // opening
    private String timerName;

    /**
     * Splits delayTime (seconds) into whole hours and minutes for display and stores the total
     * seconds as text for saving. Example: 5430 s gives 1 h 30 min, and totalSeconds is rebuilt as
     * 5430, so delaySecondsText always equals delayTime in decimal.
     */
    private void updateDelayView(){
        int hours = delayTime / 3600;
        int min = delayTime % 3600 / 60;
        int totalSeconds = (hours * 60 + min) * 60 + delayTime % 3600 % 60;
        delaySecondsText = Integer.toString(totalSeconds);

        delayDetail.setText(hours + this.getResources().getString(R.string.text_hour) + min +  this.getResources().getString(R.string.text_minute_unit));
    }

    private void updateRepeatView(){
        if(week == 0){
            repeatDaysDetail.setText(R.string.text_one_time);
        }else{
            repeatDaysDetail.setText(TimeFormat.formatWeekSummary(week,this));
        }
    }

    private void updateTimeView(){
        // Example: timeOfDay 510 gives hour 8 and minute 30, shown as "08:30" followed by the on
        // or off label; Locale.ENGLISH keeps the digits ASCII.
        hour = timeOfDay / 60;
        minute = timeOfDay - (hour * 60);
        String hourStr = String.format(Locale.ENGLISH,"%02d",hour);
        String minStr = String.format(Locale.ENGLISH,"%02d",minute);
        StringBuilder time = new StringBuilder();
        time.append(hourStr).append(":").append(minStr);
        if (actionOn) {
            time.append(getString(R.string.action_on));
        }else {
            time.append(getString(R.string.action_off));
        }
        timeDetail.setText(time.toString());
    }

    private void refreshAllViews(){
        nameEdit.setText(timerName);
        // Places the cursor at the end; timerName must not be null here, which the default set in
        // initView ensures for new timers.
        nameEdit.setSelection(timerName.length());
        updateTimeView();
        updateDelayView();
        updateRepeatView();
    }

    /**
     * Global.editPlugTimerInfo must already hold the timer being edited, because every field is
     * read from it without a null check.
     */
    public void loadEditTimer() {
        timerId = Global.editPlugTimerInfo.mTimerId;
        timerName = Global.editPlugTimerInfo.mTimerName;
        delayTime = Global.editPlugTimerInfo.mTimerDelayTime;
        week = Global.editPlugTimerInfo.mTimerWeek;
        timeOfDay = Global.editPlugTimerInfo.mTimerTime;
        byte autoOff = Global.editPlugTimerInfo.mTimerOnoff;
        actionOn = Global.editPlugTimerInfo.mTimerState.mPlugOneState;
        nameEdit.setText(timerName);
        nameEdit.setSelection(timerName.length());
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title_bar);
        nameEdit = (EditText) findViewById(R.id.editTimerName);
        clearNameButton = (ImageView) findViewById(R.id.img_cancel_input);
        timeLayout = (CardView) findViewById(R.id.action_time_layout);
        durationLayout = (CardView) findViewById(R.id.action_duration_layout);
        repeatLayout = (CardView) findViewById(R.id.repeat_layout);
        timeDetail = (TextView) findViewById(R.id.tv_time_detail);
        repeatDaysDetail = (TextView) findViewById(R.id.tv_repeatdays);
        delayDetail = (TextView) findViewById(R.id.tv_delay_time_detail);
        // Only an admin gets the edit listeners, and the delete icon only appears when an existing
        // timer is being edited; others see a disabled name field, and save refuses them.
        if (isAdmin) {
            toolbar.setRightImgVisible(isEdit);
            clearNameButton.setOnClickListener(this);
            timeLayout.setOnClickListener(this);
            durationLayout.setOnClickListener(this);
            repeatLayout.setOnClickListener(this);
        }else{
            toolbar.setRightImgVisible(false);
            nameEdit.setEnabled(false);
        }
        findViewById(R.id.save_btn).setOnClickListener(this);

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // Deletes the whole stored timer; the outcome arrives later as one of the
                // broadcasts handled in onMyReceive.
                PlugTimerActionInfo infoPlug = new PlugTimerActionInfo(PlugTimerAction.PLUG_TIMER_ACTION_DEL, Global.editPlugTimerInfo);
                Global.soLib.plugHandle.plugTimerAction(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, infoPlug);
            }
        });

        // Default name for a new timer; when editing, loadEditTimer runs after initView and
        // replaces it.
        timerName = getString(R.string.text_timer_defaut_name);
        nameEdit.setFilters(TextInputUtil.createEmojiFilters());
        nameEdit.addTextChangedListener(new TextWatcher() {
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
                // The name may use at most 24 UTF-8 bytes, e.g. nine 3-byte CJK characters make 27
                // bytes and outBy -3.
                int outBy = 24 - s.toString().getBytes(StandardCharsets.UTF_8).length;
                selectionStart = nameEdit.getSelectionStart();
                selectionEnd = nameEdit.getSelectionEnd();
                if (outBy < 0 && selectionStart > 0) {
                    ToastUtil.showToastRes(EditSmartTimerActivity.this, R.string.text_outof_limit);
                    // Removes the character before the cursor, plus any selected text. Changing
                    // the text fires this watcher again, so characters keep being removed until
                    // the name fits or the cursor reaches the start.
                    s.delete(selectionStart - 1, selectionEnd);
                    nameEdit.setText(s);
                    nameEdit.setSelection(s.length());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 is the one used when opening SocketWeekDayChooseAty from the repeat
        // row; a cancelled result leaves week as it was.
        switch(requestCode){
            case 101:            //Cycle
                if(resultCode == RESULT_OK){
                    week = (byte) data.getIntExtra("Week",0);
                    if(week == 0){
                        repeatDaysDetail.setText(R.string.text_one_time);
                    }else{
                        repeatDaysDetail.setText(TimeFormat.formatWeekSummary(week,this));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_time_layout:
                // The callback stores the picked time and action, e.g. "07" and "45" give
                // timeOfDay 465. The dialog is then seeded with the current timeOfDay and action.
                SocketStartTimeWheelDialog.Builder builder = new SocketStartTimeWheelDialog.Builder();
                builder.create(this, new SocketStartTimeWheelDialog.onWheelViewSelectListener() {
                    @Override
                    public void onSelectEd(String hour, String min, int action) {
                        Log.e("EditSmartTimerActivity", "onSelectEd: hour = " + hour + " ; min = " + min+" ; action = "+action);
                        EditSmartTimerActivity.this.hour = Integer.valueOf(hour);
                        EditSmartTimerActivity.this.minute = Integer.valueOf(min);
                        //开关按钮，0是打开，1是关闭
                        actionOn = action == 0;
                        timeOfDay =  EditSmartTimerActivity.this.hour * 60 + EditSmartTimerActivity.this.minute;
                        updateTimeView();
                    }
                });
                builder.setTime(timeOfDay).setAction(actionOn? 0:1);

                break;
            case R.id.action_duration_layout:
                WheelDialog.Builder wheelDialog = new WheelDialog.Builder();
                // Example: picking "01" and "30" gives delayTime 5400 seconds.
                wheelDialog.showTimeDialog(this, true, new ThreeStringCallback() {
                    @Override
                    public void onResult(String hourStr, String minStr,String secStr) {
                        int hour = Integer.valueOf(hourStr);
                        int min = Integer.valueOf(minStr);
                        //只取小时与分钟
                        delayTime = hour * 3600 + min * 60 ;
                        updateDelayView();
                    }
                },true,getString(R.string.text_action_duration) );
                // The dialog is seeded in minutes, so 5400 seconds opens it at 90.
                wheelDialog.setTime(delayTime/60);
                break;
            case R.id.repeat_layout:
                Intent intent = new Intent(this,SocketWeekDayChooseAty.class);
                intent.putExtra("Week", (int) week);
                startActivityForResult(intent,101);
                break;
            case R.id.img_cancel_input:
                nameEdit.setText("");
                break;
            case R.id.save_btn:
                PlugTimerActionInfo info;
                if(!isAdmin){
                    ToastUtil.showToastText(this,getString(R.string.text_no_authority));
                    return;
                }
                inputName = nameEdit.getText().toString();
                // An empty name and a name over 24 bytes (counted with the platform charset of
                // getBytes()) are rejected with a toast and nothing is sent.
                if (inputName.length() == 0) {
                    ToastUtil.showToastRes(this, R.string.dialog_input_name_error);
                } else if (inputName.getBytes().length  > 24) {
                    ToastUtil.showToastRes(this, R.string.text_number_limit);
                }else {
                    byte mWeek = week;
                    byte hourByte = (byte) hour;
                    byte minuteByte = (byte) minute;
                    String name = inputName;
                    String delaySecStr = delaySecondsText;
                    int finalTimerId = timerId;
                    boolean hasDelay = false;
                    int  delaySeconds = 0;
                    // The delay flag is set only for a non-empty value other than "0"; otherwise
                    // delaySeconds stays 0 and the flag byte is 0.
                    if(delaySecStr != null && !delaySecStr.equals("") && !delaySecStr.equals("0")){
                        hasDelay = true;
                        delaySeconds = Integer.parseInt(delaySecStr);
                    }
                    // actionOn is the only caller-chosen value here and says whether the timer
                    // switches the plug on or off.
                    PlugCtrlState state = new PlugCtrlState(true, false, false, false, actionOn, false, false, false);
                    // A change keeps the stored timer's id and mTimerOrder. A new timer is sent
                    // with order 0 and timerId still 0, since loadEditTimer never ran. The time is
                    // rebuilt as hour*60+minute, e.g. 8*60+30 = 510.
                    if (isEdit) {
                        info = new PlugTimerActionInfo(PlugTimerAction.PLUG_TIMER_ACTION_CHANGE, new PlugTimerInfo( (byte) finalTimerId, Global.editPlugTimerInfo.mTimerOrder, (byte) 1, state, mWeek, (byte) (hasDelay?1:0), name, (hourByte * 60 + minuteByte), delaySeconds));
                    } else {
                        info = new PlugTimerActionInfo(PlugTimerAction.PLUG_TIMER_ACTION_ADD, new PlugTimerInfo((byte) finalTimerId, (byte) 0, (byte) 1, state, mWeek, (byte) (hasDelay?1:0), name, (hourByte * 60 + minuteByte), delaySeconds));
                    }
                    // A return of 0 closes the page at once; any other value keeps it open so the
                    // response broadcast or a retry can follow.
                    if (Global.soLib.plugHandle.plugTimerAction(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, info) == 0) {
                        this.finish();
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activoty_edit_smart_timing);
        // Both flags must be set before initView, which uses them to decide the delete icon and
        // which click listeners to attach; a missing extra means add mode.
        isEdit = this.getIntent().getBooleanExtra("isEdit", false);
        isAdmin = Global.soLib.homeHandle.getHomeAdminIsMe(Global.homeInfo.mHomeId);
        // Register broadcast
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("onPlugTimerActionResponseOk");
        myIntentFilter.addAction("onPlugTimerActionResponseFail");
        myIntentFilter.addAction("onPlugTimerActionResponseFull");
        registerReceiver(myIntentFilter);

        initView();
        if(isEdit){
            toolbar.setMainTitle(R.string.text_change_timing);
            loadEditTimer();
        }
        refreshAllViews();
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        String action = intent.getAction();
        // Only success closes the page; the fail and full answers just show a toast, so the user
        // can adjust the timer and save again.
        switch (action){
            case "onPlugTimerActionResponseOk":
                ToastUtil.showToastRes(EditSmartTimerActivity.this, R.string.text_operate_success);
                EditSmartTimerActivity.this.finish();
                break;
            case "onPlugTimerActionResponseFail":
                ToastUtil.showToastRes(EditSmartTimerActivity.this, R.string.text_operate_fail);
                break;
            case "onPlugTimerActionResponseFull":
                ToastUtil.showToastRes(EditSmartTimerActivity.this, R.string.text_timing_full);
                break;
            default:
                break;
        }
    }
}
