// Stand-in for the TOCO push library's SharedUtils (com.ixretro.pushlibrary): the push tokens it
// keeps, as strings in the app's shared preferences ("" when none is stored).
package com.ixretro.pushlibrary;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedUtils {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("pushlibrary", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void setString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
