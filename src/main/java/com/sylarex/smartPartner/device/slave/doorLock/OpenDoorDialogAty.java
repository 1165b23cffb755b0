/*
 * Has no layout of its own: it only hosts the PIN dialog. It watches the fragment manager so that
 * destroying that exact dialog finishes the activity, however the dialog was closed.
 */
package com.sylarex.smartPartner.device.slave.doorLock;

import android.os.Bundle;

import com.sylarex.smartPartner.BaseActivity;

import app.device.dialog.DoorLockPinDialog;

/**
 * Asks for the door lock's app password with the PIN sheet: extra "ctrType" 1 (the default) opens
 * the door, 2 opens the password lists once the PIN is right. The screen closes with the sheet.
 */
public class OpenDoorDialogAty extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getByteExtra reads the extra only if it was stored as a byte; a value put as an int
        // falls back to the default 1.
        byte ctrType = getIntent().getByteExtra("ctrType", (byte) 1);
        DoorLockPinDialog dialog = new DoorLockPinDialog(ctrType);
        dialog.showDialog(this);
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentDestroyed(androidx.fragment.app.FragmentManager fm, androidx.fragment.app.Fragment f) {
                        // Compared by identity so other fragments being destroyed don't close the
                        // screen; the false argument means child fragments are not watched.
                        if (f == dialog) {
                            finish();
                        }
                    }
                }, false);
    }
}
