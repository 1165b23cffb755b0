/*
 * Returns the phone's brand, model and system release straight from android.os.Build, reading them
 * anew on each call.
 */
package app.config;

import android.os.Build;

/**
 * What the login request tells the server about this phone (LoginDeviceInfo: brand, model and
 * system version).
 */
public class DeviceInfoHelper {

    public static String getDeviceName() {
        return Build.BRAND;
    }

    public static String getTenantId() {
        return Build.MODEL;
    }

    public static String getDeviceData() {
        return Build.VERSION.RELEASE;
    }
}
