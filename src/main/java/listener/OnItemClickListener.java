/*
 * Overrides all three OnItemActionListener methods with empty defaults, so an anonymous class can
 * override only onItemClick, for example.
 */
package listener;

import android.view.View;

import app.widget.OnItemActionListener;

/**
 * Taps on a list row, as RecyclerItemTouchListener reports them: an OnItemActionListener whose
 * callbacks all do nothing unless overridden, so callers override only the ones they need.
 */
public interface OnItemClickListener extends OnItemActionListener {

    @Override
    default void onItemClick(View view, int position) {
    }

    @Override
    default void onOutSideClick() {
    }

    @Override
    default void onItemLongClick(View view, int position) {
    }
}
