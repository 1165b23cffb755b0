/*
 * Static helpers that read fields of android.os.Build; the private constructor stops instances
 * from being made.
 */
package device;

import android.os.Build;

/**
 * The phone's model and system, as a hotel login reports them.
 */
public final class DeviceInfoProvider {

    private DeviceInfoProvider() {
    }

    /** The build id of the phone's system. */
    public static String getDeviceId() {
        return Build.ID;
    }

    public static String getDeviceModel() {
        // The manufacturer and the model, joined by one space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getDeviceOs() {
        // "Android " followed by the release string.
        return "Android " + Build.VERSION.RELEASE;
    }
}
