// Stand-in for the grouped list's sticky-header container (com.timehop.stickyheadersrecyclerview.
// widget.StickyHeaderLayout as the code names it; the library can't be had): a FrameLayout that
// holds the list. Headers scroll with the list instead of sticking.
package com.timehop.stickyheadersrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class StickyHeaderLayout extends FrameLayout {
    public StickyHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
