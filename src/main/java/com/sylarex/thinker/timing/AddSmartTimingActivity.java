/*
 * Screen for creating or editing one timer on the current device. A timer has a name, a time of
 * day in minutes, a weekday mask and up to five device actions. Add mode starts from an empty
 * SmartPiTimerFull. Edit mode shows name, time and week from Global.piTimerList at editPos and
 * requests full details, which arrive through Global.smartPiTimerFull on a smartPiTimerDetailGetOk
 * broadcast. Action editors share the timer through Global.smartPiTimerFull and return on request
 * code 10; the weekday picker returns on 101. Save and delete go through
 * Global.soLib.smartPiHandle, and a set reply either closes the screen or reports a full timer
 * table.
 */
package com.sylarex.thinker.timing;

import app.util.DialogUtil;
import app.util.LoadingDialog;
import app.util.ToastUtil;
import app.util.WheelDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.TextInputUtil;
import app.util5.ActionTextHelper;
import app.util5.DeviceAddUtils;
import app.util5.NetTimeoutTask;
import app.util5.TimeFormat;
import app.devicestate.DeviceDisplayHelper;
import app.widget.ThreeStringCallback;

import com.sylarex.smartPartner.device.slave.doorLock.authorizePassword.WeekDayChooseAty;
import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.global.been.DevDrawableAndStateInfo;
import com.sylarex.smartPartner.global.been.MarcoActionInfo;
import com.sylarex.smartPartner.main.scene.action.ActionSetInfoActivity;
import com.gl.DeviceInfo;
import com.gl.SingleTimerActionType;
import com.gl.SmartPiTimerAction;
import com.gl.SmartPiTimerFull;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

import listener.DialogClickListener;
import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

public class AddSmartTimingActivity extends BaseActivity implements ThreeStringCallback, CommonToolbar.RightListener, CommonToolbar.LeftListener {

    private ImageView remarkIndicator;
    private EditText timerNameInput;
    /**
     * Created on the first save and reused after that; removed from the handler when either set
     * reply arrives.
     */
    private NetTimeoutTask timeoutTask;
    /**
     * In edit mode this is null until the detail reply arrives. It is replaced from
     * Global.smartPiTimerFull each time an action editor returns OK.
     */
    private SmartPiTimerFull timerFull;
    /**
     * The adapter holds this same list, so refreshActions clears and refills it rather than
     * replacing it.
     */
    private final List<MarcoActionInfo> actionList = new ArrayList<>();
    private HeaderAndFooterWrapper adapterWrapper;
    private boolean isAdd;
    private int editPos = 0;

    private TextView actionTimeText;
    private TextView repeatText;
    /**
     * Minutes since midnight; for example, 07:30 is 7*60+30 = 450.
     */
    private int timeMinutes;
    /**
     * Repeat days as an int mask from WeekDayChooseAty, cast to byte before formatting.
     */
    private int weekMask = 0;
    /**
     * Only seeds the name input; rightClick reads the input text instead.
     */
    private String timerName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_smart_timing_layout);
        // Defaults to true, so a launch without the extra opens in add mode.
        isAdd = getIntent().getBooleanExtra("isAdd", true);
        editPos = getIntent().getIntExtra("editPos", 0);
        IntentFilter filter = new IntentFilter();
        filter.addAction("smartPiTimerDetailGetOk");
        filter.addAction("smartPiTimerSetOk");
        filter.addAction("smartPiTimerSetFull");
        // These are the three reply actions that onMyReceive switches on.
        registerReceiver(filter);
        // Must follow reading isAdd and editPos, because initView branches on both.
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "smartPiTimerDetailGetOk":
                // The detail reply overwrites the name and time shown from the cached list entry.
                // weekMask keeps the value read in initView.
                timerFull = Global.smartPiTimerFull;
                timeMinutes = timerFull.mTime;
                timerNameInput.setText(timerFull.mName);
                timerNameInput.setSelection(timerNameInput.getText().length());
                actionTimeText.setText(TimeFormat.formatClock(timeMinutes));
                refreshActions();
                break;
            case "smartPiTimerSetOk":
                // Cancels the 5-second task posted by rightClick so it does not run after the
                // reply.
                handler.removeCallbacks(timeoutTask);
                LoadingDialog.dismiss();
                finish();
                break;
            case "smartPiTimerSetFull":
                LoadingDialog.dismiss();
                // A full table keeps the screen open so the user can back out; the task is still
                // cancelled.
                handler.removeCallbacks(timeoutTask);
                ToastUtil.showToastRes(this, R.string.text_timer_full);
                break;
        }
    }

    @Override
    public void onResult(String selectedHour, String selectedMinute, String selectedSecond) {
        // Integer.valueOf throws on non-numeric text, and seconds are ignored. For example, "08"
        // and "15" give 8*60+15 = 495.
        int selectedHourI = Integer.valueOf(selectedHour);
        int selectedMinuteI = Integer.valueOf(selectedMinute);
        timeMinutes = selectedHourI * 60 + selectedMinuteI;
        actionTimeText.setText(TimeFormat.formatClock(timeMinutes));
    }

    @Override
    public void initView() {
        CardView actionTimeLayout = findViewById(R.id.action_time_layout);
        actionTimeText = findViewById(R.id.text_action_time);
        CardView repeatLayout = findViewById(R.id.repeat_layout);
        repeatText = findViewById(R.id.text_repeat);
        RecyclerView actionListView = findViewById(R.id.actionListView);

        timerNameInput = findViewById(R.id.editTimerName);
        remarkIndicator = findViewById(R.id.remarkDot);
        Button delBtn = findViewById(R.id.del_btn);
        CommonToolbar toolbar = findViewById(R.id.title_bar);
        toolbar.setRightClick(this);
        toolbar.setLeftClick(this);
        delBtn.setOnClickListener(this);
        // Delete needs an existing timer, so the button is hidden in add mode.
        delBtn.setVisibility(isAdd ? View.GONE : View.VISIBLE);
        bindNameFilter();

        actionTimeLayout.setOnClickListener(this);
        repeatLayout.setOnClickListener(this);

        actionListView.setLayoutManager(new LinearLayoutManager(this));
        ActionAdapter adapter = new ActionAdapter(this, actionList);
        // The wrapper appends a footer row after the actions, so adapter position
        // actionList.size() is the footer.
        adapterWrapper = new HeaderAndFooterWrapper<>(adapter);
        actionListView.setLayoutManager(new LinearLayoutManager(this));
        actionListView.setNestedScrollingEnabled(false);
        actionListView.setHasFixedSize(true);
        actionListView.setFocusable(false);

        View footerView = LayoutInflater.from(this).inflate(R.layout.footer_scene_add_more_view, actionListView, false);
        ((TextView) footerView.findViewById(R.id.footetTv)).setText(R.string.text_add_exec_action);
        adapterWrapper.addFootView(footerView);

        actionListView.setAdapter(adapterWrapper);
        actionListView.addOnItemTouchListener(new RecyclerItemTouchListener(this, actionListView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                OnItemClickListener.super.onItemClick(view, position);
                // With three actions, positions 0 to 2 edit an action and position 3, the footer,
                // adds one.
                if (position == actionList.size()) {
                    // Adding is refused once five actions exist.
                    if (actionList.size() == 5) {
                        ToastUtil.showToastRes(AddSmartTimingActivity.this, R.string.text_only_ten);
                        return;
                    }
                    // Hands the timer to the picker through Global.smartPiTimerFull;
                    // onActivityResult reads it back on request code 10.
                    Global.smartPiTimerFull = AddSmartTimingActivity.this.timerFull;
                    Intent intent = new Intent(AddSmartTimingActivity.this, SmartTimingDeviceChooseActivity.class);
                    intent.putExtra("isInsertAction", true);
                    startActivityForResult(intent, 10);
                } else {
                    // Rows whose device was not found have null deviceInfo and cannot be opened
                    // for editing.
                    Global.addActionDev = actionList.get(position).deviceInfo;
                    if (Global.addActionDev != null) {
                        Intent intent = new Intent(AddSmartTimingActivity.this, ActionSetInfoActivity.class);
                        intent.putExtra("isEdit", true);
                        intent.putExtra("editPos", position);
                        intent.putExtra("isSmartTimingAction", true);
                        startActivityForResult(intent, 10);
                    }
                }
            }
        }));

        if (isAdd) {
            // A new timer starts with an empty action list, so the screen shows only the footer
            // row.
            timerFull = new SmartPiTimerFull(0, "", 0,
                    0, true, new ArrayList<SmartPiTimerAction>());
        } else {
            int timer_id = getIntent().getIntExtra("timerId", 0);
            // Asks for the full timer including its actions. The reply arrives later as
            // smartPiTimerDetailGetOk.
            Global.soLib.smartPiHandle.toDeviceSmartPiTimerDetail(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, timer_id);

            // Name, time and week are shown at once from the cached list entry at editPos, before
            // the detail reply arrives.
            weekMask = Global.piTimerList.get(editPos).mWeek;
            timeMinutes = Global.piTimerList.get(editPos).mTime;
            timerName = Global.piTimerList.get(editPos).mName;
        }
        timerNameInput.setText(timerName);
        actionTimeText.setText(TimeFormat.formatClock(timeMinutes));
        repeatText.setText(TimeFormat.formatWeekDays((byte) weekMask, this));
    }

    class ActionAdapter extends CommonAdapter<MarcoActionInfo> {

        public ActionAdapter(Context context, List<MarcoActionInfo> datas) {
            super(context, R.layout.item_action_layout, datas);
        }

        @Override
        public void convert(ViewHolder holder, MarcoActionInfo actionInfo, int position) {

            // Offline devices are drawn with a gray filter. The else branch clears it because a
            // recycled view may still carry the filter from another row.
            DevDrawableAndStateInfo devInfo = DeviceDisplayHelper.getDeviceIconAndState(
                    AddSmartTimingActivity.this,actionInfo.deviceInfo);
            holder.setImageResource(R.id.actionImgv,devInfo.getDevIcon());
            if (devInfo.getState()==DevDrawableAndStateInfo.State.OFFLINE){
                ((ImageView)holder.getView(R.id.actionImgv)).setColorFilter(Color.GRAY);
            }else {
                ((ImageView)holder.getView(R.id.actionImgv)).clearColorFilter();
            }
            String roomName = DeviceAddUtils.getRoomName(AddSmartTimingActivity.this,
                    actionInfo.deviceInfo);
            holder.setText(R.id.roomNameTv, roomName);
            // When no device matched the action's sub id, a deleted-device label replaces the
            // name.
            holder.setText(R.id.devNameTv, actionInfo.deviceInfo == null ? getString(R.string.text_had_del_decive) : actionInfo.deviceInfo.mName);
            holder.setText(R.id.actionDurationTv, ActionTextHelper.describeDelayAction(actionInfo, AddSmartTimingActivity.this));
            TextView actionText = holder.getView(R.id.actionTv);
            actionText.setText(ActionTextHelper.parseAction(AddSmartTimingActivity.this, actionInfo));
        }
    }

    // 根据定时器的动作列表刷新执行动作
    private void refreshActions() {
        // Does nothing until timerFull and its action list exist, so an edit screen shows no
        // actions before the detail reply.
        if (timerFull != null && timerFull.mActionList != null) {
            actionList.clear();
            // All devices of the home are fetched once per refresh and matched to each action by
            // mSubId.
            List<DeviceInfo> deviceList = Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId);
            MarcoActionInfo actionInfo;
            for (SmartPiTimerAction timerAction : timerFull.mActionList) {
                actionInfo = new MarcoActionInfo();
                actionInfo.timerAction = timerAction;
                for (DeviceInfo deviceInfo : deviceList) {
                    // There is no break, so when several devices share a sub id the last one in
                    // the list wins. No match leaves deviceInfo null.
                    if (deviceInfo.mSubId == timerAction.mSubId) {
                        actionInfo.deviceInfo = deviceInfo;
                    }
                }
                actionList.add(actionInfo);
            }
            // Notifies through the wrapper, since that is the adapter attached to the
            // RecyclerView.
            adapterWrapper.notifyDataSetChanged();
        }
    }

    private void bindNameFilter(){
        // Emoji filters keep emoji out of the name, which also bounds its byte length checked in
        // rightClick.
        timerNameInput.setFilters(TextInputUtil.createEmojiFilters());
        timerNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The indicator is selected whenever the name is non-empty.
                remarkIndicator.setSelected(s.toString().length() != 0);
            }
        });
    }

    @Override
    public void leftClick() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10 covers both adding and editing an action. On OK the timer is re-read from
        // Global.smartPiTimerFull, where it was handed over before launch.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            timerFull = Global.smartPiTimerFull;
            refreshActions();
        }
        if (requestCode == 101 && resultCode == RESULT_OK) {
            // The mask comes back in the Week extra and defaults to 0 if absent.
            weekMask = data.getIntExtra("Week", 0);
            repeatText.setText(TimeFormat.formatWeekDays((byte) weekMask, this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_time_layout:
                WheelDialog.Builder builder = new WheelDialog.Builder();
                builder.showTimeDialog(this, true, this, false,
                        getString(R.string.text_action_time));
                // The wheel is set to the current time after the dialog is built, so it opens on
                // the stored value.
                builder.setTime(timeMinutes);
                break;
            case R.id.repeat_layout:
                Intent intent = new Intent(this, WeekDayChooseAty.class);
                // Passes the current mask so the picker starts from the existing selection.
                intent.putExtra("Week", weekMask);
                startActivityForResult(intent, 101);
                break;
            case R.id.del_btn:
                DialogUtil.showConfirmDialog(this, R.string.delete_confirm, new DialogClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // Delete sends the cached entry at editPos rather than timerFull, so it
                        // works before the detail reply. No loading dialog or timeout is started
                        // here.
                        Global.soLib.smartPiHandle.toDeviceSmartPiTimerSetSimple(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, SingleTimerActionType.DELETE, Global.piTimerList.get(editPos));
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
        }
    }

    @Override
    public void rightClick() {
        // This local name shadows the timerName field and is the value that is saved.
        String timerName = timerNameInput.getText().toString().trim();
        if (TextUtils.isEmpty(timerName)) {
            ToastUtil.showToastRes(this,R.string.text_please_input_name);
            return;
        }
        Log.e("YKBMiniAddTimer", "length::::" + timerName.getBytes().length);
        // The limit is on bytes in the platform default charset, UTF-8 on Android. Eight
        // three-byte Chinese characters (24 bytes) pass, and nine (27 bytes) fail.
        if (timerName.getBytes().length > 24) {
            ToastUtil.showToastRes(this, R.string.text_number_limit);
            return;
        }

        SingleTimerActionType type;
        if (isAdd) {
            type = SingleTimerActionType.INSERT;
        } else {
            // In edit mode timerFull stays null until the detail reply, so saving before then does
            // nothing.
            if (timerFull == null) {
                return;
            }
            type = SingleTimerActionType.UPDATE;
        }
        // Form values are copied into timerFull only at save time, together with the actions
        // already in it.
        timerFull.mName = timerName;
        timerFull.mTime = timeMinutes;
        timerFull.mWeek = weekMask;
        LoadingDialog.showIfNotFinishing(this);
        if (timeoutTask == null) {
            timeoutTask = new NetTimeoutTask(this);
        }
        // A 5000 ms guard, removed by either set reply in onMyReceive.
        handler.postDelayed(timeoutTask, 5000);
        // The reply arrives as smartPiTimerSetOk, which closes the screen, or as
        // smartPiTimerSetFull, which keeps it open.
        Global.soLib.smartPiHandle.toDeviceSmartPiTimerSet(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, type, timerFull);
    }
}
