/*
 * Keeps one context holder for the whole process; the first getInstance call fixes what it wraps,
 * and init() swaps that for the application context.
 */
package app.home;

import android.content.Context;

/**
 * Holds the application context for code that outlives a screen. init() lets go of whatever
 * screen context was handed in, keeping only the application's.
 */
public class ContextSingleton {
    private static ContextSingleton instance;
    private Context context;

    private ContextSingleton(Context context) {
        this.context = context;
    }

    /**
     * Later calls ignore their context argument and return the instance built by the first call.
     */
    public static synchronized ContextSingleton getInstance(Context context) {
        if (instance == null) {
            instance = new ContextSingleton(context);
        }
        return instance;
    }

    public void init() {
        context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
