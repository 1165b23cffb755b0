/*
 * Manages the phone alarm of the home held in Global.editHome: it lists that home's alarm phone
 * numbers, lets the home's admin delete or add numbers, and turns the alarm on or off. Each change
 * is sent as a request through Global.soLib.userHandle, and its result comes back as a broadcast
 * handled in onMyReceive. onMyReceive copies Global.phoneList into phoneNumbers, sets the switch
 * from the server state, or fetches the list again. lastAlarmOn keeps the last state the server
 * confirmed, so a cancelled dialog can put the switch back. timeoutRunnable stops the refresh
 * spinner when no reply comes in time.
 */
package com.sylarex.smartPartner.more.phoneAlarm;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.ActionFullType;
import com.gl.ActionType;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

public class PhoneAlarmHomeManagerAty extends BaseActivity {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView hostNameText;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;
    private PhoneNumAdapter phoneAdapter;
    private HeaderAndFooterWrapper wrapperAdapter;
    private boolean isAdmin;
    private Switch alarmSwitch;

    private String homeId;
    private final List<String> phoneNumbers = new ArrayList<String>();

    /**
     * Posted on pull-to-refresh (3 s) and after a phone-set reply (5 s). Any broadcast handled in
     * onMyReceive removes it first, so it only fires when nothing came back.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            refreshLayout.setRefreshing(false);
            Toast.makeText(PhoneAlarmHomeManagerAty.this, R.string.text_request_time_out, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Static, and acts only for type 1. It does not change phoneNumbers itself; the list is
     * fetched again when a "voiceAlarmDevPhoneSetRespOk" broadcast arrives.
     */
    private static void deletePhoneNum(int type, String phoneNum, DialogInterface dialogInterface, int which) {
        if (type == 1) {//delete
            Global.soLib.userHandle.toServerPhoneAlarmPhoneSet(Global.editHome.mHomeId, ActionFullType.DELETE, phoneNum, "");
        }
    }

    /**
     * With numbers present, confirming asks the server to turn the alarm on. The switch stays
     * checked from the tap until the switch reply sets its real state. With no numbers, confirming
     * opens the add-number screen instead.
     */
    private void onSwitchConfirm(boolean isConfirm, DialogInterface dialogInterface, int which) {
        if (isConfirm) {
            if (phoneNumbers.size() > 0) {
                Global.soLib.userHandle.toServerPhoneAlarmSwitch(homeId, ActionType.MODIFY, true);
            } else {
                startActivity(new Intent(PhoneAlarmHomeManagerAty.this, AddPhoneAlarmNumAty.class));
            }
        }
    }

    /**
     * Stays false until the CHECK reply from initView arrives.
     */
    private boolean lastAlarmOn = false;

    /**
     * Used for both the negative button and a back or outside-tap cancel, so every way out of the
     * dialog except confirming puts the switch back.
     */
    private void onSwitchCancel(DialogInterface dialogInterface, int which) {
        alarmSwitch.setChecked(lastAlarmOn);
    }
    /**
     * Overwrites the dialogBuilder and dialog fields on each call. With isConfirm false there is
     * no cancel hook, and onSwitchConfirm ignores the positive button, so callers must reset the
     * switch themselves before showing it.
     */
    private void showAlarmDialog(int resHintText, boolean isConfirm, int negativeText, int positiveText) {
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.text_tip).setMessage(resHintText);
        dialogBuilder.setPositiveButton(positiveText, (dialog, which) -> onSwitchConfirm(isConfirm, dialog, which));
        if (isConfirm) {
            dialogBuilder.setNegativeButton(negativeText, (dialog, which) -> onSwitchCancel(dialog, which));
            dialogBuilder.setOnCancelListener(dialog -> onSwitchCancel(dialog, 0));
        }
        dialog = dialogBuilder.create();
        dialog.show();
    }

    private void showDeleteDialog(String phoneNum, String content, int text, int type) {
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.text_tip).setMessage(content);
        dialogBuilder.setPositiveButton(text, (dialog, which) -> deletePhoneNum(type, phoneNum, dialog, which));
        dialogBuilder.setNegativeButton(R.string.text_cancel, null);
        dialog = dialogBuilder.create();
        dialog.show();

    }


    @Override
    public void initView() {
        CommonToolbar commonToolbar = (CommonToolbar) findViewById(R.id.viewBar);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        hostNameText = (TextView) findViewById(R.id.alarm_host_name);
        alarmSwitch = (Switch) findViewById(R.id.open_alarm);

        phoneAdapter = new PhoneNumAdapter(this, phoneNumbers);
        // The wrapper adds the footer row, so list changes are notified on wrapperAdapter, not
        // phoneAdapter.
        wrapperAdapter = new HeaderAndFooterWrapper(phoneAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(wrapperAdapter);

        View view = LayoutInflater.from(this).inflate(R.layout.add_alarm_phone_footer_layout, recyclerView, false);
        wrapperAdapter.addFootView(view);
        // Footer clicks go to onClick, which handles them under R.id.ll_footer_add.
        view.setOnClickListener(this);

        // Relies on the caller having set Global.editHome before starting this activity.
        homeId = Global.editHome.mHomeId;
        hostNameText.setText(Global.editHome.mName);
        // A user is admin only if the home's admin name equals the current username. onClick still
        // checks isAdmin on every tap.
        isAdmin = TextUtils.equals(Global.editHome.mAdmin, Global.soLib.mApi.getCurUsername());
        alarmSwitch.setClickable(isAdmin);

        // Two startup requests, one for the number list and one CHECK of the switch state. Both
        // answer by broadcast.
        Global.soLib.userHandle.toServerPhoneAlarmPhoneGet(homeId);
        Global.soLib.userHandle.toServerPhoneAlarmSwitch(homeId, ActionType.CHECK, true);
        alarmSwitch.setOnClickListener(this);

        refreshLayout.setColorSchemeResources(R.color.app_theme);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Global.soLib.userHandle.toServerPhoneAlarmPhoneGet(homeId);
                handler.postDelayed(timeoutRunnable, 3000);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_alarm:
                if (isAdmin) {
                    // A Switch flips its checked state before onClick runs, so checked here means
                    // the user is trying to turn the alarm on.
                    if (alarmSwitch.isChecked()) {
                        if (phoneNumbers.size() > 0) {
                            showAlarmDialog(R.string.text_host_alarm_tip, true, R.string.text_not_subscribe, R.string.text_subscribe);
                        } else {
                            // Without numbers the alarm cannot be turned on, so the switch is
                            // forced off. lastAlarmOn is also set false, so a later cancel keeps
                            // it off.
                            alarmSwitch.setChecked(false);
                            lastAlarmOn = false;
                            showAlarmDialog(R.string.text_unset_phone_num, true, R.string.text_cancel, R.string.text_setting);
                        }
                    } else {
                        // Turning the alarm off needs no confirmation; the switch reply later
                        // confirms the state.
                        Global.soLib.userHandle.toServerPhoneAlarmSwitch(homeId, ActionType.MODIFY, false);
                    }
                } else {
                    // A non-admin's tap is undone at once, and the dialog is only a notice.
                    alarmSwitch.setChecked(lastAlarmOn);
                    showAlarmDialog(R.string.text_no_need_admin, false, R.string.text_confirm, R.string.text_confirm);
                }
                break;
            case R.id.ll_footer_add:
                if (isAdmin) {
                    startActivity(new Intent(PhoneAlarmHomeManagerAty.this, AddPhoneAlarmNumAty.class));
                } else {
                    showAlarmDialog(R.string.text_no_need_admin, false, R.string.text_confirm, R.string.text_confirm);
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_alarm_home_managment);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("voiceAlarmPhoneGetRespOk");
        intentFilter.addAction("voicePhoneAlarmSwitchRespOk");
        intentFilter.addAction("voiceAlarmDevPhoneSetRespOk");
        registerReceiver(intentFilter);
        initView();

    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        Log.e("PhoneAlarmManagerAty", "onMyReceive: " + intent.getAction());
        // Any of the three registered broadcasts counts as a reply, so the pending timeout and the
        // spinner are cleared before the action is checked.
        handler.removeCallbacks(timeoutRunnable);
        refreshLayout.setRefreshing(false);
        switch (intent.getAction()) {
            case "voiceAlarmPhoneGetRespOk":
                // A null Global.phoneList leaves the numbers already shown unchanged.
                if (Global.phoneList != null) {
                    phoneNumbers.clear();
                    phoneNumbers.addAll(Global.phoneList);
                    wrapperAdapter.notifyDataSetChanged();
                }
                break;

            case "voicePhoneAlarmSwitchRespOk":
                // A missing extra reads as off.
                boolean alarmSwitchOn = intent.getBooleanExtra("alarmOn", false);
                alarmSwitch.setChecked(alarmSwitchOn);
                lastAlarmOn = alarmSwitchOn;
                break;
            case "voiceAlarmDevPhoneSetRespOk":
                // A phone-set reply starts the spinner and a 5 s timeout, then fetches the list
                // again; that reply clears both.
                refreshLayout.setRefreshing(true);
                handler.postDelayed(timeoutRunnable, 5000);
                Global.soLib.userHandle.toServerPhoneAlarmPhoneGet(homeId);
                break;
        }
    }

    /**
     * Inner, not static, so the delete button can read isAdmin and call showDeleteDialog of this
     * activity.
     */
    class PhoneNumAdapter extends CommonAdapter<String> {
        public PhoneNumAdapter(Context context, List<String> datas) {
            super(context, R.layout.item_alarm_phone_num, datas);
        }

        @Override
        public void convert(ViewHolder holder, final String phoneNum, final int position) {
            holder.setText(R.id.devName, phoneNum);
            ImageView imageView = (ImageView) holder.getView(R.id.img_remote_chose);
            imageView.setImageResource(R.drawable.delete);
            holder.getView(R.id.img_remote_chose).setVisibility(View.VISIBLE);
            holder.getView(R.id.img_remote_chose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps from non-admins do nothing. The message is the phone-number label, then
                    // the number, then the not-receive text, and type 1 makes the confirm button
                    // delete.
                    if (isAdmin) {
                        StringBuffer stringBuffer = new StringBuffer();
                        stringBuffer.append(getResources().getString(R.string.text_phone_num));
                        stringBuffer.append(phoneNum);
                        stringBuffer.append(getResources().getString(R.string.text_not_receive_sms));
                        showDeleteDialog(phoneNum, stringBuffer.toString(), R.string.text_confirm, 1);
                    }
                }
            });
        }
    }
}
