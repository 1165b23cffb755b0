/*
 * Shows the mode picker with the home's current mode selected, and sends the chosen mode to the
 * security handle.
 */
package com.sylarex.smartPartner.main.security;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.gl.SecurityModeType;
import com.sylarex.old.data.Global;

import app.dialog.SecurityModeDialog2;

/**
 * Switches the security mode of the current home (home, away, night, disarmed) from the home
 * screen. The hub's answer comes back as "SecurityHandleImp_modeResponse".
 */
public class SecurityModeDialog {
    private final FragmentActivity activity;

    public SecurityModeDialog(FragmentActivity activity) {
        this.activity = activity;
    }

    public void show() {
        final String homeId = Global.homeInfo.mHomeId;
        SecurityModeType current = Global.soLib.securityHandle.getMode(homeId);
        // The picker's position is used as an index into SecurityModeType.values(), so the
        // picker's rows must follow the enum order. The activity must be an AppCompatActivity, or
        // the cast fails.
        SecurityModeDialog2.show((AppCompatActivity) activity, current,
                position -> Global.soLib.securityHandle.modeSetRequest(homeId, SecurityModeType.values()[position]));
    }
}
