// Stand-in for the MoJing voice SDK (com.guangyuwh.mojisdk, not to be had): its log.
package com.guangyuwh.mojisdk.Util;

import android.util.Log;

public final class LogUtil {

    private static final String TAG = "MojiSdk";

    private LogUtil() {
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }
}
