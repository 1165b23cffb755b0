/*
 * Base layout for guide overlays that attach to the activity window's decor view, with public
 * flags for subclasses to track measuring, hint and confirm views and whether the overlay is
 * showing.
 */
package com.sylarex.old.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class BaseGuideView extends RelativeLayout {
    public BaseGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Runs as a field initializer, so the view must be built with an Activity context or this cast
     * fails.
     */
    public FrameLayout mDecorView = (FrameLayout) ((Activity) getContext()).getWindow().getDecorView();
    public boolean hasMeasure = false;
    public boolean hasAddHintView = false;
    public boolean hasAddConfirmView = false;
    public boolean isShowing = false;

    /**
     * Acts only while isShowing is set: it clears the child views and detaches this view from the
     * decor view.
     */
    public void hide() {
        if (isShowing) {
            removeAllViews();
            mDecorView.removeView(BaseGuideView.this);
        }
    }
}
