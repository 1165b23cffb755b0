/*
 * Shows a four-digit PIN pad and runs one of four PIN flows, chosen by the "key" intent extra held
 * in lockMode. A null value unlocks the app, "isSetLockKey" sets a new PIN, "isLockChange" changes
 * it, and "isCloseLockKey" checks it before the lock is turned off. Each tap in onClick appends a
 * digit and lights the matching dot. At the fourth digit the MD5 hex of the PIN goes into
 * savedKeys[inputStep], inputStep advances, and the mode's branch compares entries with each other
 * or with the hash stored as "safeKey". Result codes 1001, 1002, 1005 and 1006 tell the caller how
 * the flow ended, and in unlock mode a fingerprint broadcast can stand in for the PIN.
 */
package com.sylarex.smartPartner.more.safeLock;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.MainActivity;
import com.sylarex.smartPartner.login.LoginActivity;
import com.jiale.home.R;

import app.fingerprint.FingerprintHelper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import app.widget.ColorTouchListener;

import app.util5.SylaRexPrefs;

/**
 * 安全锁
 */

public class SafeLockActivity extends BaseActivity {

    /**
     * Plain text of the latest complete entry, set when the fourth digit arrives; comparisons
     * always use the hashes in savedKeys instead.
     */
    private String password = "";
    /**
     * Digits typed so far. Its length is also the index of the next dot to light.
     */
    private final StringBuffer passwordBuffer = new StringBuffer();
    /**
     * The four dots in input order, filled in initView; a selected dot means its digit has been
     * entered.
     */
    private final List<ImageView> pinImages = new ArrayList<>();
    private TextView keyText;
    private TextView keyDelText;
    private Animation shakeAnimation;
    /**
     * Replaced in onCreate by the intent extra, which may be null; null means unlock mode.
     */
    private String lockMode = "open";
    /**
     * MD5 hex of each complete entry, indexed by inputStep. Change mode uses slots 0 to 2 (old,
     * new, confirm), set mode uses 0 and 1, and unlock and close modes use only slot 0.
     */
    private final String[] savedKeys = new String[3];
    /**
     * Number of complete entries in the current flow. Mismatch paths reset it to 0 or 1 so that
     * the next entry overwrites the right slot.
     */
    private int inputStep = 0;


    /**
     * Removes the last digit and clears its dot. After deletion the length equals that dot's
     * index, so "123" becomes "12" and dot 2 is cleared. An empty buffer does nothing.
     */
    private void deleteLastDigit(View view) {

        if (passwordBuffer.length() == 0) {
            return;
        }

        passwordBuffer.deleteCharAt(passwordBuffer.length() - 1);

        pinImages.get(passwordBuffer.length()).setSelected(false);
    }

    /**
     * A cancelled set returns 1002 and a cancelled close returns 1006, the same codes as the back
     * key in onKeyDown; other modes finish with no result set.
     */
    private void cancelAndFinish(View v) {
        if (lockMode.equals("isSetLockKey")) {
            this.setResult(1002);
        }
        if (lockMode.equals("isCloseLockKey")) {
            this.setResult(1006);
        }
        finish();
    }

    /**
     * Returns the lowercase 32-character hex MD5 of the UTF-8 bytes. Each byte is masked to 0..255
     * and padded to two digits, so 0x0A becomes "0a" and not "a". Stored PINs are compared as
     * these strings, so the format must not change.
     */
    public static String md5Hex (String message) {
        byte[] array;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            array = md.digest(message.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException ("Huh, MD5 should be supported?", e);
        }

        StringBuilder sb = new StringBuilder(array.length * 2);
        for (byte b : array) {
            int value = b & 0xFF;
            if (value < 0x10) {
                // 补零位
                sb.append("0");
            }
            sb.append(Integer.toHexString(value));
        }

        return sb.toString();
    }

    /**
     * Called after a correct PIN or a fingerprint. It opens MainActivity when logged in, or
     * LoginActivity with fromStart otherwise, and finishes so that back does not return to the
     * lock screen.
     */
    private void navigateAfterUnlock() {
        Intent intent = new Intent();
        if (Global.soLib.api.hasLogin()) {
            intent.setClass(this, MainActivity.class);
        } else {
            intent.setClass(this, LoginActivity.class);
            intent.putExtra("fromStart", true);
        }
        this.startActivity(intent);
        this.finish();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initView() {
        Button btnOne = findViewById(R.id.keyboard_one);
        btnOne.setOnClickListener(this);
        btnOne.setOnTouchListener(new ColorTouchListener(btnOne, this));
        Button btnTwo = findViewById(R.id.keyboard_two);
        btnTwo.setOnClickListener(this);
        btnTwo.setOnTouchListener(new ColorTouchListener(btnTwo, this));
        Button btnThree = findViewById(R.id.keyboard_three);
        btnThree.setOnClickListener(this);
        btnThree.setOnTouchListener(new ColorTouchListener(btnThree, this));
        Button btnFour = findViewById(R.id.keyboard_four);
        btnFour.setOnClickListener(this);
        btnFour.setOnTouchListener(new ColorTouchListener(btnFour, this));
        Button btnFive = findViewById(R.id.keyboard_five);
        btnFive.setOnClickListener(this);
        btnFive.setOnTouchListener(new ColorTouchListener(btnFive, this));
        Button btnSix = findViewById(R.id.keyboard_six);
        btnSix.setOnClickListener(this);
        btnSix.setOnTouchListener(new ColorTouchListener(btnSix, this));
        Button btnSeven = findViewById(R.id.keyboard_seven);
        btnSeven.setOnClickListener(this);
        btnSeven.setOnTouchListener(new ColorTouchListener(btnSeven, this));
        Button btnEight = findViewById(R.id.keyboard_eight);
        btnEight.setOnClickListener(this);
        btnEight.setOnTouchListener(new ColorTouchListener(btnEight, this));
        Button btnNine = findViewById(R.id.keyboard_nine);
        btnNine.setOnClickListener(this);
        btnNine.setOnTouchListener(new ColorTouchListener(btnNine, this));
        Button btnZero = findViewById(R.id.keyboard_zero);
        btnZero.setOnClickListener(this);
        btnZero.setOnTouchListener(new ColorTouchListener(btnZero, this));

        keyText = (TextView) findViewById(R.id.key_text);
        keyDelText = (TextView) findViewById(R.id.key_del);
        TextView titleText = (TextView) findViewById(R.id.key_text_title);

        // The order of these adds sets each dot's index, which onClick and deleteLastDigit use as
        // the digit position.
        pinImages.add((ImageView) findViewById(R.id.input_pw1));
        pinImages.add((ImageView) findViewById(R.id.input_pw2));
        pinImages.add((ImageView) findViewById(R.id.input_pw3));
        pinImages.add((ImageView) findViewById(R.id.input_pw4));

        // Unlock mode hides the cancel control and the hint. An extra that is non-null but matches
        // no mode keeps the layout's default texts.
        if (lockMode == null) {
            this.findViewById(R.id.key_del_all).setVisibility(View.INVISIBLE);
            keyText.setVisibility(View.INVISIBLE);
        } else if (lockMode.equals("isSetLockKey")) {
            titleText.setText(getResources().getString(R.string.set_password));
            keyText.setText(getResources().getString(R.string.text_register_hint_passwd1));
        } else if (lockMode.equals("isLockChange")) {
            titleText.setText(getResources().getString(R.string.dialog_ModifySecurityCode));
            keyText.setText(getResources().getString(R.string.text_input_old_passwd));
        } else if (lockMode.equals("isCloseLockKey")) {
            titleText.setText(getResources().getString(R.string.close_safelock));
            keyText.setText(getResources().getString(R.string.text_register_hint_passwd1));
        }
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Taps are dropped only when the buffer already holds more than four digits.
        if (passwordBuffer.length() > 4) {
            return;
        }
        switch (view.getId()) {
            case R.id.keyboard_one:
                passwordBuffer.append("1");
                break;
            case R.id.keyboard_two:
                passwordBuffer.append("2");
                break;
            case R.id.keyboard_three:
                passwordBuffer.append("3");
                password += "3";
                break;
            case R.id.keyboard_four:
                passwordBuffer.append("4");
                break;
            case R.id.keyboard_five:
                passwordBuffer.append("5");
                break;
            case R.id.keyboard_six:
                passwordBuffer.append("6");
                break;
            case R.id.keyboard_seven:
                passwordBuffer.append("7");
                break;
            case R.id.keyboard_eight:
                passwordBuffer.append("8");
                break;
            case R.id.keyboard_nine:
                passwordBuffer.append("9");
                break;
            case R.id.keyboard_zero:
                passwordBuffer.append("0");
                break;

            default:
                break;
        }

        // Below four digits, only the dot for the newest digit is lit; after "12", dot 1 is lit.
        if (passwordBuffer.length() < 4) {
            pinImages.get(passwordBuffer.length() - 1).setSelected(true);
        } else if (passwordBuffer.length() == 4) {

            pinImages.get(passwordBuffer.length() - 1).setSelected(true);
            password = passwordBuffer.toString();

            // The hash goes into the slot for the current step before the step advances: the first
            // entry fills slot 0 and inputStep becomes 1.
            savedKeys[inputStep] = md5Hex(password);
            inputStep++;
            // Unlock mode: inputStep goes back to 0 so every attempt uses slot 0, and the entry is
            // compared with the stored hash.
            if (lockMode == null) {
                inputStep = 0;
                if (SylaRexPrefs.getString(this, "safeKey", "")
                        .equals(savedKeys[0])) {
                    navigateAfterUnlock();
                } else {
                    // Wrong PIN: show the error hint, shake and clear the dots, and empty the
                    // buffer for another attempt.
                    keyText.setText(getResources().getString(
                            R.string.tips_wifi_wrongpassword));
                    for (ImageView it : pinImages) {
                        it.setSelected(false);
                        it.startAnimation(shakeAnimation);
                    }
                    passwordBuffer.delete(0, passwordBuffer.length());
                }
            } else if (lockMode.equals("isSetLockKey")) {
                // First entry in set mode: keep the hash and ask for the same PIN again.
                if (inputStep == 1) {
                    keyText.setText(getResources().getString(R.string.text_register_hint_passwd2));
                    for (ImageView it : pinImages) {
                        it.setSelected(false);
                    }
                    passwordBuffer.delete(0, passwordBuffer.length());
                } else if (inputStep == 2) {
                    // The two entries must match. On a match, the hash and the isOpenSafeLock flag
                    // are saved and 1001 is returned. On a mismatch, inputStep goes back to 0, so
                    // both entries are asked for again.
                    if (savedKeys[0].equals(savedKeys[1])) {
                        SylaRexPrefs.putString(this, "safeKey", savedKeys[0]);
                        SylaRexPrefs.putBoolean(this, "isOpenSafeLock", true);
                        this.setResult(1001);

                        this.finish();
                    } else {
                        keyText.setText(getResources()
                                .getString(
                                        R.string.text_input_psw_no_difference));
                        inputStep = 0;
                        for (ImageView it : pinImages) {
                            it.setSelected(false);
                        }
                        passwordBuffer.delete(0, passwordBuffer.length());
                    }
                }
            } else if (lockMode.equals("isLockChange")) {
                // Change mode, first entry: the old PIN must match the stored hash; otherwise
                // inputStep goes back to 0 and the old PIN is asked for again.
                if (inputStep == 1) {

                    if (SylaRexPrefs.getString(this, "safeKey", "")
                            .equals(savedKeys[0])) {
                        for (ImageView it : pinImages) {
                            it.setSelected(false);
                        }
                        passwordBuffer.delete(0, passwordBuffer.length());
                        keyText.setText(getResources().getString(
                                R.string.Enter_your_new_passcode));
                    } else {
                        for (ImageView it : pinImages) {
                            it.setSelected(false);
                        }
                        passwordBuffer.delete(0, passwordBuffer.length());
                        keyText.setText(getResources().getString(
                                R.string.text_wrong_password));
                        inputStep = 0;
                    }
                }

                // These checks are separate ifs, but after the step-1 branch inputStep is 0 or 1,
                // so at most one of them acts on each entry.
                if (inputStep == 2) {
                    for (ImageView it : pinImages) {
                        it.setSelected(false);
                    }
                    passwordBuffer.delete(0, passwordBuffer.length());
                    keyText.setText(getResources().getString(R.string.text_admin_new2));
                }
                // The third entry must equal the second, and then it becomes the new stored hash.
                // On a mismatch, inputStep 1 means the next entry overwrites the new PIN in slot 1
                // without asking for the old one again.
                if (inputStep == 3) {
                    if (savedKeys[1].equals(savedKeys[2])) {
                        SylaRexPrefs.putString(this, "safeKey", savedKeys[1]);
                        this.finish();
                    } else {
                        inputStep = 1;
                        keyText.setText(getResources().getString(R.string.text_input_psw_no_difference));
                        for (ImageView it : pinImages) {
                            it.setSelected(false);
                        }
                        passwordBuffer.delete(0, passwordBuffer.length());
                    }
                }

            } else if (lockMode.equals("isCloseLockKey")) {
                // Close mode checks like unlock mode, but a match returns 1005 to the caller
                // instead of navigating.
                inputStep = 0;
                if (SylaRexPrefs.getString(this, "safeKey", "")
                        .equals(savedKeys[0])) {
                    this.setResult(1005);
                    this.finish();
                } else {
                    keyText.setText(getResources().getString(
                            R.string.tips_wifi_wrongpassword));
                    for (ImageView it : pinImages) {
                        it.setSelected(false);
                        it.startAnimation(shakeAnimation);
                    }
                    passwordBuffer.delete(0, passwordBuffer.length());
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_safelock);
        lockMode = getIntent().getStringExtra("key");
        initView();
        // The shake animation is loaded before any tap can play it on a wrong entry.
        this.shakeAnimation = AnimationUtils.loadAnimation(this,
                R.anim.shake_x);
        keyDelText.setOnClickListener(SafeLockActivity.this::deleteLastDigit);

        this.findViewById(R.id.key_del_all).setOnClickListener(SafeLockActivity.this::cancelAndFinish);

        // Fingerprint unlock runs only in unlock mode (null or empty extra) and only when it is
        // enabled in the prefs. The helper starts sensing, and success arrives as the
        // FingerprintAuthenticatedOk action handled in onMyReceive.
        if (TextUtils.isEmpty(lockMode) && SylaRexPrefs.getBoolean(this, "use_fingerprint_key", false)) {
            final FingerprintHelper helper = new FingerprintHelper(this);
            helper.unlock();
            this.registerReceiver(new IntentFilter("FingerprintAuthenticatedOk"));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key sets the same result codes as cancelAndFinish before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (lockMode != null && lockMode.equals("isSetLockKey")) {
                this.setResult(1002);
            }
            if (lockMode != null && lockMode.equals("isCloseLockKey")) {
                this.setResult(1006);
            }
            this.finish();
        }
        return false;

    }

    @Override
    public void onMyReceive(Intent intent) {
        // A fingerprint success lights every dot and then follows the same navigation as a correct
        // PIN.
        if ("FingerprintAuthenticatedOk".equals(intent.getAction())) {
            for (ImageView it : pinImages) {
                it.setSelected(true);
            }
            navigateAfterUnlock();
        }
    }
}
