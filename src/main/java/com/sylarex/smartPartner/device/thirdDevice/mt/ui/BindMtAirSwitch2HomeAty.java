/*
 * Binds an air-switch serial number to the current home. onCreate reads the SN and Mac extras,
 * registers for the server's bind reply and prepares a timeout task. The add button sends the bind
 * request, shows a loading dialog and schedules the timeout on the shared handler. The reply
 * cancels that timeout and then does one of two things: it inserts a device record into the
 * current room and closes with an "added" result, or it shows a failure toast.
 */
package com.sylarex.smartPartner.device.thirdDevice.mt.ui;

import app.util.LoadingDialog;
import app.util.ToastUtil;
import app.util5.NetTimeoutTask;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.ActionFullType;
import com.gl.DeviceBaseInfo;
import com.gl.DeviceMainType;
import com.jiale.home.R;
import com.jiale.home.R.ViewIds;

public class BindMtAirSwitch2HomeAty extends BaseActivity {
    private EditText deviceNameEdt;
    private String deviceSn;
    private String deviceMac;
    private NetTimeoutTask timeoutTask;

    @Override
    public void initView() {
        Button addBtn = findViewById(ViewIds.addBtn);
        ImageView devImgv = findViewById(ViewIds.devImgv);
        deviceNameEdt = findViewById(ViewIds.devNameEdt);
        TextView tipTv = findViewById(ViewIds.addIntroduceTv);
        addBtn.setOnClickListener(this);
        RelativeLayout checkLayout = findViewById(ViewIds.checkLayout);
        CheckBox checkBox = findViewById(ViewIds.checkBox);
        String mtAirSwitch = getString(R.string.text_mt_air_switch);
        // The default device name is prefilled and the cursor is placed after it, so the user can
        // edit or append to it without first tapping at the end.
        deviceNameEdt.setText(mtAirSwitch);
        deviceNameEdt.setSelection(mtAirSwitch.length());
        devImgv.setImageResource(R.drawable.icon_mt_air_switch);
        // The format fills two placeholders, the default device name and the current home's name,
        // so Global.homeInfo must already be set when this screen opens.
        tipTv.setText(String.format(getString(R.string.text_bind_device_to_host), mtAirSwitch, Global.homeInfo.mName));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.addBtn) {
            bindDevice();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bing_mt_air_switch);
        IntentFilter filter = new IntentFilter();
        filter.addAction("fromServerPhoneSetDeviceHome");
        // Only the bind-reply action is registered, and it is the one action handled in
        // onMyReceive.
        registerReceiver(filter);
        deviceSn = getIntent().getStringExtra("SN");
        deviceMac = getIntent().getStringExtra("Mac");
        initView();
        // The timeout task is created after the views. bindDevice only runs from a button click,
        // so the task exists before it is first posted.
        timeoutTask = new NetTimeoutTask(this);
    }

    private void bindDevice() {
        // 绑定设备
        Log.e("fromServerPhone", "bindDevice: homeId = " + Global.homeInfo.mHomeId);
        // The request is keyed by home id and serial number. Its outcome arrives later as the
        // "fromServerPhoneSetDeviceHome" broadcast, not as a return value.
        Global.soLib.deviceHandle.toServerPhoneSetDeviceHome(Global.homeInfo.mHomeId, deviceSn);
        LoadingDialog.showIfNotFinishing(BindMtAirSwitch2HomeAty.this);
        // If no reply arrives within 5000 ms, timeoutTask runs on the handler. onMyReceive removes
        // it when the reply comes first.
        handler.postDelayed(timeoutTask, 5000);
    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "fromServerPhoneSetDeviceHome":
                handler.removeCallbacks(timeoutTask);
                LoadingDialog.dismiss();
                // A "state" of 0 means success. A reply without the extra also reads as 0 and is
                // treated as success.
                if (intent.getIntExtra("state", 0) == 0) {
                    // The record takes the name currently typed in the edit box, the MT main type,
                    // the serial number and the Mac extra. It is placed in Global.currentRoom
                    // using that room's id and order.
                    DeviceBaseInfo info = new DeviceBaseInfo(0, deviceNameEdt.getText().toString(), DeviceMainType.MT, deviceSn, 1, 0, deviceMac, "", "", Global.currentRoom.mRoomId, Global.currentRoom.mOrder);
                    // The new device is stored locally with an INSERT into the current home before
                    // the screen closes.
                    Global.soLib.roomHandle.roomDeviceSet(Global.homeInfo.mHomeId, ActionFullType.INSERT, info);
                    finishWithAddOk();
                }else{
                    ToastUtil.showToastRes(this, R.string.text_add_fail);
                }
                break;
        }
    }

    /**
     * Reports success in two ways: a "CameraAddOk" broadcast for any listening screen, and result
     * code 3 for the caller. Both are sent before finish.
     */
    private void finishWithAddOk(){
        Intent intent = new Intent();
        intent.setAction("CameraAddOk");
        sendBroadcast(intent);
        setResult(3);
        finish();
    }
}
