/*
 * Auto-scrolls a RecyclerView by a small step every 16 ms and pauses while a finger is down. start
 * posts a ScrollTask, which scrolls and then re-posts itself for as long as running and
 * scrollEnabled are both set. stop clears running and removes the pending post, which ends the
 * chain. A touch down stops scrolling, and an up, cancel or outside event starts it again.
 */
package com.sylarex.thinker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class AutoPollRecyclerView extends RecyclerView {

    private boolean running;

    private boolean scrollEnabled;

    /**
     * A single instance is reused for every post, so removeCallbacks can cancel whichever post is
     * pending.
     */
    ScrollTask scrollTask = new ScrollTask(this);

    public AutoPollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // Stopping first removes any queued post, so a restart never leaves two self-reposting
        // chains that would double the speed.
        if (running) {
            stop();
        }
        scrollEnabled = true;
        running = true;
        postDelayed(scrollTask, 16);
    }

    public void stop() {
        running = false;
        removeCallbacks(scrollTask);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (running) {
                    stop();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
                if (scrollEnabled) {
                    start();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    static class ScrollTask implements Runnable {

        /**
         * The view is held weakly, so a pending post does not keep a detached view reachable.
         */
        private final WeakReference<AutoPollRecyclerView> viewRef;

        public ScrollTask(AutoPollRecyclerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            AutoPollRecyclerView view = viewRef.get();
            if (view == null) {
                return;
            }
            // RecyclerView.scrollBy drops the offset for any axis its layout manager cannot
            // scroll, so a plain vertical list moves only 2 px vertically per tick.
            if (view.running && view.scrollEnabled) {
                // 每16毫秒在两个方向各移动2像素
                view.scrollBy(1 * 2, 1 * 2);
                // Re-posting from inside run keeps the loop going; after stop clears running, the
                // next run returns without posting.
                view.postDelayed(view.scrollTask, 16);
            }
        }
    }
}
