package app.widget;

import android.view.View;

/**
 * Item callbacks with the view and its adapter position, plus a click outside any item.
 */
public interface OnItemActionListener {
    /**
     * 点击item的回调
     * @param v
     * @param position
     */
    void onItemClick(View v, int position);
    /**
     * 点击item外部的回调
     */
    void onOutSideClick();
    /**
     * 长按item的回调
     * @param v
     * @param position
     */
    void onItemLongClick(View v, int position);
}
