/*
 * Image view that acts as a button: both constructors make it clickable, and every change of
 * drawable state sets its alpha again from the pressed and enabled flags.
 */
package com.sylarex.thinker.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image button of the control panels: it dims while pressed, so a tap shows; its selected state
 * picks the image through the drawable's state list.
 */
public class SelectorImageView extends AppCompatImageView {

    public SelectorImageView(Context context) {
        super(context);
        // Being clickable is what gives the view a pressed state for drawableStateChanged to read.
        setClickable(true);
    }

    public SelectorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    protected void drawableStateChanged() {
        // The super call updates the drawable's state list first, which is how a change of
        // selection swaps the image.
        super.drawableStateChanged();
        // Pressed comes first and gives 0.6; otherwise an enabled view gets 1 and a disabled one
        // 0.4.
        setAlpha(isPressed() ? 0.6f : (isEnabled() ? 1f : 0.4f));
    }
}
