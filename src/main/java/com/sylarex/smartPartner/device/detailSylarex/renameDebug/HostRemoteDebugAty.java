/*
 * Shows the remote-assist state of the current device and lets the user switch it on or off.
 * initView sends a CHECK query, and the reply sets the switch and the port display. Each click
 * sends SET_ON or SET_OFF to match the switch, shows a loading dialog and arms a 60 s timeout. The
 * device's reply, or the timeout, then settles the switch and the port card.
 */
package com.sylarex.smartPartner.device.detailSylarex.renameDebug;

import app.util.LoadingDialog;
import app.util.ToastUtil;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.CheckSetOnOff;
import com.jiale.home.R;

public class HostRemoteDebugAty extends BaseActivity {

    private Switch debugSwitch;
    private TextView portText;
    private CardView portView;
    /**
     * The last state the device confirmed; a failure reply restores the switch to it.
     */
    private boolean debugEnabled;

    /**
     * The click has already toggled the switch, so on timeout the toggle is reversed to show the
     * unconfirmed state.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            LoadingDialog.dismiss();
            ToastUtil.showToastRes(HostRemoteDebugAty.this, R.string.text_request_time_out);
            debugSwitch.setChecked(!debugSwitch.isChecked());
        }
    };

    @Override
    public void initView() {
        debugSwitch = findViewById(R.id.debug_switch);
        portView = findViewById(R.id.port_view);
        portText = findViewById(R.id.text_port);
        // The initial query uses no loading dialog or timeout; its answer comes back as the same
        // "fromDeviceRemoteAssistOk" broadcast.
        Global.soLib.deviceHandle.toDeviceRemoteAssist(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, CheckSetOnOff.CHECK);
        debugSwitch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The Switch has already toggled when the click arrives, so isChecked is the state being
        // requested.
        if (debugSwitch.isChecked()) {
            Log.e("HostRemoteDebugAty", " SET_ON++++++++++++++++++++++++++++++++++++++ name:" + Global.deviceInfo.mName + " id:" + Global.deviceInfo.mDeviceId);
            Global.soLib.deviceHandle.toDeviceRemoteAssist(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, CheckSetOnOff.SET_ON);
        } else {
            Global.soLib.deviceHandle.toDeviceRemoteAssist(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, CheckSetOnOff.SET_OFF);
        }
        LoadingDialog.showIfNotFinishing(this);
        // 60 * 1000 ms, i.e. one minute, before the timeout reverts the switch.
        handler.postDelayed(timeoutRunnable, 60 * 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.host_remote_debug_layout);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("fromDeviceRemoteAssistOk");
        intentFilter.addAction("fromDeviceRemoteAssistFail");
        registerReceiver(intentFilter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Every broadcast, success or failure, closes the dialog and cancels a pending timeout.
        LoadingDialog.dismiss();
        handler.removeCallbacks(timeoutRunnable);
        switch (intent.getAction()) {
            case "fromDeviceRemoteAssistOk":
                // Treated as off when the "onOff" extra is missing.
                debugEnabled = intent.getBooleanExtra("onOff", false);
                debugSwitch.setChecked(debugEnabled);
                if (debugEnabled) {
                    if (portView.getVisibility() == View.INVISIBLE) {
                        portView.setVisibility(View.VISIBLE);
                    }
                    // Shows 0 when the "port" extra is missing.
                    portText.setText(intent.getIntExtra("port", 0) + "");
                } else {
                    if (portView.getVisibility() == View.VISIBLE) {
                        portView.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case "fromDeviceRemoteAssistFail":
                debugSwitch.setChecked(debugEnabled);
                // An "action" extra of 0, or no extra, restores the switch without a toast.
                if (intent.getIntExtra("action", 0) != 0) {
                    ToastUtil.showToastRes(this, R.string.text_operate_fail);
                }
                break;
            default:
                break;
        }
    }
}
