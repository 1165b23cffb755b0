/*
 * Reads the password id and account from the intent and decides once, from whether a current
 * password was passed, if saving inserts or updates. Saving accepts only a password of exactly six
 * characters. It then shows a loading dialog and sends the account's record to the lock. The
 * set-ok broadcast closes the screen; set-fail dismisses the dialog and shows a toast so the user
 * can try again.
 */
package com.sylarex.smartPartner.device.slave.doorLock;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.gl.ActionFullType;
import com.gl.DoorLockAppPassword;
import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;

import app.util.LoadingDialog;
import app.util.ToastUtil;

/**
 * Sets the door lock app password of one account (extras "passId", "account", "passWord"): an
 * account without a password gets one inserted, otherwise it is updated.
 */
public class SetDoorLockAppPasswordAty extends BaseActivity implements CommonToolbar.RightListener {

    private int passId;
    private String account;
    private boolean hasPassword;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_door_lock_app_password_aty);
        Bundle extras = getIntent().getExtras();
        passId = extras.getInt("passId");
        account = extras.getString("account");
        // A missing and an empty "passWord" extra both count as no password: "" gives INSERT,
        // while "123456" gives UPDATE.
        hasPassword = !TextUtils.isEmpty(extras.getString("passWord"));
        IntentFilter filter = new IntentFilter();
        filter.addAction("fromDeviceDoorLockAppPwdSetOk");
        filter.addAction("fromDeviceDoorLockAppPwdSetFail");
        registerReceiver(filter);
        initView();
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = findViewById(R.id.title_bar);
        toolbar.setMainTitle(R.string.text_app_password);
        toolbar.setRightText(getString(R.string.text_save));
        toolbar.setRightClick(this);
        ((TextView) findViewById(R.id.account_tv)).setText(account);
        passwordEdit = findViewById(R.id.password_edit);
    }

    @Override
    public void rightClick() {
        // Not trimmed, so spaces count toward the six characters; only the length is checked, not
        // which characters are used.
        String password = passwordEdit.getText().toString();
        if (password.length() != 6) {
            ToastUtil.showToastRes(this, R.string.text_limit_pass_sex);
            return;
        }
        LoadingDialog.showIfNotFinishing(this);
        // hasPassword is fixed in onCreate, so a retry after a failed insert is sent as INSERT
        // again.
        Global.soLib.slaveDoorLock.toDeviceDoorLockAppPwdSet(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId,
                hasPassword ? ActionFullType.UPDATE : ActionFullType.INSERT,
                new DoorLockAppPassword(passId, account, password));
    }

    @Override
    public void onMyReceive(Intent intent) {
        LoadingDialog.dismiss();
        if ("fromDeviceDoorLockAppPwdSetOk".equals(intent.getAction())) {
            finish();
        } else {
            ToastUtil.showToastRes(this, R.string.text_save_fail);
        }
    }
}
