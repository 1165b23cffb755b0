package com.sylarex.smartPartner.global.push;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ixretro.pushlibrary.SharedUtils;

/**
 * Firebase push checks, and the FCM token that FCMMessagingService stores when Firebase hands it
 * one.
 */
public class FCMMsgService {

    /**
     * FCM needs Google Play services on the phone.
     */
    public static boolean isFCMEnable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True when the app was installed from Google Play.
     */
    public static boolean isGoogleStoreEnabled(Context context) {
        return "com.android.vending".equals(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
    }

    /**
     * "" until Firebase has handed out a token.
     */
    public static String getFCMToken(Context context) {
        return SharedUtils.getString(context, "FCM_TOKEN");
    }
}
