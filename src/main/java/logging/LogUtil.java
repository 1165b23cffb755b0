/*
 * Thin static wrappers that pass a tag and message straight to Android's Log at debug or error
 * level.
 */
package logging;

import android.util.Log;

/**
 * Debug and error logging under a caller's tag.
 */
public class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
