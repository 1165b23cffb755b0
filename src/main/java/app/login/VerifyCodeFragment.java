/*
 * Second page of the account pager. It shows where the code was sent, lets the user request a
 * code, and sends the entered code for checking. The code widget enables Next only when input is
 * complete. Clicking Next stores the code in the account page object, where the password page
 * later reads it, and then asks the server to verify it. A 60-second timer disables the resend
 * link; it starts on each resend tap and each time the page becomes visible, and is cancelled when
 * the view is destroyed.
 */
package app.login;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.old.view.CommonViewPager;
import com.sylarex.smartPartner.BaseFragment;
import com.sylarex.thinker.view.PhoneCode;
import com.jiale.home.R;

@SuppressLint("ValidFragment")
public class VerifyCodeFragment extends BaseFragment {

    private CommonToolbar toolbar;
    private PhoneCode codeInput;
    private Button nextButton;
    private TextView sendCodeView;
    private RegisterPhoneFragment phoneFragment;
    private TextView verifyTipView;
    private CommonViewPager viewPager;

    public VerifyCodeFragment(CommonViewPager viewPager, RegisterPhoneFragment phoneFragment) {
        this.viewPager = viewPager;
        this.phoneFragment = phoneFragment;
    }

    /**
     * For the system re-creating the page: initViews then takes the pager and the phone page from
     * the host activity.
     */
    public VerifyCodeFragment() {
    }

    @Override
    protected void initViews(View view) {
        if (viewPager == null) {
            viewPager = mActivity.findViewById(R.id.viewpager);
            // A null pager means the no-argument constructor ran. The pager and page 0 are then
            // found by the tag FragmentPagerAdapter gives item 0.
            phoneFragment = (RegisterPhoneFragment) getParentFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
        }
        toolbar = view.findViewById(R.id.viewBar);
        codeInput = view.findViewById(R.id.code);
        verifyTipView = view.findViewById(R.id.verifyCodeTipTv);
        sendCodeView = view.findViewById(R.id.sendCodeTv);
        sendCodeView.setOnClickListener(this);
        nextButton = (Button) view.findViewById(R.id.next);
        nextButton.setOnClickListener(this);
        nextButton.setEnabled(false);

        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                // Back goes to page 0, the account page.
                viewPager.setCurrentItem(0);
            }
        });
        codeInput.setOnInputListener(new PhoneCode.OnInputListener() {
            @Override
            public void onInputComplete(String code) {
                nextButton.setEnabled(true);
            }

            @Override
            public void onInputIncomplete() {
                nextButton.setEnabled(false);
            }
        });
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.login_v2_register_sms_input, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                final String code = codeInput.getPhoneCode();
                if (TextUtils.isEmpty(code)) {
                    return;
                }
                // The code is stored before the server call so the password page can send the same
                // code with the registration.
                phoneFragment.verifyCode = code;
                Global.soLib.userHandle.toServerPinCodeVer(phoneFragment.getInputText(), code, Global.companyType);
                break;
            case R.id.sendCodeTv:
                // The request carries the account type from page 0 and the purpose "register". The
                // timer then locks the link until it finishes.
                Global.soLib.userHandle.toServerPinCodeSend(phoneFragment.accountType, phoneFragment.getInputText(), Global.companyType, Global.languageType, "register");
                if (countDownTimer != null) {
                    countDownTimer.start();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelled so that no tick updates the text view after the view is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void initData() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This runs every time the page is shown, so returning to it starts the countdown again
        // and recomputes the masked account.
        if (isVisibleToUser) {
            if (countDownTimer != null) {
                countDownTimer.start();
            }
            String inputText = phoneFragment.getInputText();
            // mask the middle of the account; accounts too short to mask are shown as they are
            String hideString = inputText.length() >= 9
                    ? inputText.substring(0, 3) + "*******" + inputText.substring(9)
                    : inputText;
            // For example, "13812345678" becomes "138*******78": the first three characters, seven
            // stars, then everything from index 9 on.
            verifyTipView.setText(String.format(mActivity.getString(R.string.text_verify_code_has_send), hideString));
        }
    }

    private final CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeView.setEnabled(false);
            // Seconds come from integer division, so 59999 ms left shows as 59.
            sendCodeView.setText(getResources().getString(R.string.text_send_code_again) + (millisUntilFinished / 1000) + getResources().getString(R.string.text_second));
            sendCodeView.setTextColor(mActivity.getResources().getColor(R.color.secondary_text));
        }

        @Override
        public void onFinish() {
            // Once the 60 seconds have passed, the link is enabled again in the theme color.
            sendCodeView.setEnabled(true);
            sendCodeView.setText(R.string.text_send_code_again);
            sendCodeView.setTextColor(mActivity.getResources().getColor(R.color.app_theme));
        }
    };
}
