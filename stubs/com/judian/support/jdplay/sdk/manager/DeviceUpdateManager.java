// Stand-in for the JdPlay speaker SDK's DeviceUpdateManager (com.judian): the speakers' firmware
// updates. It keeps the application context that it is initialised with.
package com.judian.support.jdplay.sdk.manager;

import android.content.Context;

public class DeviceUpdateManager {
    private static DeviceUpdateManager instance;

    private Context context;

    public static synchronized DeviceUpdateManager getInstance() {
        if (instance == null) {
            instance = new DeviceUpdateManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
