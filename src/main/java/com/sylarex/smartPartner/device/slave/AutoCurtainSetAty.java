/*
 * Lets the user drive one curtain device, whose id comes from the launching intent's "editDevId"
 * extra (0 if absent). The open and close buttons send a curtain control request at once with the
 * fixed values 0 and 100. The change-direction button first asks for confirmation, then sets
 * waitingResult and sends -6. Broadcast results arrive through onMyReceive, which shows a toast
 * only while waitingResult is set, so only the confirmed direction change ever reports success or
 * failure.
 */
package com.sylarex.smartPartner.device.slave;

import app.util.DialogUtil;
import app.util.LoadingDialog;
import app.util.ToastUtil;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.jiale.home.R;

import listener.DialogClickListener;

public class AutoCurtainSetAty extends BaseActivity {

    /**
     * Target of every control request in this screen; stays 0 if the intent carried no "editDevId"
     * extra.
     */
    private int editDeviceId;
    /**
     * Set only in the direction-change confirm callback and cleared by the first result that is
     * reported or by timeoutRunnable, so each confirmed request gets at most one toast.
     */
    private boolean waitingResult;
    @Override
    public void initView() {
        editDeviceId = getIntent().getIntExtra("editDevId",0);
        Log.e("AutoCurtainSetAty", " editDevId::::::"+editDeviceId);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("thinkerSubStateFail");
        // Both result actions go to onMyReceive; nothing here filters them by device yet.
        registerReceiver(filter);
        findViewById(R.ViewIds.cutain_open).setOnClickListener(this);
        findViewById(R.ViewIds.curtain_close).setOnClickListener(this);
        findViewById(R.ViewIds.curtain_change_dir).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.ViewIds.cutain_open:
                // Open and close do not set waitingResult, so their broadcast results are consumed
                // silently without a toast.
                Global.soLib.slaveControl.thinkerCtrlCurtainReq(Global.homeInfo.mHomeId,
                        editDeviceId, 0);
                break;
            case R.ViewIds.curtain_close:
                Global.soLib.slaveControl.thinkerCtrlCurtainReq(Global.homeInfo.mHomeId,
                        editDeviceId, 100);
                break;
            case R.ViewIds.curtain_change_dir:
                DialogUtil.showConfirmDialog(AutoCurtainSetAty.this, R.string.text_is_overturn, new DialogClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // Raised before the request is sent so that a result broadcast arriving
                        // right after the call is already recognised.
                        waitingResult = true;
                        Global.soLib.slaveControl.thinkerCtrlCurtainReq(Global.homeInfo.mHomeId,
                                editDeviceId, -6);
                    }
                },null,true,R.string.text_confirm,R.string.text_cancel);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_curtain_set_aty);
        initView();
    }

    /**
     * Clears the waiting flag and reports a network timeout; any result that arrives after this no
     * longer produces a toast.
     */
    Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            waitingResult = false;
            ToastUtil.showToastRes(AutoCurtainSetAty.this, R.string.text_net_out_time);
        }
    };


    @Override
    public void onMyReceive(Intent intent) {
        // Runs for every received action, matching or not, so any broadcast cancels a pending
        // timeout and hides the loading dialog.
        handler.removeCallbacks(timeoutRunnable);
        LoadingDialog.dismiss();
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
                int custmDeviceId = intent.getIntExtra("deviceId", 0);
                // Success needs both a matching id and a pending request: with editDeviceId 12, a
                // broadcast for deviceId 12 toasts and clears the flag, while one for deviceId 7
                // is ignored and the flag stays set.
                if (custmDeviceId == editDeviceId && waitingResult) {
                    waitingResult = false;
                    ToastUtil.showToastRes(this, R.string.text_operate_success);
                }
                break;
            case "thinkerSubStateFail":
                // Unlike success, a failure is reported without checking the device id.
                if(waitingResult){
                    waitingResult = false;
                    ToastUtil.showToastRes(this, R.string.text_operate_fail);
                }
                break;

            default:
                break;

        }

    }
}
