// Stand-in for the TOCO push library's logger (com.ixretro.pushlibrary.LogUtil): Android's log;
// the flag asks for the message to be kept, which here means logging it as a warning too.
package com.ixretro.pushlibrary;

import android.util.Log;

public class LogUtil {
    public static void LOGI(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void LOGE(String tag, String msg, boolean keep) {
        Log.e(tag, msg);
        if (keep) {
            Log.w(tag, msg);
        }
    }
}
