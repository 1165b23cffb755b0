package com.sylarex.smartPartner.login;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.gl.AccountType;
import com.gl.UserInfo;
import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;

import app.util.DialogUtil;
import app.util.ToastUtil;
import app.util5.AccountFormatUtil;

/**
 * A forgotten password: a code is sent to the account (phone or email); the code the user types
 * is checked, and the pin session it gives authorises the new password.
 */
public class ForgetPawActivity extends BaseActivity {
    private EditText accountEdit;
    private EditText codeEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        IntentFilter filter = new IntentFilter();
        filter.addAction("onServerPinCodeSendOk");
        filter.addAction("onServerPinCodeSendFail");
        filter.addAction("onServerPinCodeSendNotRegisterError");
        filter.addAction("onServerPinCodeVerOk");
        filter.addAction("onServerPinCodeVerFail");
        filter.addAction("onServerPinCodeVerPinCodeError");
        filter.addAction("onServerUserInfoEditOk");
        filter.addAction("onServerUserInfoEditFail");
        registerReceiver(filter);
        initView();
    }

    @Override
    public void initView() {
        accountEdit = findViewById(R.id.user);
        codeEdit = findViewById(R.id.code);
        passwordEdit = findViewById(R.id.psw);
        findViewById(R.id.sendCodeTv).setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);
    }

    private String account() {
        return accountEdit.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendCodeTv:
                String account = account();
                AccountType type;
                if (AccountFormatUtil.isEmail(account)) {
                    type = AccountType.EMAIL;
                } else if (AccountFormatUtil.isNumeric(account) && account.length() == 11) {
                    type = AccountType.PHONE;
                } else {
                    ToastUtil.showToastRes(this, R.string.text_please_input_telephone_number);
                    return;
                }
                Global.soLib.userHandle.toServerPinCodeSend(type, account, Global.companyType, Global.languageType, "forget");
                break;
            case R.id.next:
                String password = passwordEdit.getText().toString().trim();
                if (password.length() < 6) {
                    ToastUtil.showToastRes(this, R.string.text_input_psw_length_small);
                } else if (password.length() > 20) {
                    ToastUtil.showToastRes(this, R.string.text_input_psw_length_big);
                } else if (!TextUtils.isEmpty(codeEdit.getText())) {
                    Global.soLib.userHandle.toServerPinCodeVer(account(), codeEdit.getText().toString().trim(), Global.companyType);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "onServerPinCodeSendOk":
                ToastUtil.showToastRes(this, R.string.text_operate_success);
                break;
            case "onServerPinCodeSendNotRegisterError":
                DialogUtil.showMessage(this, R.string.text_this_user_no_register);
                break;
            case "onServerPinCodeVerOk":
                UserInfo userInfo = new UserInfo(account(), "", "", Global.languageType);
                Global.soLib.userHandle.toServerUserInfoEdit(userInfo, "forget",
                        intent.getStringExtra("pinCodeSession"), passwordEdit.getText().toString().trim());
                break;
            case "onServerPinCodeVerPinCodeError":
                DialogUtil.showMessage(this, R.string.text_code_err);
                break;
            case "onServerUserInfoEditOk":
                ToastUtil.showToastRes(this, R.string.text_operate_success);
                finish();
                break;
            default:
                ToastUtil.showToastRes(this, R.string.text_operate_fail);
                break;
        }
    }
}
