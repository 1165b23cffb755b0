/*
 * Runs every synthesizer call on its own HandlerThread: the constructor posts init, and speak,
 * stop and release post the parent's calls. The worker's queue runs in posting order, so init
 * always finishes before any call posted later. release quits the thread only after the engine has
 * been released in the same task.
 */
package com.sylarex.smartPartner.voice.speak;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * BaiduSyntherizer whose start-up and calls run on a worker thread, so the screen never waits for
 * the engine; speak and stop return 0 once the call is queued.
 */
public class NonBlockSyntherizer extends BaiduSyntherizer {
    private final HandlerThread thread;
    private final Handler worker;

    public NonBlockSyntherizer(Context context, InitConfig config, Handler mainHandler) {
        super(context, mainHandler);
        thread = new HandlerThread("NonBlockSyntherizer");
        thread.start();
        worker = new Handler(thread.getLooper());
        worker.post(() -> init(config));
    }

    @Override
    public int speak(String text) {
        worker.post(() -> NonBlockSyntherizer.super.speak(text));
        // This always returns 0, and the engine's result code from the posted call is discarded.
        return 0;
    }

    @Override
    public int stop() {
        worker.post(() -> NonBlockSyntherizer.super.stop());
        return 0;
    }

    @Override
    public void release() {
        worker.post(() -> {
            NonBlockSyntherizer.super.release();
            thread.quitSafely();
        });
    }
}
