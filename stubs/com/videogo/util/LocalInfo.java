// Stand-in for the EZVIZ open SDK's app context holder (com.videogo.util.LocalInfo): the context
// given to EZOpenSDK.initLib.
package com.videogo.util;

import android.content.Context;

public class LocalInfo {
    private static final LocalInfo instance = new LocalInfo();
    private Context context;

    public static void init(Context context) {
        instance.context = context.getApplicationContext();
    }

    public static LocalInfo getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }
}
