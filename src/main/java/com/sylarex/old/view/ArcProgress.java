/*
 * Draws a 240-degree gauge: onDraw paints the whole arc grey, then overlays the finished part,
 * whose sweep is proportional to progress over max. setProgress clamps the value and invalidates,
 * so the next draw shows it.
 */
package com.sylarex.old.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Arc-shaped progress (0 to 100): the finished part in the colour set by setFinishedStrokeColor,
 * the rest in grey.
 */
public class ArcProgress extends View {

    /**
     * Angles are in degrees, clockwise from the positive x axis: starting at 150 and sweeping 240
     * ends at 30, leaving the gap at the bottom.
     */
    private static final float START_ANGLE = 150f;
    private static final float SWEEP = 240f;

    private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private int max = 100;

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float width = 6 * getResources().getDisplayMetrics().density;
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setStrokeWidth(width);
        unfinishedPaint.setColor(Color.LTGRAY);
        finishedPaint.setStyle(Paint.Style.STROKE);
        finishedPaint.setStrokeWidth(width);
        finishedPaint.setColor(Color.GREEN);
    }

    public void setProgress(int progress) {
        // Clamped to 0..max, e.g. 130 becomes 100 and -5 becomes 0, so the finished sweep never
        // exceeds the grey track.
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setFinishedStrokeColor(int color) {
        finishedPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by the stroke width so the stroke, which is centred on the oval's edge, stays
        // inside the view.
        float inset = finishedPaint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, START_ANGLE, SWEEP, false, unfinishedPaint);
        // Integer progress times the float sweep: 25 of 100 gives 240 * 25 / 100 = 60 degrees.
        canvas.drawArc(oval, START_ANGLE, SWEEP * progress / max, false, finishedPaint);
    }
}
