/*
 * Shows one cycle timer of the current socket in four number fields and a weekday line, and saves
 * it with plugCycleArmSet. Values come either from extras or, when there is no "SwitchId" extra,
 * from a list request to the device whose reply fills Global.cycleArmInfoList. Replies arrive
 * through the receiver registered in onCreate and are handled in onMyReceive. A list reply refills
 * the fields; any other registered reply ends the save by closing the loading dialog and the page.
 */
package com.sylarex.smartPartner.device.detailSylarex.wifiSocket;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gl.PlugCycleArmInfo;
import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;

import app.util.LoadingDialog;
import app.util5.TimeFormat;

/**
 * Edits one cycle timer of the current socket (extras "SwitchId", "DAY_OF_WEEK", "StartTime",
 * "EndTime" in minutes of the day, "mTimeO" and "mTimef" minutes on and off, "finalState"): within
 * the period on the chosen days the socket is on for mTimeO minutes, then off for mTimef, again
 * and again. Opened without them (from the socket's page), it shows the cycle the socket keeps.
 */
public class EditCycFourActivity extends BaseActivity implements CommonToolbar.RightListener {

    /**
     * The cycle slot this page edits; 1 unless the extra says otherwise.
     */
    private byte switchId;
    /**
     * The weekday selection, shown through TimeFormat and sent unchanged in the saved cycle.
     */
    private byte week;
    private byte finalState;
    private EditText startEdit;
    private EditText endEdit;
    private EditText onEdit;
    private EditText offEdit;
    private TextView weekText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_cyc_four_activity);
        // With no extras, an empty Bundle makes every read below fall back to its default.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        switchId = (byte) extras.getInt("SwitchId", 1);
        week = extras.getByte("DAY_OF_WEEK", (byte) 0);
        finalState = extras.getByte("finalState", (byte) 0);
        IntentFilter filter = new IntentFilter();
        filter.addAction("onPlugCycleArmSet");
        filter.addAction("onPlugCycleArmListGet");
        // The receiver is registered before the list request is sent, so its reply is not missed.
        registerReceiver(filter);
        // initView must come before show, because show writes into the fields initView finds.
        initView();
        show(extras.getInt("StartTime", 0), extras.getInt("EndTime", 0), extras.getInt("mTimeO", 0),
                extras.getInt("mTimef", 0));
        if (!extras.containsKey("SwitchId")) {
            Global.soLib.plugHandle.plugCycleArmListGet(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        }
    }

    /** Shows a cycle: its period in minutes of the day, its minutes on and off, and its days. */
    private void show(int start, int end, int on, int off) {
        startEdit.setText(String.valueOf(start));
        endEdit.setText(String.valueOf(end));
        onEdit.setText(String.valueOf(on));
        offEdit.setText(String.valueOf(off));
        weekText.setText(TimeFormat.formatWeekDays(week, this));
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = findViewById(R.id.title_bar);
        toolbar.setMainTitle(R.string.text_control_recyle);
        toolbar.setRightText(getString(R.string.text_save));
        toolbar.setRightClick(this);
        startEdit = findViewById(R.id.start_edit);
        endEdit = findViewById(R.id.end_edit);
        onEdit = findViewById(R.id.on_edit);
        offEdit = findViewById(R.id.off_edit);
        weekText = findViewById(R.id.week_tv);
        weekText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.week_tv) {
            Intent intent = new Intent(this, SocketWeekDayChooseAty.class);
            intent.putExtra("Week", (int) week);
            // The chooser receives the current days and returns the new ones as the "Week" extra
            // under request code 101.
            startActivityForResult(intent, 101);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == RESULT_OK) {
            week = (byte) data.getIntExtra("Week", 0);
            weekText.setText(TimeFormat.formatWeekDays(week, this));
        }
    }

    /**
     * A blank or non-numeric field is read as 0.
     */
    private static int minutes(EditText edit) {
        try {
            return Integer.parseInt(edit.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void rightClick() {
        LoadingDialog.showIfNotFinishing(this);
        // On and off minutes are narrowed to short. Start and end are minutes of the day, so 480
        // means 08:00.
        PlugCycleArmInfo info = new PlugCycleArmInfo(switchId, (byte) 1, (short) minutes(onEdit),
                (short) minutes(offEdit), finalState, week, minutes(startEdit), minutes(endEdit), "");
        // The loading dialog stays up until the set reply reaches onMyReceive.
        Global.soLib.plugHandle.plugCycleArmSet(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, info);
    }

    @Override
    public void onMyReceive(Intent intent) {
        if ("onPlugCycleArmListGet".equals(intent.getAction())) {
            // Each entry with the same switch id overwrites the fields, so the last match wins.
            // With no match, the fields keep the values from the extras.
            for (PlugCycleArmInfo info : Global.cycleArmInfoList) {
                if (info.getSwitchId() == switchId) {
                    week = info.getWeek();
                    finalState = info.getFinalState();
                    show(info.getStartTime(), info.getEndTime(), info.getOnTimer(), info.getOffTimer());
                }
            }
            return;
        }
        // Any other registered action, here the set reply, closes the dialog and the page.
        LoadingDialog.dismiss();
        finish();
    }
}
