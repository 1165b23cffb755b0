/*
 * Draws a 270-degree temperature gauge in the square of the view's smaller side: a grey track, a
 * blue arc for the value mapped from -20..60 into 0..1, and the value as text in the centre.
 * setValue stores any float and invalidates; only the arc clamps it.
 */
package com.sylarex.old.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

/**
 * Dial for a temperature: an arc from MIN to MAX degrees, filled up to the value, with the value
 * written in the middle.
 */
public class ClockView extends View {

    private static final float MIN = -20f;
    private static final float MAX = 60f;
    /**
     * Starting at 135 and sweeping 270 ends at 45, leaving the gap at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP = 270f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float value;

    public ClockView(Context context) {
        this(context, null);
    }

    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(8 * density);
        trackPaint.setColor(Color.LTGRAY);
        valuePaint.setStyle(Paint.Style.STROKE);
        valuePaint.setStrokeWidth(8 * density);
        valuePaint.setColor(Color.rgb(0x33, 0x99, 0xFF));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(28 * density);
        textPaint.setColor(Color.DKGRAY);
    }

    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    public float getValue() {
        return value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = trackPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        oval.set(inset, inset, size - inset, size - inset);
        canvas.drawArc(oval, START_ANGLE, SWEEP, false, trackPaint);
        // Clamped, then normalised: 20 degrees gives (20 - -20) / 80 = 0.5, so half the sweep, 135
        // degrees; 75 clamps to 60 and fills the arc.
        float fraction = (Math.max(MIN, Math.min(MAX, value)) - MIN) / (MAX - MIN);
        canvas.drawArc(oval, START_ANGLE, SWEEP * fraction, false, valuePaint);
        // The text shows the raw, unclamped value with one decimal; the baseline sits a third of
        // the text size below centre so the digits look roughly centred vertically.
        canvas.drawText(String.format(Locale.ENGLISH, "%.1f℃", value), size / 2, size / 2 + textPaint.getTextSize() / 3, textPaint);
    }
}
