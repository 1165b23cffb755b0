/*
 * Adds a phone number to the home's phone alarm after the user enters a code sent to that phone.
 * Tapping the code button checks the number and asks the server to send a code; tapping next asks
 * the server to verify the typed code. The replies arrive as broadcasts in onMyReceive, which
 * links the steps. A verified code brings a pinCodeSession that is used to insert the number for
 * Global.editHome, and the set reply returns RESULT_OK. Each request shows a loading dialog and a
 * 3-second timeout, and any received broadcast clears both.
 */
package com.sylarex.smartPartner.more.phoneAlarm;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.util.LoadingDialog;
import app.util5.AccountFormatUtil;
import app.util5.NetTimeoutTask;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.AccountType;
import com.gl.ActionFullType;
import com.jiale.home.R;

public class AddPhoneAlarmNumAty extends BaseActivity {
    private EditText phoneEdit, codeEdit;
    private TextView codeButton, codeSentText;
    private NetTimeoutTask timeoutTask;
    /**
     * Cleared when the countdown starts and set again in onFinish. It only stops a second send
     * reply from restarting a countdown that is already running.
     */
    private boolean canSendCode = true;
    /**
     * Shared between the steps: the value stored by the latest tap is the number inserted once the
     * code is verified.
     */
    private String phoneNumber;
    /**
     * Runs 60 seconds in 1-second ticks. The button shows the whole seconds left; for example,
     * 42300 ms left shows 42 before the suffix text.
     */
    private final CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling the button on every tick blocks a new code request until the countdown
            // ends.
            codeButton.setEnabled(false);
            codeButton.setText(millisUntilFinished / 1000 + getResources().getString(R.string.text_again_get_code));
        }

        @Override
        public void onFinish() {
            codeButton.setEnabled(true);
            codeButton.setText(R.string.text_register_get_code);
            canSendCode = true;
        }
    };

    @Override
    public void initView() {
        CommonToolbar commonToolbar = (CommonToolbar) findViewById(R.ViewIds.title);
        codeButton = (TextView) findViewById(R.ViewIds.code);
        codeSentText = (TextView) findViewById(R.ViewIds.text_code_sended);
        phoneEdit = (EditText) findViewById(R.ViewIds.phone_num);
        codeEdit = (EditText) findViewById(R.ViewIds.code_text);
        findViewById(R.ViewIds.next).setOnClickListener(this);
        codeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.ViewIds.code:
                // A blank or badly formatted number is refused with a message before any request
                // or timeout is set up.
                phoneNumber = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber) ||
                        !AccountFormatUtil.isValidPhone(phoneNumber)) {
                    Toast.makeText(this, R.string.text_input_phone_error, Toast.LENGTH_LONG).show();
                    return;
                }

                if (timeoutTask == null) {
                    timeoutTask = new NetTimeoutTask(this);
                }
                // onMyReceive undoes both the dialog and the timeout. If no broadcast arrives
                // within 3 seconds, the posted NetTimeoutTask runs instead.
                LoadingDialog.showIfNotFinishing(this);
                handler.postDelayed(timeoutTask, 3000);
                Global.soLib.userHandle
                        .toServerPinCodeSend(AccountType.PHONE, phoneNumber,
                                Global.companyType, Global.languageType, "phone_valid");
                break;

            case R.ViewIds.next:
                // An empty phone field or code field returns without any message.
                if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                    return;
                }

                if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
                    return;
                }
                // Input that is not an integer or is too large for an int is rejected here. The
                // parsed value is not used; the trimmed text is what gets sent.
                int code;
                try {
                    code = Integer.valueOf(codeEdit.getText().toString().trim()).intValue();
                } catch (NumberFormatException e) {
                    Toast.makeText(this, R.string.text_code_err, Toast.LENGTH_SHORT).show();
                    return;
                }
                phoneNumber = phoneEdit.getText().toString().trim();
                if (timeoutTask == null) {
                    timeoutTask = new NetTimeoutTask(this);
                }
                LoadingDialog.showIfNotFinishing(this);
                handler.postDelayed(timeoutTask, 3000);
                // The code is sent as text, so any leading zeros the user typed are kept.
                Global.soLib.userHandle.toServerPinCodeVer(phoneNumber, codeEdit.getText().toString().trim(), Global.companyType);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_alarm_phone_num);
        IntentFilter myFilter = new IntentFilter();
        myFilter.addAction("onServerPinCodeSendOk");
        myFilter.addAction("onServerPinCodeSendNotRegisterError");
        myFilter.addAction("onServerPinCodeVerOk");
        myFilter.addAction("onServerPinCodeVerPinCodeError");
        myFilter.addAction("voiceAlarmDevPhoneSetRespOk");
        registerReceiver(myFilter);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops further ticks from writing to the button after the screen is
        // gone.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        // Every broadcast, success or error, dismisses the loading dialog and clears the pending
        // timeout before its action is handled.
        LoadingDialog.dismiss();
        handler.removeCallbacks(timeoutTask);
        switch (intent.getAction()) {
            case "onServerPinCodeSendOk":
                if (canSendCode) {
                    countDownTimer.start();
                    canSendCode = false;
                }
                codeSentText.setVisibility(View.VISIBLE);
                Toast.makeText(AddPhoneAlarmNumAty.this, R.string.text_please_look_msg_get_code,
                        Toast.LENGTH_SHORT).show();
                break;

            case "onServerPinCodeSendNotRegisterError":
                Toast.makeText(AddPhoneAlarmNumAty.this, R.string.text_phone_not_rigester,
                        Toast.LENGTH_SHORT).show();
                break;

            case "onServerPinCodeVerOk":
                // A successful verification starts the third request right away, with a new dialog
                // and timeout, because the earlier ones were just cleared above.
                if (timeoutTask == null) {
                    timeoutTask = new NetTimeoutTask(this);
                }
                LoadingDialog.showIfNotFinishing(this);
                handler.postDelayed(timeoutTask, 3000);
                // The session from the verify reply is sent with the insert; phoneNumber is the
                // value from the user's last tap.
                String pinCodeSession = intent.getStringExtra("pinCodeSession");
                Global.soLib.userHandle.toServerPhoneAlarmPhoneSet(Global.editHome.mHomeId, ActionFullType.INSERT, phoneNumber, pinCodeSession);
                break;

            case "onServerPinCodeVerPinCodeError":
                Toast.makeText(AddPhoneAlarmNumAty.this, R.string.text_code_err,
                        Toast.LENGTH_SHORT).show();
                break;

            case "voiceAlarmDevPhoneSetRespOk":
                // RESULT_OK tells the calling screen that a number was added.
                setResult(RESULT_OK);
                finish();
                break;

            default:
                break;
        }
    }
}
