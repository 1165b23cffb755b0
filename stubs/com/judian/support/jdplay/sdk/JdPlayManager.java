// Stand-in for the JdPlay speaker SDK's JdPlayManager (com.judian): it keeps the application
// context that the SDK is initialised with.
package com.judian.support.jdplay.sdk;

import android.content.Context;

public class JdPlayManager {
    private static JdPlayManager instance;

    private Context context;

    public static synchronized JdPlayManager getInstance() {
        if (instance == null) {
            instance = new JdPlayManager();
        }
        return instance;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
    }
}
