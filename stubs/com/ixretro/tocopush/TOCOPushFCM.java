// Stand-in for the TOCO push library's Firebase client (com.ixretro.tocopush.TOCOPushFCM), kept per
// app name and Firebase token; see TOCOPushClient for what it answers.
package com.ixretro.tocopush;

import android.content.Context;

public class TOCOPushFCM extends TOCOPushClient {
    private static TOCOPushFCM instance;
    private final String appName;
    private final String token;

    private TOCOPushFCM(String appName, String token) {
        this.appName = appName;
        this.token = token;
    }

    public static synchronized TOCOPushFCM getFCMInstance(Context context, String appName, String token) {
        if (instance == null || !instance.appName.equals(appName) || !String.valueOf(instance.token).equals(String.valueOf(token))) {
            instance = new TOCOPushFCM(appName, token);
        }
        return instance;
    }
}
