package com.sylarex.smartPartner.login;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.gl.AccountType;
import com.jiale.home.R;
import com.sylarex.old.adapter.FragmentAdapter;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonViewPager;
import com.sylarex.smartPartner.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.login.ConfirmPwdFragment;
import app.login.RegisterPhoneFragment;
import app.login.VerifyCodeFragment;
import app.util.DialogUtil;
import app.util.ToastUtil;

/**
 * Registration (or, with isRegister false, binding a WeChat login to a phone or email) in three
 * pages: the account, the code sent to it, then the password. A registered account goes back to
 * LoginActivity as result 2 with its "userName".
 */
public class RegisterActivity extends BaseActivity implements RegisterPhoneFragment.AccountSubmitListener {

    private CommonViewPager viewPager;
    private RegisterPhoneFragment phoneFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        boolean isRegister = getIntent().getBooleanExtra("isRegister", true);

        viewPager = findViewById(R.id.viewpager);
        viewPager.setScanScroll(false);
        phoneFragment = new RegisterPhoneFragment(viewPager, isRegister, this);
        List<Fragment> pages = new ArrayList<>();
        pages.add(phoneFragment);
        pages.add(new VerifyCodeFragment(viewPager, phoneFragment));
        pages.add(new ConfirmPwdFragment(viewPager, phoneFragment, isRegister));
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), pages));

        IntentFilter filter = new IntentFilter();
        filter.addAction("onServerPinCodeSendOk");
        filter.addAction("onServerPinCodeSendFail");
        filter.addAction("onServerPinCodeSendSMSSendCountError");
        filter.addAction("onServerPinCodeSendAlreadyRegisterError");
        filter.addAction("onServerPinCodeVerOk");
        filter.addAction("onServerPinCodeVerFail");
        filter.addAction("onServerPinCodeVerPinCodeError");
        filter.addAction("onServerUserRegisterOk");
        filter.addAction("onServerUserRegisterFail");
        filter.addAction("onServerUserRegisterAlreadyRegisterError");
        registerReceiver(filter);
    }

    @Override
    public void submitAccount(String account, AccountType type) {
        Global.soLib.userHandle.toServerPinCodeSend(type, account, Global.companyType, Global.languageType, "register");
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "onServerPinCodeSendOk":
                // The code page starts its resend countdown when it becomes visible.
                viewPager.setCurrentItem(1);
                break;
            case "onServerPinCodeVerOk":
                viewPager.setCurrentItem(2);
                break;
            case "onServerUserRegisterOk":
                Intent result = new Intent();
                result.putExtra("userName", phoneFragment.getInputText());
                setResult(2, result);
                finish();
                break;
            case "onServerPinCodeSendAlreadyRegisterError":
            case "onServerUserRegisterAlreadyRegisterError":
                DialogUtil.showMessage(this, R.string.text_user_already_register);
                break;
            case "onServerPinCodeVerPinCodeError":
                DialogUtil.showMessage(this, R.string.text_code_err);
                break;
            default:
                ToastUtil.showToastRes(this, R.string.text_operate_fail);
                break;
        }
    }
}
