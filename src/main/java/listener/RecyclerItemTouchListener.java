/*
 * Feeds every touch on the list to a GestureDetector whose listener finds the child view under the
 * touch point. A single tap or long press on a row becomes onItemClick or onItemLongClick, and a
 * single tap on empty space becomes onOutSideClick. Interception is always refused, so the list
 * still scrolls and rows still handle their own touches.
 */
package listener;

import android.app.Dialog;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.widget.OnItemActionListener;

/**
 * Turns taps and long presses on a RecyclerView's rows into the listener's calls with the row's
 * view and adapter position; a tap beside the rows is reported as onOutSideClick. Given a dialog,
 * a tap on a row also closes it.
 */
public class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {

    private final GestureDetector gestureDetector;

    public RecyclerItemTouchListener(Context context, RecyclerView recyclerView,
                                     OnItemActionListener listener) {
        // No dialog here, so a tap never closes one.
        this(context, recyclerView, listener, null);
    }

    public RecyclerItemTouchListener(Context context, final RecyclerView recyclerView,
                                     final OnItemActionListener listener, final Dialog dialog) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                // With a null listener every gesture does nothing.
                if (listener == null) {
                    return false;
                }
                if (child == null) {
                    listener.onOutSideClick();
                    return false;
                }
                // The position can be NO_POSITION (-1) for a row that is being removed, and it is
                // passed on unchecked. The dialog closes only after the listener has run, so the
                // listener still sees it open.
                listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
                if (dialog != null) {
                    dialog.dismiss();
                }
                // GestureDetector returns this value from onTouchEvent, but onInterceptTouchEvent
                // ignores it.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                // Long presses on empty space are not reported.
                if (child != null && listener != null) {
                    listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning false keeps the gesture with the RecyclerView, so onTouchEvent below is never
        // called.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
