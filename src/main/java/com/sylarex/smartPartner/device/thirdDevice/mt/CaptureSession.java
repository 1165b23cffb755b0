/*
 * The owning activity must call onActivity on each scan, pause and resume with its own lifecycle,
 * and shutdown when done. All of these work on one finish runnable posted to the main looper.
 */
package com.sylarex.smartPartner.device.thirdDevice.mt;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scanner after five minutes without a scan, so the camera is not left running. Each
 * scan starts the time again; while paused nothing runs.
 */
final class CaptureSession {
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One fixed Runnable, so removeCallbacks finds and cancels the posted one; a new lambda on
     * each call would not match.
     */
    private final Runnable finisher;

    CaptureSession(Activity activity) {
        this.activity = activity;
        this.finisher = activity::finish;
        onActivity();
    }

    void onActivity() {
        // Removing first keeps at most one pending finish, so the five minutes always count from
        // the latest call.
        handler.removeCallbacks(finisher);
        handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
    }

    void pause() {
        handler.removeCallbacks(finisher);
    }

    void resume() {
        // Resuming restarts the full five minutes rather than the time left at pause.
        onActivity();
    }

    void shutdown() {
        handler.removeCallbacks(finisher);
    }
}
