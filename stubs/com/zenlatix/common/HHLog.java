// Stand-in for the HeyCamera SDK's logger (com.zenlatix.common.HHLog): writes to Android's log
// under the tag "HHLog".
package com.zenlatix.common;

import android.util.Log;

public class HHLog {
    private static final String TAG = "HHLog";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
