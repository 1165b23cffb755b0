/*
 * A pill-shaped on/off switch drawn wholly in onDraw from the checked flag: a green or light-grey
 * track, with a thumb at the left end (off) or the right end (on). A touch and toggle both flip
 * checked, repaint and report the new state to the listener. setChecked only sets and repaints, so
 * code can sync the state without a callback. The thumb is the drawable from setThumbDrawableRes
 * when one is set, and a white circle otherwise.
 */
package com.sylarex.old.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Sliding on/off switch: a tap (or slide) while enabled flips it and tells the OnSlideListener the
 * new state; setChecked changes the state without telling it. The thumb is drawn from the
 * drawable set by setThumbDrawableRes, or as a plain circle.
 */
public class SwitchButton extends View {

    public interface OnSlideListener {
        void onSlide(boolean isOpen);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private Drawable thumb;
    private boolean checked;
    private OnSlideListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbPaint.setColor(Color.WHITE);
        setClickable(true);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setOnSlideListener(OnSlideListener listener) {
        this.listener = listener;
    }

    public void setThumbDrawableRes(int drawableRes) {
        thumb = ContextCompat.getDrawable(getContext(), drawableRes);
        invalidate();
    }

    /** Flips the switch as a user's tap does, if it is enabled. */
    public void toggle() {
        // A disabled switch ignores toggle, so neither the state nor the listener changes.
        if (!isEnabled()) {
            return;
        }
        checked = !checked;
        invalidate();
        if (listener != null) {
            listener.onSlide(checked);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled leaves the whole gesture to the parent.
        if (!isEnabled()) {
            return false;
        }
        // Any release flips the switch, however far the finger moved. Returning true for every
        // action keeps the rest of the gesture coming to this view.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            toggle();
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        track.set(0, 0, w, h);
        trackPaint.setColor(checked ? Color.rgb(0x4C, 0xAF, 0x50) : Color.LTGRAY);
        canvas.drawRoundRect(track, h / 2, h / 2, trackPaint);
        // Corners of radius h/2 give the track round ends. The thumb centre sits h/2 in from
        // either end, so w 100 and h 40 put it at x 20 when off and x 80 when on.
        float cx = checked ? w - h / 2 : h / 2;
        if (thumb != null) {
            // The drawable fills an h by h square around the thumb centre.
            thumb.setBounds((int) (cx - h / 2), 0, (int) (cx + h / 2), (int) h);
            thumb.draw(canvas);
        } else {
            // Without a drawable, the circle is 2 px smaller than half the track's height, so a
            // rim of track shows around it.
            canvas.drawCircle(cx, h / 2, h / 2 - 2, thumbPaint);
        }
    }
}
