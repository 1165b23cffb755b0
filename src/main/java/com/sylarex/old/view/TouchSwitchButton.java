/*
 * An image button that follows the finger upward and fires its listener on release, but only if
 * the drag went far enough or hardly moved at all. Raw screen Y values are compared with downY,
 * taken at the press. The view springs back to its place on every release or cancel.
 */
package com.sylarex.old.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Call button that acts when the user slides it up by a third of its parent's height (or taps
 * it): the OnActionSelectedListener then runs once.
 */
public class TouchSwitchButton extends AppCompatImageView {

    public interface OnActionSelectedListener {
        int onSelected();
    }

    private OnActionSelectedListener listener;
    private float downY;

    public TouchSwitchButton(Context context) {
        super(context);
    }

    public TouchSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectedListener(OnActionSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw Y is used because the view's own translation would shift event.getY() while
                // the button moves.
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Math.min keeps the offset at or below 0, so the button follows only upward
                // drags.
                setTranslationY(Math.min(0, event.getRawY() - downY));
                return true;
            case MotionEvent.ACTION_UP:
                float moved = downY - event.getRawY();
                setTranslationY(0);
                // Without a View parent, the threshold below becomes this view's own height.
                int parentHeight = getParent() instanceof android.view.View
                        ? ((android.view.View) getParent()).getHeight() : getHeight() * 3;
                // For example, with a 900 px parent and a 120 px button, an upward drag of 300 px
                // or a movement under 30 px either way fires; anything in between does nothing.
                // The returned int is not used.
                if ((moved >= parentHeight / 3f || Math.abs(moved) < getHeight() / 4f) && listener != null) {
                    performClick();
                    listener.onSelected();
                }
                return true;
            default:
                setTranslationY(0);
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
