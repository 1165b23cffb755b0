/*
 * Last page of the account pager. It collects a password twice and sends a registration or bind
 * request built from that password and from state held by the account page. The account page at
 * pager index 0 supplies the account type and text, and the verify-code page writes the code into
 * that same page object, so both pages must have run their Next step before this page can build a
 * complete request. Next is enabled only while both fields hold text; clicking it checks that the
 * entries match and are the right length before sending. The toolbar back action jumps straight to
 * page 0.
 */
package app.login;

import app.util.ToastUtil;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.old.view.CommonViewPager;
import com.sylarex.smartPartner.BaseFragment;
import com.gl.RegisterInfo;
import com.jiale.home.R;

/**
 * 完成注册 -> 输入密码
 */
@SuppressLint("ValidFragment")
public class ConfirmPwdFragment extends BaseFragment {

    /**
     * Both fields hold the password. The second copy is the one placed in the request, and once
     * trimmed it equals the first.
     */
    private EditText pwdInput, pwdAgainInput;
    private Button nextButton;
    /**
     * The text watchers keep these raw lengths, spaces included, so Next can be enabled without
     * reading the fields. The trimmed checks happen only on click.
     */
    private int pwdLength = 0, pwdAgainLength = 0;
    private CommonViewPager viewPager;
    /**
     * Page 0 of the pager, read for accountType, verifyCode and the account text when the request
     * is built.
     */
    RegisterPhoneFragment phoneFragment ;
    /**
     * False selects the bind flow, in which the account page shows the bind title. The request
     * then carries Global.wxId instead of an empty string.
     */
    private boolean isRegister;

    public ConfirmPwdFragment(CommonViewPager viewPager , RegisterPhoneFragment inPhoneFragment,boolean isRegister) {
        phoneFragment = inPhoneFragment;
        this.viewPager = viewPager;
        this.isRegister = isRegister;
        Log.e("ConfirmPwdFragment", "ConfirmPwdFragment: isRegister = "+isRegister);
    }

    /**
     * For the system re-creating the page: initViews then takes the pager, the phone page and the
     * mode from the host activity.
     */
    public ConfirmPwdFragment() {
    }

    private void goToFirstPage() {
        viewPager.setCurrentItem(0);
    }

    private void updateNextButton() {
        // Next is enabled only when both fields are non-empty. For example, typing in the first
        // field alone keeps it off.
        nextButton.setEnabled(pwdLength > 0 && pwdAgainLength > 0);
    }

    @Override
    protected void initViews(View mainView) {
        // A null pager means the no-argument constructor ran. The pager, the page-0 fragment
        // (found by the tag FragmentPagerAdapter gives item 0) and the mode are then looked up
        // here. The mode comes from the intent extra and defaults to register.
        if (viewPager == null) {
            viewPager = mActivity.findViewById(R.id.viewpager);
            phoneFragment = (RegisterPhoneFragment) getParentFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
            isRegister = mActivity.getIntent().getBooleanExtra("isRegister", true);
        }
        pwdInput = (EditText)mainView.findViewById(R.id.psw);
        CommonToolbar toolbar = (CommonToolbar)mainView.findViewById(R.id.title);
        pwdAgainInput = (EditText)mainView.findViewById(R.id.psw_again);
        nextButton = (Button)mainView.findViewById(R.id.next);
        nextButton.setOnClickListener(this);
        nextButton.setEnabled(false);

        toolbar.setLeftClick(this::goToFirstPage);

        final ToggleButton togglePwd1 = (ToggleButton)mainView.findViewById(R.id.togglePwd1);
        final ToggleButton togglePwd2 = (ToggleButton)mainView.findViewById(R.id.togglePwd2);
        togglePwd1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Checked shows the password as plain text and unchecked masks it. After each
                    // switch the cursor is put back at the end of the text.
                    pwdInput.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    pwdInput.setSelection(pwdInput.getText().length());

                } else {
                    pwdInput.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    pwdInput.setSelection(pwdInput.getText().length());
                }
            }
        });

        togglePwd2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pwdAgainInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwdAgainInput.setSelection(pwdAgainInput.getText().length());

                } else {
                    pwdAgainInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwdAgainInput.setSelection(pwdAgainInput.getText().length());
                }
            }
        });

        pwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The lengths update after every edit. Three spaces count as length 3 and enable
                // Next, but they trim to an empty password on click and get the too-short message.
                pwdLength = editable.length();
                updateNextButton();
            }
        });
        pwdAgainInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                pwdAgainLength = editable.length();
                updateNextButton();
            }
        });
    }

    @Override
    public View createContentView(LayoutInflater inflater) {

        return inflater.inflate(R.layout.login_v2_confirm_pwd,null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                String password = pwdInput.getText().toString().trim();
                // The checks run in order: mismatch first, then a length of 6 to 20 on the trimmed
                // text. For example, "abc12" typed twice passes the match test but fails as too
                // short, and a matching 21-character password fails as too long.
                if (!password.equals(pwdAgainInput.getText().toString().trim())) {
                    ToastUtil.showToastRes(mActivity, R.string.text_input_psw_no_difference);
                } else if (password.length() < 6) {
                    ToastUtil.showToastRes(mActivity, R.string.text_input_psw_length_small);
                } else if (password.length() > 20) {
                    ToastUtil.showToastRes(mActivity, R.string.text_input_psw_length_big);
                } else {

                    // accountType and verifyCode stay null until the account page's Next and the
                    // code page's Next have set them. In bind mode the stored wxId is sent; when
                    // registering, an empty string is sent in its place.
                    RegisterInfo info = new RegisterInfo(phoneFragment.accountType, phoneFragment.getInputText(), pwdAgainInput.getText().toString().trim(), phoneFragment.verifyCode, isRegister? "" : Global.wxId, Global.companyType, Global.languageType);
                    Global.soLib.userHandle.toServerUserRegister(info);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {

    }

}
