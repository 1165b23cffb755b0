package com.sylarex.old.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sylarex.old.data.Global;
import com.gl.SecurityModeType;

import app.util5.NotificationHelper;

/**
 * Sets the security mode or cancels the notification when an action broadcast arrives from the
 * notification bar. Modes are sent for Global.homeInfo, and only while a user is logged in.
 */
public class NotificationBarMsgReceiver extends BroadcastReceiver {

    private void setSecurityMode(int mode) {
        // Global.soLib is dereferenced without being set here, so it must already exist when the
        // broadcast arrives. A missing home info skips the request.
        if (Global.soLib.api.hasLogin() && null != Global.homeInfo) {
            Global.soLib.securityHandle.modeSetRequest(Global.homeInfo.mHomeId, SecurityModeType.values()[mode]);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The checks are independent, but the actions are distinct, so at most one branch runs. A
        // null action throws NullPointerException.
        if (intent.getAction().equals("com.sylarex.thinker.ACTION_AT_HOME")) {
            setSecurityMode(0);
        }
        if (intent.getAction().equals("com.sylarex.thinker.ACTION_LEAVE_HOME")) {
            setSecurityMode(1);
        }
        if (intent.getAction().equals("com.sylarex.thinker.ACTION_AT_NIGHT")) {
            setSecurityMode(2);
        }
        if (intent.getAction().equals("com.sylarex.thinker.ACTION_DISARM")) {
            setSecurityMode(3);
        }

        if (intent.getAction().equals("com.sylarex.thinker.ACTION_CLOSE_NOTIFICATION")) {
            NotificationHelper.cancelNotification(context);
        }
    }
}
