/*
 * The errorCode overload appends the code in parentheses to the resolved string, so text "Failed"
 * with code 5 shows "Failed (5)".
 */
package com.sylarex.smartPartner.device.thirdDevice.videogo;

import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the EZVIZ camera screens: short messages, optionally with the SDK's error code.
 */
public class RootActivity extends AppCompatActivity {

    protected void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(int resId, int errorCode) {
        Toast.makeText(this, getString(resId) + " (" + errorCode + ")", Toast.LENGTH_SHORT).show();
    }
}
