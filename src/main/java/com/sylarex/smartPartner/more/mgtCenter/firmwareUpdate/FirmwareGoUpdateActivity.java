/*
 * Shows the firmware update screen for the device in Global.updateDeviceInfo, which the caller
 * must set before starting it. onCreate registers for three broadcast actions, builds the views,
 * then starts FirmwareDetailTask, whose callback onResult fills in the release notes or closes the
 * screen on failure. Tapping update sends an "update" request for the device and posts a 90-second
 * NetTimeoutTask on the shared handler. onMyReceive handles the replies: a failure shows a dialog
 * that closes the screen, a success changes the text, and a state report showing the device is no
 * longer behind returns RESULT_OK.
 */
package com.sylarex.smartPartner.more.mgtCenter.firmwareUpdate;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.DialogUtil;
import app.util5.AppHelper;
import app.util5.NetTimeoutTask;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.GlDevStateInfo;
import com.jiale.home.R;

import app.update2.FirmwareDetailTask;

import java.util.List;
import java.util.Map;

import listener.DialogClickListener;

public class FirmwareGoUpdateActivity extends BaseActivity implements FirmwareDetailTask.FirmwareDetailCallback {
    /**
     * Created on the first update tap and reused afterwards; onMyReceive removes this same
     * instance from the handler.
     */
    private NetTimeoutTask timeoutTask;
    private TextView detailText, versionText;
    private Button updateButton;
    private TextView laterButton;
    private ProgressBar progressBar;

    /**
     * Callback from FirmwareDetailTask. A result of 0 counts as success, and the notes shown are
     * the map entry keyed by the target version lastVer. If the map has no such key, the heading
     * is followed by the text "null". Any other result opens a confirm dialog whose button closes
     * the screen.
     */
    @Override
    public void onResult(Map<String, String> wholeFirMap, List<String> lessFirList, int result) {
        if (result == 0) {
            StringBuffer sb = new StringBuffer();
            sb.append(getString(R.string.text_updata_detial)).append("\n")
                    .append(wholeFirMap.get(Global.updateDeviceInfo.lastVer));
            detailText.setText(sb.toString());
        } else {
            // 获取固件版本详情失败
            DialogUtil.showConfirmDialog(this, R.string.text_get_updata_detial_fial,
                    new DialogClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            finish();
                        }
                    }, null, false,
                    R.string.text_confirm, R.string.text_cancel);
        }
    }

    /**
     * Finds the views and writes the current and target versions from Global.updateDeviceInfo on
     * one line, separated by a tab. Both buttons route to onClick.
     */
    @Override
    public void initView() {
        CommonToolbar commonToolbar = (CommonToolbar) findViewById(R.ViewIds.title);
        versionText = (TextView) findViewById(R.ViewIds.textView1);
        detailText = (TextView) findViewById(R.ViewIds.textView2);
        updateButton = (Button) findViewById(R.ViewIds.updateBtn);
        laterButton = (TextView) findViewById(R.ViewIds.updateLaterTv);
        progressBar = (ProgressBar) findViewById(R.ViewIds.progressBar);

        updateButton.setOnClickListener(this);
        laterButton.setOnClickListener(this);

        StringBuffer sb = new StringBuffer();
        sb.append(getResources().getString(R.string.text_current_firmware_version))
                .append(Global.updateDeviceInfo.curVer)
                .append("\t")
                .append(getResources().getString(R.string.text_updata_firmware_version))
                .append(Global.updateDeviceInfo.lastVer);
        versionText.setText(sb.toString());
    }

    /**
     * The update branch replaces both buttons with the progress bar, so the request cannot be
     * tapped again, shows a waiting message and sends the request with action "update".
     * onMyReceive matches that action string in the replies. The later branch closes the screen
     * without setting a result.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.ViewIds.updateBtn:
                progressBar.setVisibility(View.VISIBLE);
                updateButton.setVisibility(View.GONE);
                laterButton.setVisibility(View.GONE);
                versionText.setText(R.string.text_patingwait_tip);
                detailText.setText(R.string.text_firmware_downloading);
                Global.soLib.deviceHandle.deviceFirmwareUpdateReq(Global.homeInfo.mHomeId, Global.updateDeviceInfo.updateDev.mDeviceId, "update");
                if (timeoutTask == null) {
                    timeoutTask = new NetTimeoutTask(this);
                }
                // A timeout of 90 seconds. A reply to this update, or this device reporting the
                // latest version, cancels it in onMyReceive.
                handler.postDelayed(timeoutTask, 90 * 1000);
                break;
            case R.ViewIds.updateLaterTv:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firmware_go_uodate_layout);
        IntentFilter myFilter = new IntentFilter();
        myFilter.addAction("thinkerSubStateOk");
        myFilter.addAction("deviceFirmwareUpdateRespOk");
        myFilter.addAction("deviceFirmwareUpdateRespFail");
        registerReceiver(myFilter);
        // initView must run before the detail task so that detailText exists when onResult writes
        // to it.
        initView();
        // Requests the notes for the device's subtype and target version; the result comes back to
        // this activity through onResult.
        new FirmwareDetailTask(Global.updateDeviceInfo.updateDev.mSubType, Global.updateDeviceInfo.lastVer, "single", this).execute("");
    }

    /**
     * Dispatches on the broadcast action. Each case acts only for this screen's update, checked by
     * device id or by the "update" action extra.
     */
    @Override
    public void onMyReceive(Intent intent) {
        // Only a reply to the update request cancels the timeout here; another device's state or a
        // "check" reply leaves it running.
        if ("update".equals(intent.getStringExtra("action"))) {
            handler.removeCallbacks(timeoutTask);
        }
        Log.e("FirmwareGoUpdateActivit", "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
                // 0 is the fallback when the extra is missing, so a missing extra matches only a
                // device whose id is 0.
                int devId = intent.getIntExtra("deviceId", 0);
                if (Global.updateDeviceInfo.updateDev.mDeviceId == devId) {
                    GlDevStateInfo updateState = Global.soLib.deviceHandle
                            .getGLDeviceStateInfo(Global.homeInfo.mHomeId, Global.updateDeviceInfo.updateDev.mDeviceId);
                    // isVersionLower returning false means the current version has reached the
                    // latest, so the update counts as done. The timeout is cancelled, and
                    // RESULT_OK makes FirmwareUpgradeActivity rebuild its list.
                    if (!AppHelper.isVersionLower(updateState.mCurVer, updateState.mLatestVer)) {
                        handler.removeCallbacks(timeoutTask);
                        setResult(RESULT_OK);
                        finish();
                    }
                }
                break;

            case "deviceFirmwareUpdateRespFail":
                if (intent.getStringExtra("action").equals("update")) {
                    DialogUtil.showConfirmDialog(this, R.string.text_updata_fail,
                            new DialogClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    super.onClick(dialog, which);
                                    finish();
                                }
                            }, null, false,
                            R.string.text_confirm, R.string.text_cancel);
                }
                break;

            case "deviceFirmwareUpdateRespOk":
                if (intent.getStringExtra("action").equals("update")) {
                    // A success reply only means the download finished. The screen stays open
                    // until a thinkerSubStateOk report shows the new version.
                    detailText.setText(R.string.text_updata_download_ok);
                }
                break;
            default:
                break;
        }
    }
}
