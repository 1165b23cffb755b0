/*
 * Confirms an invitation for an account scanned from a QR code. The account arrives as
 * "SCAN_RESULT" and is shown in a plain TextView. confirm sends an "add" request for
 * Global.homeInfo. The homeMemberSet broadcasts dismiss the loading dialog and close the screen on
 * success.
 */
package com.sylarex.thinker.mine.homeManage.invite;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.util.LoadingDialog;
import app.util.ToastUtil;

import com.gl.MemberInfo;
import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;

/**
 * Invites the account read from a user's QR code ("SCAN_RESULT") into the current home: the
 * confirm button adds it as a member, and the screen closes once the core accepts.
 */
public class InviteInfoSetActivity extends BaseActivity {
    private String account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_info_set);
        account = getIntent().getStringExtra("SCAN_RESULT");
        ((TextView) findViewById(R.id.account)).setText(account);
        findViewById(R.id.confirm).setOnClickListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("homeMemberSetOk");
        filter.addAction("homeMemberSetFail");
        registerReceiver(filter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Without Global.homeInfo the tap does nothing, not even showing the loading dialog.
        if (v.getId() == R.id.confirm && Global.homeInfo != null) {
            LoadingDialog.show(this);
            // The scanned account is passed in two of the new member's fields, with an empty note.
            Global.soLib.homeHandle.homeMemberSetReq(Global.homeInfo.mHomeId, "add",
                    new MemberInfo(account, "", account, "", 0, "", true));
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        // BaseActivity's handling runs before the dialog is dismissed and the toast shows.
        super.onMyReceive(intent);
        LoadingDialog.dismiss();
        if ("homeMemberSetOk".equals(intent.getAction())) {
            ToastUtil.showToastRes(this, R.string.text_operate_success);
            finish();
        } else {
            ToastUtil.showToastRes(this, R.string.text_operate_fail);
        }
    }
}
