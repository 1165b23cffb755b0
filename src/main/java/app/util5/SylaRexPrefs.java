/*
 * A static helper around one private SharedPreferences file: getters return stored values or the
 * given default, while setters and removeKey write through edit().apply(). Each method opens the
 * file on first use and caches it in a static field, so no setup call is needed. The put methods
 * without the 2 suffix only forward to the matching 2 versions.
 */
package app.util5;

import android.content.Context;
import android.content.SharedPreferences;

public class SylaRexPrefs {
    /**
     * Whichever method runs first sets this, and it is kept for the life of the process; once it
     * is set, the Context passed to later calls is not used.
     */
    private static SharedPreferences prefs;

    public SylaRexPrefs() {
    }

    public static void removeKey(Context context, String key) {
        if (prefs == null) {
            // All accessors read and write the same "SylaRexXML" file.
            prefs = context.getSharedPreferences("SylaRexXML", Context.MODE_PRIVATE);
        }
        prefs.edit().remove(key).apply();
    }

    /**
     * Returns defValue when the key is absent. A key stored under another type makes
     * SharedPreferences throw ClassCastException, and this holds for every getter here.
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("SylaRexXML", Context.MODE_PRIVATE);
        }
        return prefs.getBoolean(key, defValue);
    }

    public static float getFloat(Context context, String key, float defValue) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("SylaRexXML", Context.MODE_PRIVATE);
        }
        return prefs.getFloat(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("SylaRexXML", Context.MODE_PRIVATE);
        }
        return prefs.getInt(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("SylaRexXML", Context.MODE_PRIVATE);
        }
        return prefs.getLong(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("SylaRexXML", Context.MODE_PRIVATE);
        }
        return prefs.getString(key, defValue);
    }

    /**
     * apply() updates the in-memory values at once, so a following getter sees the new value,
     * while the disk write happens in the background and reports no failure.
     */
    public static void putBoolean2(Context context, String key, boolean value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("SylaRexXML", Context.MODE_PRIVATE);
        }
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void putInt2(Context context, String key, int value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("SylaRexXML", Context.MODE_PRIVATE);
        }
        prefs.edit().putInt(key, value).apply();
    }

    public static void putLong2(Context context, String key, long value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("SylaRexXML", Context.MODE_PRIVATE);
        }
        prefs.edit().putLong(key, value).apply();
    }

    public static void putString2(Context context, String key, String value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("SylaRexXML", Context.MODE_PRIVATE);
        }
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Identical to putBoolean2; the same pairing holds for putInt, putString and putLong.
     */
    public static void putBoolean(Context context, String key, boolean value) {
        putBoolean2(context, key, value);
    }

    public static void putInt(Context context, String key, int value) {
        putInt2(context, key, value);
    }

    public static void putString(Context context, String key, String value) {
        putString2(context, key, value);
    }

    public static void putLong(Context context, String key, long value) {
        putLong2(context, key, value);
    }
}
