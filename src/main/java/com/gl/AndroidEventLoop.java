/*
 * Runs each posted task's execute method later on the Android main thread's looper.
 */
package com.gl;

import android.os.Handler;
import android.os.Looper;

public class AndroidEventLoop extends EventLoop {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void post(AsyncTask task) {
        mHandler.post(task::execute);
    }
}
