package listener;

import android.view.View;

/**
 * Taps on a list row, as RecyclerItemTouchListener reports them; both callbacks do nothing unless
 * overridden.
 */
public interface OnItemClickListener {

    default void onItemClick(View view, int position) {
    }

    default void onItemLongClick(View view, int position) {
    }
}
