/*
 * Reads the installed package's version name, which the about page, the reported app version and
 * sign-in all share. It also provides the debuggable-build and locale checks.
 */
package app.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import device.util.BuildFlags;

/**
 * The app's version as the server and the about page want it, and the checks that depend on the
 * build.
 */
public final class AppVersionHelper {

    private AppVersionHelper() {
    }

    /** The version name of the installed app, or "" if the package can't be read. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A package may declare no version name; returning "" spares callers a null check.
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    /** The version the app reports when it signs in. */
    public static String getAppId(Context context) {
        return getVersionName(context);
    }

    public static boolean isDebugVersion(Context context) {
        // Tests the debuggable flag of the running app's own ApplicationInfo rather than a
        // compile-time constant.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The Wi-Fi curtain motor and the voice panel are sold in the Chinese market, so they are
     * offered to phones set to Chinese.
     */
    public static boolean isWifiCurtainSupported(Context context) {
        // The context is not used; only the phone's language decides the result.
        return BuildFlags.isChineseLocale();
    }
}
