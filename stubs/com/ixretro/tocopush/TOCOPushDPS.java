// Stand-in for the TOCO push library's own-server client (com.ixretro.tocopush.TOCOPushDPS); see
// TOCOPushClient for what it answers.
package com.ixretro.tocopush;

import android.content.Context;

public class TOCOPushDPS extends TOCOPushClient {
    private static TOCOPushDPS instance;

    public static synchronized TOCOPushDPS getDPSInstance(Context context) {
        if (instance == null) {
            instance = new TOCOPushDPS();
        }
        return instance;
    }
}
