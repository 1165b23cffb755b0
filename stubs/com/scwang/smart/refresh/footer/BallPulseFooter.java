// Stand-in for SmartRefreshLayout's ball footer (io.github.scwang90): the animation shown at the
// end of the list while more is loading, in the colour it is given.
package com.scwang.smart.refresh.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class BallPulseFooter extends ProgressBar {

    public BallPulseFooter(Context context) {
        this(context, null);
    }

    public BallPulseFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This stub spins from creation on; the library's footer animates three pulsing balls, and
        // only while loading.
        setIndeterminate(true);
    }

    public BallPulseFooter setAnimatingColor(int color) {
        getIndeterminateDrawable().setTint(color);
        return this;
    }
}
