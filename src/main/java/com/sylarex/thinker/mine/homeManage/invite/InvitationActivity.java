/*
 * Builds an invitation for Global.editHome. initView prefills the account from a scanned code when
 * one was passed. The invite button checks the input and sends an "add" member request. The
 * homeMemberSet broadcasts registered in onCreate end the loading dialog, and a success closes the
 * screen.
 */
package com.sylarex.thinker.mine.homeManage.invite;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.gl.MemberInfo;
import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;

import app.util.LoadingDialog;
import app.util.ToastUtil;

/**
 * Invites an account into Global.editHome, with the note the admin gives it. The invitee sees the
 * home in InvitationListActivity until he accepts or refuses. An account read from the invitee's
 * QR code comes as "SCAN_RESULT".
 */
public class InvitationActivity extends BaseActivity {
    private EditText accountEdit;
    private EditText noteEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation);
        IntentFilter filter = new IntentFilter();
        filter.addAction("homeMemberSetOk");
        filter.addAction("homeMemberSetFail");
        registerReceiver(filter);
        initView();
    }

    @Override
    public void initView() {
        accountEdit = findViewById(R.id.accountEdt);
        noteEdit = findViewById(R.id.noteEdt);
        findViewById(R.id.btn_invite).setOnClickListener(this);
        String scanned = getIntent().getStringExtra("SCAN_RESULT");
        // An empty or missing extra leaves the field blank for manual entry.
        if (!TextUtils.isEmpty(scanned)) {
            accountEdit.setText(scanned);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_invite) {
            return;
        }
        // The account is trimmed, so one made only of spaces counts as empty and no request is
        // sent.
        String account = accountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToastRes(this, R.string.text_no_phonemail_desc);
            return;
        }
        // Only the account and note come from the form; the remaining fields are fixed values.
        MemberInfo member = new MemberInfo(account, noteEdit.getText().toString().trim(), "", "", 0, "", false);
        LoadingDialog.show(this, false);
        Global.soLib.homeHandle.homeMemberSetReq(Global.editHome.mHomeId, "add", member);
    }

    @Override
    public void onMyReceive(Intent intent) {
        // This runs for both registered actions. On failure the form stays open, so the user can
        // send again.
        LoadingDialog.dismiss();
        if ("homeMemberSetOk".equals(intent.getAction())) {
            ToastUtil.showToastRes(this, R.string.text_operate_success);
            finish();
        } else {
            ToastUtil.showToastRes(this, R.string.text_operate_fail);
        }
    }
}
