/*
 * Settings screen for an enabled safe lock. Two buttons open SafeLockActivity, one to change the
 * PIN (request 1000) and one to turn the lock off (request 1004), and a switch toggles fingerprint
 * unlock. Turning the lock off takes effect only when request 1004 comes back with 1005, which
 * clears both pref flags and passes 1005 up. Turning the switch on happens in two steps: it flips
 * straight back off while FingerprintHelper asks for verification, and the
 * OpenFingerprintAuthenticated broadcast later sets it on.
 */
package com.sylarex.smartPartner.more.safeLock;

import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.biometric.BiometricManager;

import com.sylarex.smartPartner.BaseActivity;
import com.jiale.home.R;

import app.fingerprint.FingerprintHelper;

import app.util5.SylaRexPrefs;

public class SafeLockSetActivity extends BaseActivity {

    private Switch fingerSwitch;
    private FingerprintManager fingerprintManager;

    /**
     * When the switch is turned on while the pref is still false, the switch is reverted and
     * verification starts. The revert calls this method again through the change listener with the
     * switch off, which writes false to the pref. Turning it off clears the pref directly, and
     * below M nothing happens.
     */
    private void updateFingerprintSwitch() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (fingerprintManager == null) {
                fingerprintManager = this.getSystemService(FingerprintManager.class);
            }
            final FingerprintHelper helper = new FingerprintHelper(this);
            if (fingerSwitch.isChecked()) {
                if (!SylaRexPrefs.getBoolean(this, "use_fingerprint_key", false)) {
                    fingerSwitch.setChecked(!fingerSwitch.isChecked());
                    helper.enableVerify();
                }
            } else {
                SylaRexPrefs.putBoolean(this, "use_fingerprint_key", false);
            }
        }

    }

    private void onSwitchCheckedChange(CompoundButton buttonView, boolean isChecked) {
        updateFingerprintSwitch();
    }


    @Override
    public void initView() {
        RelativeLayout modifyBtn = findViewById(R.id.modify_btn);
        RelativeLayout closeButton = findViewById(R.id.close_btn);
        RelativeLayout fingerLayout = findViewById(R.id.rl_finger_auth);
        fingerSwitch = findViewById(R.id.finger_switch);

        modifyBtn.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        fingerSwitch.setOnClickListener(this);
        // The initial state is set before the listener is attached, so restoring it does not start
        // verification.
        fingerSwitch.setChecked(SylaRexPrefs.getBoolean(this, "use_fingerprint_key", false));
        fingerSwitch.setOnCheckedChangeListener(this::onSwitchCheckedChange);

        // The row is hidden only when there is no biometric hardware; other states, such as no
        // enrolled fingerprint, still show it.
        if (BiometricManager.from(this).canAuthenticate() == BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE) {
            fingerLayout.setVisibility(View.GONE);
        } else {
            fingerLayout.setVisibility(View.VISIBLE);
        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1005 means the close flow accepted the PIN, so the lock and fingerprint flags are
        // cleared and this screen closes with the same code.
        if (requestCode == 1004 && resultCode == 1005) {
            SylaRexPrefs.putBoolean(this, "isOpenSafeLock", false);
            SylaRexPrefs.putBoolean(this, "use_fingerprint_key", false);
            fingerSwitch.setChecked(false);
            this.setResult(1005);
            this.finish();
        }
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.close_btn: {
                Intent intent = new Intent(this, SafeLockActivity.class);
                intent.putExtra("key", "isCloseLockKey");
                this.startActivityForResult(intent, 1004);
                break;
            }
            case R.id.modify_btn: {
                Intent intent = new Intent(this, SafeLockActivity.class);
                intent.putExtra("key", "isLockChange");
                this.startActivityForResult(intent, 1000);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_safelock_set);
        // Listens for the verification success sent after FingerprintHelper.enableVerify, handled
        // in onMyReceive.
        this.registerReceiver(new IntentFilter("OpenFingerprintAuthenticated"));
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        if ("OpenFingerprintAuthenticated".equals(intent.getAction())) {
            // Setting the switch on here fires the change listener, which runs
            // updateFingerprintSwitch again.
            fingerSwitch.setChecked(true);
        }
    }
}
