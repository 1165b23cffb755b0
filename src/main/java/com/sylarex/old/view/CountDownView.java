/*
 * Counts down on the main thread by reposting one Runnable through a Handler every second. Each
 * tick decrements the shared remainingSeconds, redraws, and either reschedules or calls the
 * listener once at zero. Nothing ticks until start is called.
 */
package com.sylarex.old.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that counts down the seconds of an incoming call (10 by default): start() begins (or
 * restarts) the count, the ring shrinks once a second, and at zero the listener's finish() runs.
 */
public class CountDownView extends View {

    public interface OnLoadingFinishListener {
        void finish();
    }

    private static final int DEFAULT_SECONDS = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Final and fixed at the default, and it is the divisor in onDraw, so it is never zero.
     */
    private final int totalSeconds = DEFAULT_SECONDS;
    private int remainingSeconds = DEFAULT_SECONDS;
    private OnLoadingFinishListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remainingSeconds--;
            invalidate();
            // Rescheduling stops at zero, so finish runs once per start; a listener set after the
            // count has ended is never called.
            if (remainingSeconds > 0) {
                handler.postDelayed(this, 1000);
            } else if (listener != null) {
                listener.finish();
            }
        }
    };

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        ringPaint.setColor(Color.WHITE);
    }

    public void start() {
        // Removing pending ticks first keeps a restart from running two chains, which would count
        // twice per second.
        handler.removeCallbacks(tick);
        remainingSeconds = totalSeconds;
        invalidate();
        handler.postDelayed(tick, 1000);
    }

    public int getRemainingSeconds() {
        return remainingSeconds;
    }

    public void setOnLoadingFinishListener(OnLoadingFinishListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the chain when the view leaves the window, so finish is not called for a detached
        // view; the count stays where it was until start runs again.
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = ringPaint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // -90 starts at the top; e.g. 7 of 10 seconds left sweeps 360 * 7 / 10 = 252 degrees.
        canvas.drawArc(oval, -90, 360f * remainingSeconds / totalSeconds, false, ringPaint);
    }
}
