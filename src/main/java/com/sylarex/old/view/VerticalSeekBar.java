/*
 * A SeekBar laid out and drawn turned a quarter turn, with its own touch handling. The measure and
 * size callbacks swap width and height, so the parent class lays out a horizontal bar, and onDraw
 * rotates that bar into the view. Touches map the finger's Y straight to progress and call the
 * stored listener's start, change and stop callbacks.
 */
package com.sylarex.old.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * SeekBar standing upright: the bottom is 0, the top is max; dragging reports through the usual
 * OnSeekBarChangeListener.
 */
public class VerticalSeekBar extends AppCompatSeekBar {

    /**
     * Kept here because the touch handling below calls the listener itself.
     */
    private OnSeekBarChangeListener changeListener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        changeListener = listener;
        super.setOnSeekBarChangeListener(listener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measures with the specs swapped, and the result is swapped back, so the
        // view's real height becomes the bar's length.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.rotate(-90);
        // Rotating by -90 degrees and then shifting by the height puts the bar's start at the
        // bottom and its end at the top.
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (changeListener != null) {
                    changeListener.onStartTrackingTouch(this);
                }
                // fall through: the press also sets the value
            case MotionEvent.ACTION_MOVE:
                setProgressFromTouch(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                setProgressFromTouch(event.getY());
                if (changeListener != null) {
                    changeListener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return true;
        }
    }

    private void setProgressFromTouch(float y) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before layout, or when padding fills the whole height, there is no track to map the
        // touch to.
        if (height <= 0) {
            return;
        }
        // For example, with height 200, no padding and max 100, y 50 gives a fraction of 0.75 and
        // progress 75. A finger above or below the track is clamped to max or 0.
        float fraction = 1f - (y - getPaddingTop()) / height;
        int value = Math.round(getMax() * Math.max(0f, Math.min(1f, fraction)));
        setProgress(value);
        if (changeListener != null) {
            changeListener.onProgressChanged(this, value, true);
        }
    }
}
