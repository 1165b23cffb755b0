/*
 * Stores one integer per kind string in the private SharedPreferences file camera_local_cache,
 * behind a singleton created on first use with double-checked locking over a volatile field.
 * getInstance keeps only the application context, so passing an activity does not hold that
 * activity.
 */
package app.camera2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts, per kind, how often the user has done something with the EZVIZ player (for example
 * captured a picture); the counts survive restarts.
 */
public class LocalCache {
    public static final String CAPTURE = "capture";

    private static volatile LocalCache instance;
    private final SharedPreferences prefs;

    private LocalCache(Context context) {
        prefs = context.getSharedPreferences("camera_local_cache", Context.MODE_PRIVATE);
    }

    public static LocalCache getInstance(Context context) {
        if (instance == null) {
            synchronized (LocalCache.class) {
                if (instance == null) {
                    instance = new LocalCache(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void record(String kind) {
        // apply writes to disk later but updates the in-memory preferences at once, so a count
        // right after record already sees the new value; for example 2 becomes 3.
        prefs.edit().putInt(kind, count(kind) + 1).apply();
    }

    public int count(String kind) {
        // A kind never recorded reads as 0.
        return prefs.getInt(kind, 0);
    }
}
