/*
 * Lets the user type a device MAC, asks the server for its serial number, and opens the bind
 * screen only if that serial is not already in the current home. The add button sends the
 * uppercased MAC and starts a 5-second timeout. The SN-OK broadcast cancels the timeout and
 * compares the serial with every device in the home, then either warns about a repeat or moves on.
 * The SN-fail broadcast shows a failure toast instead. The toolbar's right button switches to
 * scan-based setup and closes this screen.
 */
package com.sylarex.smartPartner.device.thirdDevice.mt.ui;

import app.util.DialogUtil;
import app.util.LoadingDialog;
import app.util.ToastUtil;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.device.thirdDevice.mt.MtAirSwitchScanConfig;
import com.gl.DeviceInfo;
import com.jiale.home.R;
import com.jiale.home.R.ViewIds;

import java.util.List;

import app.util5.NetTimeoutTask;
import listener.DialogClickListener;

public class MtAirSwitchManualConfig extends BaseActivity {

    private CommonToolbar toolbar;
    private EditText macEdt;
    private Button addBtn;
    private NetTimeoutTask checkSnTimeoutTask;

    @Override
    public void initView() {
        toolbar = findViewById(ViewIds.title);
        macEdt = findViewById(ViewIds.macEdt);
        addBtn = findViewById(ViewIds.addBtn);
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // Switching to scan setup starts the scan screen and closes this one, so pressing
                // back does not return here.
                startActivity(new Intent(MtAirSwitchManualConfig.this, MtAirSwitchScanConfig.class));
                finish();
            }
        });
        addBtn.setOnClickListener(this);
        // onCreate calls initView after registering the receiver, so this task exists before the
        // first click can post it.
        checkSnTimeoutTask = new NetTimeoutTask(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == ViewIds.addBtn) {
            String mac = macEdt.getText().toString();
            // Only an empty field is rejected here, with a hint dialog and no request. Other text,
            // including spaces, is sent as typed apart from uppercasing.
            if (TextUtils.isEmpty(mac)) {
                DialogUtil.showResDialog(this, R.string.text_mt_air_switch_manaul_hint, new DialogClickListener() {
                }, null, false, R.string.text_confirm, R.string.cancel);
                return;
            }
            LoadingDialog.show(this, false);
            // If neither SN broadcast arrives within 5000 ms, the timeout task runs on the
            // handler.
            handler.postDelayed(checkSnTimeoutTask, 5 * 1000);
            // The MAC is uppercased before sending, so lower-case input reaches the server in the
            // same form.
            Global.soLib.mtHandle.toServerMacCheckSN(mac.toUpperCase());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mt_air_switch_manual_config);
        IntentFilter filter = new IntentFilter();
        filter.addAction("fromServerMacCheckSNOk");
        filter.addAction("fromServerMacCheckSNFail");
        registerReceiver(filter);
        initView();
    }

    /**
     * Only the SN is passed to the bind screen. The deviceSubType argument is not used, and the
     * bind screen reads a null Mac.
     */
    private void jumpToBindPage(String deviceSn, int deviceSubType) {
        Intent intent = new Intent(MtAirSwitchManualConfig.this, BindMtAirSwitch2HomeAty.class);
        intent.putExtra("SN", deviceSn);
        startActivityForResult(intent, 1001);
        finish();
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "fromServerMacCheckSNOk":
                handler.removeCallbacks(checkSnTimeoutTask);
                LoadingDialog.dismiss();
                Bundle bundle = intent.getExtras();
                // The serial comes from the reply's extras. The loop below calls toUpperCase on
                // it, so the reply must carry an "SN" string.
                String deviceSn = bundle.getString("SN");
                // The "type" extra is read as an int and passed on as the deviceSubType argument.
                int deviceSubType = bundle.getInt("type");
                // 遍历设备，如果包含该设备，则提示已添加过
                List<DeviceInfo> infoList = Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId);
                for (DeviceInfo info : infoList) {
                    // Each device's mMd5 is compared with the serial after both are uppercased, so
                    // the match ignores letter case.
                    if (TextUtils.equals(info.mMd5.toUpperCase(), deviceSn.toUpperCase())) {
                        DialogUtil.showResDialog(this, R.string.text_device_repeat, new DialogClickListener() {
                        }, null, false, R.string.text_confirm, R.string.text_cancel);
                        // On a repeat, the loading dialog is already gone and the screen stays
                        // open, so the user can enter a different MAC.
                        return;
                    }
                }

                // This is reached only after no device in the home matched the serial.
                jumpToBindPage(deviceSn, deviceSubType);
                break;
            case "fromServerMacCheckSNFail":
                handler.removeCallbacks(checkSnTimeoutTask);
                LoadingDialog.dismiss();
                // Only the timeout and loading dialog are cleared. The typed MAC stays in place
                // for another try.
                ToastUtil.showToastRes(this, R.string.text_add_fail);
                break;
            default:

                break;
        }
    }
}
