// Stand-in for the Umeng common SDK's UMConfigure (com.umeng.commonsdk): the Umeng service can't be
// reached here, so it only records the settings the app gives it.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    static boolean logEnabled;
    static boolean preInitialized;
    static boolean initialized;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void preInit(Context context, String appKey, String channel) {
        preInitialized = true;
    }

    /**
     * Only records that it was called in this stub; the Umeng SDK starts its analytics services
     * here.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        initialized = true;
    }
}
