/*
 * Only watches: each intercepted touch goes to the detector, and since interception is always
 * refused, the RecyclerView keeps scrolling and child views keep their own touch handling.
 */
package listener;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Feeds a RecyclerView's touches to the caller's GestureDetector, which maps them to rows itself.
 */
public class GestureItemTouchListener implements RecyclerView.OnItemTouchListener {

    private final GestureDetector gestureDetector;

    public GestureItemTouchListener(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning true would send the rest of the gesture to onTouchEvent, which is empty.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
