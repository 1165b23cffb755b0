/*
 * A SurfaceView that declines every touch: dispatchTouchEvent returns false without calling super,
 * so its own onTouchEvent and listeners never run and the parent sees each event as not consumed.
 */
package com.sylarex.thinker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

public class MySurfaceView extends SurfaceView {
    public MySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    // 不处理任何触摸事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }
}
