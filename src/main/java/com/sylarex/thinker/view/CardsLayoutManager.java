/*
 * Lays out only the last three adapter items, or all of them when there are three or fewer,
 * stacked at one point of the RecyclerView so that later items cover earlier ones. Every attached
 * view is scrapped and the stack rebuilt on each layout pass.
 */
package com.sylarex.thinker.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CardsLayoutManager extends RecyclerView.LayoutManager {

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {

        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);

    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        detachAndScrapAttachedViews(recycler);
        final int itemCount = getItemCount();

        // 只布局最后三项，居中并向右偏移30像素
        for (int index = itemCount <= 3 ? 0 : itemCount - 3; index < itemCount; index++) {
            // With 5 items the loop covers positions 2, 3 and 4; with 2 items it covers 0 and 1.
            // Views are added in order, so the highest position is drawn on top.
            View child = recycler.getViewForPosition(index);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            // For a 1080 px wide list and a 600 px child, x = 30 + 240 = 270.
            int x = 30 + ((getWidth() - getDecoratedMeasuredWidth(child)) / 2);
            int y = (getHeight() - getDecoratedMeasuredHeight(child)) / 2;
            Rect childRect = new Rect(x, y, x + getDecoratedMeasuredWidth(child),
                    y + getDecoratedMeasuredHeight(child));
            layoutDecorated(child, childRect.left, childRect.top, childRect.right, childRect.bottom);
        }
    }
}
