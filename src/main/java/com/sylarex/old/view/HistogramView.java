/*
 * setData swaps in new arrays and redraws. onDraw finds the largest value and splits the width
 * into equal slots; each bar takes the middle 60 percent of its slot, and a strip at the bottom is
 * kept for labels.
 */
package com.sylarex.old.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Bar chart of electricity use: one bar per value, scaled to the largest, with its label under
 * it; the label step (1, 3 ...) says how often a label is written.
 */
public class HistogramView extends View {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] values = new int[0];
    private String[] labels = new String[0];
    private int labelStep = 1;

    public HistogramView(Context context) {
        this(context, null);
    }

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(Color.rgb(0x33, 0x99, 0xFF));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().density);
    }

    public void setData(int[] values, String[] labels, int labelStep) {
        // Null arrays become empty, so onDraw never sees null; the arrays are kept by reference,
        // so later changes by the caller show at the next draw.
        this.values = values != null ? values : new int[0];
        this.labels = labels != null ? labels : new String[0];
        this.labelStep = Math.max(1, labelStep);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (values.length == 0) {
            return;
        }
        // Starts at 1 so all-zero data cannot divide by zero; e.g. values 2, 8 and 4 scale to 25,
        // 100 and 50 percent of the chart height.
        int max = 1;
        for (int v : values) {
            max = Math.max(max, v);
        }
        float labelHeight = textPaint.getTextSize() * 1.5f;
        float chartHeight = getHeight() - labelHeight;
        float slot = (float) getWidth() / values.length;
        for (int i = 0; i < values.length; i++) {
            float left = i * slot + slot * 0.2f;
            float top = chartHeight - chartHeight * values[i] / max;
            canvas.drawRect(left, top, left + slot * 0.6f, chartHeight, barPaint);
            // There may be fewer labels than values; with step 3, only bars 0, 3, 6 and so on get
            // a label.
            if (i < labels.length && i % labelStep == 0) {
                canvas.drawText(labels[i], i * slot + slot / 2, getHeight() - textPaint.getTextSize() / 3, textPaint);
            }
        }
    }
}
