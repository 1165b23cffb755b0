/*
 * First page of the account pager. It takes a phone number or email, requires agreement to the
 * terms, and on a valid Next records the account type and passes the account to the listener given
 * at construction. Other pages read this object directly: getInputText gives the account,
 * accountType tells phone from email, and verifyCode is written by the code page and read by the
 * password page. initViews also builds a diagnostic line with the app version, part of the server
 * address, the device id and a push token, which is copied to the clipboard on tap. onStart
 * focuses the account field and opens the keyboard.
 */
package app.login;

import device.util.DeviceUuidFactory;
import app.util.ToastUtil;
import app.util5.AccountFormatUtil;
import app.util5.DeviceConfig;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonViewPager;
import com.sylarex.smartPartner.BaseFragment;
import com.sylarex.smartPartner.global.push.FCMMsgService;
import com.sylarex.smartPartner.login.PrivacyPolicyActivity;
import com.sylarex.smartPartner.login.UserProtocolAmy;
import com.gl.AccountType;
import com.jiale.home.R;
import com.umeng.message.PushAgent;

/**
 * 注册 -> 输入手机号或邮箱
 */
@SuppressLint("ValidFragment")
public class RegisterPhoneFragment extends BaseFragment {

    private EditText phoneInput;
    private CheckBox agreeCheckBox;
    private Button nextButton;
    /**
     * Set from outside by the code page once the user enters a code; this class never assigns it.
     */
    public String verifyCode;
    private AccountSubmitListener accountListener;
    /**
     * Stays null until Next accepts an account, and is set even when no listener is present.
     */
    public AccountType accountType;
    private boolean isRegister;

    public RegisterPhoneFragment(CommonViewPager inViewPager, boolean isRegister, AccountSubmitListener inAccountSubmit) {
        this.isRegister = isRegister;
        this.accountListener = inAccountSubmit;
    }

    /**
     * With this constructor the listener stays null, so pressing Next with a valid account does
     * not submit it.
     */
    public RegisterPhoneFragment() {
    }

    /**
     * Next follows the agreement box only; the account itself is checked on click.
     */
    private void setNextEnabled(CompoundButton buttonView, boolean isChecked) {
        nextButton.setEnabled(isChecked);
    }

    private InputMethodManager inputMethodManager;

    @Override
    public void initData() {

    }

    @Override
    protected void initViews(View mainView) {
        TextView registerTip = (TextView) mainView.findViewById(R.id.register_tip);
        phoneInput = (EditText) mainView.findViewById(R.id.user);
        nextButton = (Button) mainView.findViewById(R.id.next);
        agreeCheckBox = mainView.findViewById(R.id.checkBox);
        nextButton.setEnabled(false);
        phoneInput.addTextChangedListener(new TextWatcher() {

            // strip any spaces typed or pasted into the account
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Spaces are removed by resetting the whole text. That reset fires this watcher
                // again, but the new text has no spaces, so it stops there. The cursor goes to
                // where the edit began: typing a space after "1381" leaves "1381" with the cursor
                // at 4.
                if (s.toString().contains(" ")) {
                    String[] parts = s.toString().split(" ");
                    StringBuilder sb = new StringBuilder();
                    for (String value : parts) {
                        sb.append(value);
                    }
                    phoneInput.setText(sb.toString());
                    phoneInput.setSelection(start);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mainView.findViewById(R.id.user_protocol_rl).setOnClickListener(this);
        mainView.findViewById(R.id.privacy_policy).setOnClickListener(this);
        nextButton.setOnClickListener(this);
        agreeCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> setNextEnabled(buttonView, isChecked));

        // Kept for onStart, which opens the keyboard with it.
        inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // The flag changes only the hint and the tip; onClick accepts both phone numbers and
        // emails either way.
        if (DeviceConfig.isExtraFeatureEnabled()) {
            registerTip.setVisibility(View.VISIBLE);
            phoneInput.setHint(R.string.text_phone_or_email);
        } else {
            registerTip.setVisibility(View.INVISIBLE);
            phoneInput.setHint(R.string.text_email);
        }
        if (!isRegister) {
            TextView titleBind = (TextView) mainView.findViewById(R.id.register_title);
            titleBind.setText(R.string.text_bind_account);
        }
        // app version, partly masked server address, device uid and push token
        TextView ipTv = (TextView) mainView.findViewById(R.id.text_identify);
        StringBuilder sb = new StringBuilder();
        sb.append("v:");
        try {
            if (getContext() != null) {
                PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
                // getLongVersionCode exists only from API 28, so older devices show the version
                // name alone, such as "v:2.1" rather than "v:2.1(21)". Any failure leaves just
                // "v:".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) sb.append(packageInfo.versionName).append("(").append(packageInfo.getLongVersionCode()).append(")");
                else sb.append(packageInfo.versionName);
            }
        } catch (Exception ignored) {
        }
        sb.append(" s:");
        String[] ipParts = Global.soLib.api.getServerInfo().getIp().split("\\.");
        sb.append("xxx.xxx.").append(ipParts[2]).append(".").append(ipParts[3]).append(":").append(Global.soLib.api.getServerInfo().getUDPPort());
        sb.append("\n");
        sb.append("u:").append(new DeviceUuidFactory(getContext()).getUuid());
        sb.append("\n");
        // The FCM token is shown, tagged ft:, when it is non-empty. Otherwise the Umeng push
        // registration id is shown, tagged ut:.
        sb.append(!FCMMsgService.getFCMToken(getContext()).isEmpty() ? "ft:" + FCMMsgService.getFCMToken(getContext()) : "ut:" + PushAgent.getInstance(getContext()).getRegistrationId());
        String text = sb.toString();
        ipTv.setText(text);
        // Copies exactly the text that is displayed.
        ipTv.setOnClickListener(v -> copyToClipboard(text, v));
    }

    private void copyToClipboard(String text, View v) {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", text);
        clipboard.setPrimaryClip(clip);
        ToastUtil.showToastRes(getContext(), R.string.copy_success);
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.login_v2_input_phone_num, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_protocol_rl:
                startActivity(new Intent(mActivity, UserProtocolAmy.class));
                break;
            case R.id.privacy_policy:
                startActivity(new Intent(mActivity, PrivacyPolicyActivity.class));
                break;
            case R.id.next:
                if (!agreeCheckBox.isChecked()) {
                    ToastUtil.showToastRes(mActivity, R.string.text_is_no_agree);
                    return;
                }
                final String account = phoneInput.getText().toString().trim();
                // Input made only of digits is judged as a phone number and must be exactly 11
                // digits. So a 10-digit string and a 40-digit string both get the phone error,
                // never the too-long one. Any other input over 30 characters is rejected before
                // the email test. What remains must match the email format, and anything else gets
                // the prompt to enter a phone number.
                if (account.length() > 0 && AccountFormatUtil.isNumeric(account)) {
                    if (account.length() == 11) {
                        if (this.accountListener != null) {
                            this.accountListener.submitAccount(account, AccountType.PHONE);
                        }
                        // This is set after the listener call, so a listener that reads
                        // accountType during submitAccount sees the previous value.
                        accountType = AccountType.PHONE;
                    } else {
                        ToastUtil.showToastRes(mActivity, R.string.text_input_phone_error);
                    }
                } else if (account.length() > 30) {
                    ToastUtil.showToastRes(mActivity, R.string.text_input_account_too_long);
                } else if (AccountFormatUtil.isEmail(account) && account.length() > 0) {
                    if (this.accountListener != null) {
                        this.accountListener.submitAccount(account, AccountType.EMAIL);
                    }
                    accountType = AccountType.EMAIL;
                } else {
                    ToastUtil.showToastRes(mActivity, R.string.text_please_input_telephone_number);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        // Needs initViews to have run first, since phoneInput and inputMethodManager are both set
        // there.
        phoneInput.requestFocus();
        inputMethodManager.showSoftInput(phoneInput, InputMethodManager.SHOW_IMPLICIT);
        super.onStart();
    }

    public interface AccountSubmitListener {
        void submitAccount(String account, AccountType type);
    }

    /**
     * Returns the trimmed account text, which holds no spaces because the watcher strips them. The
     * code and password pages call this when they send requests, so it reflects any edits made
     * after Next.
     */
    public String getInputText() {
        return phoneInput.getText().toString().trim();
    }

}
