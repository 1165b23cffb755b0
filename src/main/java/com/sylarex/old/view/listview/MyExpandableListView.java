/*
 * An ExpandableListView that turns two gestures into requests to its listener. A downward pull at
 * the top calls onRefresh, and coming to rest with the last row in view calls onLoadMore. Each
 * request sets a busy flag that blocks repeats until the owner calls stopRefresh or stopLoadMore.
 * The view registers itself as its own scroll listener. A header TextView, hidden until
 * setRefreshTime is called, shows the last refresh time.
 */
package com.sylarex.old.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jiale.home.R;

/**
 * Expandable list with pull to refresh and load more: pulling down at the top asks the listener
 * to refresh, scrolling to the end asks it to load more; the owner calls stopRefresh /
 * stopLoadMore when the data is in. A header line shows the last refresh time.
 */
public class MyExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    public interface IXExpandableListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final TextView headerView;
    private IXExpandableListViewListener listener;
    private boolean pullRefreshEnable;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loadingMore;
    private float lastY = -1;

    public MyExpandableListView(Context context) {
        this(context, null);
    }

    public MyExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setVisibility(GONE);
        // Added as not selectable, so taps on the header row select nothing.
        addHeaderView(headerView, null, false);
        // A list holds one scroll listener, so another one set later replaces this view and
        // load-more stops.
        setOnScrollListener(this);
    }

    public void setXListViewListener(IXExpandableListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void setRefreshTime(String time) {
        headerView.setText(getResources().getString(R.string.text_last_refresh_time, time));
        headerView.setVisibility(VISIBLE);
    }

    public void stopRefresh() {
        refreshing = false;
    }

    public void stopLoadMore() {
        loadingMore = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Raw screen Y from the press to the release; a positive value means the finger
                // moved down.
                float pulled = ev.getRawY() - lastY;
                // For example, a 600 px list needs a pull of more than 100 px while its first row
                // is in view.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && pulled > getHeight() / 6f && listener != null) {
                    refreshing = true;
                    listener.onRefresh();
                }
                lastY = -1;
                break;
            default:
                break;
        }
        // The normal list handling still runs for every event, so a pull also scrolls as usual.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only once scrolling has stopped with the final position in view; scrolls that stop
        // elsewhere ask for nothing.
        if (scrollState == SCROLL_STATE_IDLE && pullLoadEnable && !loadingMore && listener != null
                && getCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
            loadingMore = true;
            listener.onLoadMore();
        }
    }

    /**
     * Required by the scroll listener interface; nothing here depends on the scroll position.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
