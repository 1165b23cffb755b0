/*
 * Gates both of the pager's touch paths behind one flag. When it is off, the pager neither
 * intercepts nor consumes touches, so they go on to other views as if it were not there, while
 * setCurrentItem still works.
 */
package com.sylarex.old.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be turned off (setScanScroll(false)); pages then change only from
 * code.
 */
public class CommonViewPager extends ViewPager {

    private boolean scanScroll = true;

    public CommonViewPager(Context context) {
        super(context);
    }

    public CommonViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuit: super is not called at all while swiping is off, so the pager's drag
        // tracking never starts.
        return scanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scanScroll && super.onTouchEvent(ev);
    }
}
