/*
 * A record button that draws an idle or recording icon at its centre and, while recording, three
 * fading rings growing outward. startRecording and stopRecording flip the state and tell the
 * RecordingListener. While recording, each onDraw advances the ring phase and schedules the next
 * frame 30 ms later, so the animation runs by itself until recording stops or the view is hidden.
 * setVolume sets a boost that widens the rings and shrinks by the decay factor every frame. The
 * Rate setters choose the phase step and the decay.
 */
package com.sylarex.old.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import app.widget.RecordingListener;

import com.sylarex.old.enumdata.Rate;

/**
 * The voice assistant's record button: an icon in the centre and, while recording, rings
 * spreading from it; a louder voice (setVolume) makes the rings wider, and the widening decays
 * back between volume reports.
 */
public class VoiceRippleView extends View {

    /** How the rings are drawn: their colour and stroke width. */
    public static class Renderer {
        /**
         * setRenderer hands this very Paint to the view, so later setStrokeWidth calls on the
         * renderer still change the rings.
         */
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public Renderer(int color) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(color);
        }

        public void setStrokeWidth(int width) {
            paint.setStrokeWidth(width);
        }
    }

    private static final int RINGS = 3;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Ring phase in [0, 1): how far the first ring has grown.
     */
    private float phase;
    private RecordingListener recordingListener;
    private boolean recording;
    private float phaseStep = 0.01f;
    private float decay = 0.95f;
    private float backgroundRippleRatio = 1.2f;
    /**
     * Volume boost in [0, 1], multiplied by decay every frame.
     */
    private float boost;
    private Drawable idleDrawable;
    private Drawable recordingDrawable;
    private int iconSizePx;

    public VoiceRippleView(Context context) {
        this(context, null);
    }

    public VoiceRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.rgb(0x33, 0x99, 0xFF));
        iconSizePx = (int) (24 * getResources().getDisplayMetrics().density);
    }

    public void setRecordingListener(RecordingListener listener) {
        this.recordingListener = listener;
    }

    public boolean isRecording() {
        return recording;
    }

    public void startRecording() {
        // Repeated starts or stops do nothing, so the listener hears each change only once.
        if (recording) {
            return;
        }
        recording = true;
        invalidate();
        if (recordingListener != null) {
            recordingListener.onRecordingStart();
        }
    }

    public void stopRecording() {
        if (!recording) {
            return;
        }
        recording = false;
        // Clearing boost makes the next recording start at the quiet ring size.
        boost = 0;
        invalidate();
        if (recordingListener != null) {
            recordingListener.onRecordingStop();
        }
    }

    /** Voice volume, 0 to 100: widens the rings by up to the background ripple ratio. */
    public void setVolume(int volume) {
        // Out-of-range volumes are clamped: 150 becomes 1.0 and -5 becomes 0.
        boost = Math.max(0, Math.min(volume, 100)) / 100f;
    }

    public void setRippleSampleRate(Rate rate) {
        // LOW halves the default step and HIGH doubles it. At 0.01, a ring takes 100 frames, at
        // least 3 s, to grow out.
        phaseStep = rate == Rate.LOW ? 0.005f : rate == Rate.HIGH ? 0.02f : 0.01f;
    }

    public void setRippleDecayRate(Rate rate) {
        // A factor closer to 1 fades the boost more slowly: a full boost falls to about half after
        // 14 frames at 0.95, and after 5 frames at 0.85.
        decay = rate == Rate.LOW ? 0.98f : rate == Rate.HIGH ? 0.85f : 0.95f;
    }

    public void setBackgroundRippleRatio(double ratio) {
        backgroundRippleRatio = (float) ratio;
    }

    public void setRecordDrawable(Drawable idle, Drawable recording) {
        idleDrawable = idle;
        recordingDrawable = recording;
        invalidate();
    }

    /** Icon size in dp. */
    public void setIconSize(int dp) {
        iconSizePx = (int) (dp * getResources().getDisplayMetrics().density);
        invalidate();
    }

    public void setRenderer(Renderer renderer) {
        paint = renderer.paint;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (recording) {
            // At boost 0 the rings reach half the smaller side divided by the ratio; at boost 1
            // they reach the full half. For example, 300 px with ratio 1.2 gives 125 px when quiet
            // and 150 px when loud.
            float maxRadius = Math.min(getWidth(), getHeight()) / 2f / backgroundRippleRatio
                    * (1 + boost * (backgroundRippleRatio - 1));
            for (int i = 0; i < RINGS; i++) {
                // The rings are a third of a cycle apart, and each fades as it grows, to fully
                // transparent at its widest. The alpha is set on the paint for each ring, so any
                // alpha in the renderer's colour is overwritten.
                float f = (phase + (float) i / RINGS) % 1f;
                paint.setAlpha((int) (255 * (1 - f)));
                canvas.drawCircle(cx, cy, maxRadius * f, paint);
            }
            phase = (phase + phaseStep) % 1f;
            boost *= decay;
            // Only a shown view schedules its next frame; a later invalidate restarts the loop if
            // recording is still on.
            if (isShown()) {
                postInvalidateDelayed(30);
            }
        }
        // The icon is drawn after the rings, so it sits on top of them.
        Drawable icon = recording ? recordingDrawable : idleDrawable;
        if (icon != null) {
            int half = iconSizePx / 2;
            icon.setBounds((int) cx - half, (int) cy - half, (int) cx + half, (int) cy + half);
            icon.draw(canvas);
        }
    }
}
