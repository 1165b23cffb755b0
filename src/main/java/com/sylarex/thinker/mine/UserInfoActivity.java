/*
 * Shows the signed-in account and its nickname, and lets the user edit the nickname or log out.
 * onCreate registers for the server's user-info broadcasts before asking for the info, so the
 * reply always has a receiver. The reply fills userInfo, which both the nickname label and the
 * edit dialog read. An edit writes the new name into userInfo, shows a loading dialog and sends
 * the request; the edit broadcasts dismiss the dialog and report the outcome.
 */
package com.sylarex.thinker.mine;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.gl.UserInfo;
import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.login.LoginActivity;

import app.util.DialogUtil;
import app.util.LoadingDialog;
import app.util.ToastUtil;

/**
 * The signed-in account (from the Mine tab): its nickname, which can be changed, and logging out.
 */
public class UserInfoActivity extends BaseActivity {
    private TextView nicknameTv;
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        IntentFilter filter = new IntentFilter();
        filter.addAction("onServerUserInfoGetOk");
        filter.addAction("onServerUserInfoEditOk");
        filter.addAction("onServerUserInfoEditFail");
        registerReceiver(filter);
        initView();
        Global.soLib.userHandle.toServerUserInfoGet();
    }

    @Override
    public void initView() {
        TextView accountTv = findViewById(R.id.accountTv);
        nicknameTv = findViewById(R.id.nicknameTv);
        accountTv.setText(Global.soLib.api.getCurUsername());
        findViewById(R.id.rl_nickname).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_nickname:
                // The nickname can only be changed once the server's user info is here.
                if (userInfo == null) {
                    break;
                }
                DialogUtil.showTextInputDialog(this, R.string.text_input_name, userInfo.mNickname, 32, text -> {
                    // The name is written into userInfo before the request, so
                    // onServerUserInfoEditOk can show it straight from there.
                    userInfo.mNickname = text;
                    LoadingDialog.show(this, false);
                    Global.soLib.userHandle.toServerUserInfoEdit(userInfo, "normal", null, null);
                });
                break;
            case R.id.btn_logout:
                Global.soLib.userHandle.toServerUserLoginOut();
                Intent intent = new Intent(this, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from the login
                // screen cannot return to this account's screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "onServerUserInfoGetOk":
                // Replaces userInfo with the server's copy. A missing extra leaves it null, and
                // taps on the nickname row then do nothing.
                userInfo = (UserInfo) intent.getSerializableExtra("userInfo");
                if (userInfo != null) {
                    // An empty nickname falls back to the user name, so the label never shows
                    // blank while a user name exists.
                    nicknameTv.setText(TextUtils.isEmpty(userInfo.mNickname) ? userInfo.mUserName : userInfo.mNickname);
                }
                break;
            case "onServerUserInfoEditOk":
                LoadingDialog.dismiss();
                nicknameTv.setText(userInfo.mNickname);
                ToastUtil.showToastRes(this, R.string.text_operate_success);
                break;
            // onServerUserInfoEditFail lands here, as does any other registered action not matched
            // above.
            default:
                LoadingDialog.dismiss();
                ToastUtil.showToastRes(this, R.string.text_operate_fail);
                break;
        }
    }
}
