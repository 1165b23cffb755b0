/*
 * RecyclerView item animator that performs no animation. Each add, remove, move and change request
 * only logs the holder's item id at error level and returns true, which under SimpleItemAnimator's
 * contract asks for a later runPendingAnimations call. runPendingAnimations and both endAnimation
 * methods also only log. isRunning reports false, so the RecyclerView sees no animation in
 * progress.
 */
package com.sylarex.old.adapter.animator;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;


public class BaseItemAnimato extends SimpleItemAnimator {
    private final String TAG = "BaseItemAnimato";

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder viewHolder) {
        Log.e(TAG, " animateRemove_itemId:" + viewHolder.getItemId());
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder viewHolder) {
        Log.e(TAG, " animateAdd_itemId:" + viewHolder.getItemId());
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder viewHolder, int fromX, int fromY, int toX, int toY) {
        Log.e(TAG, " animateMove_itemId:" + viewHolder.getItemId());
        return true;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromLeft, int fromTop, int toLeft, int toTop) {
        // The change is logged with the new holder's id; oldHolder and the coordinates are not
        // read.
        Log.e(TAG, " animateChange_itemId:" + newHolder.getItemId());
        return true;
    }


    @Override
    public void runPendingAnimations() {
        Log.e(TAG, " runPendingAnimations:");
    }


    @Override
    public void endAnimation(RecyclerView.ViewHolder viewHolder) {
        Log.e(TAG, " endAnimation:");
    }

    @Override
    public void endAnimations() {
        Log.e(TAG, " endAnimations:");
    }

    @Override
    public boolean isRunning() {
        return false;
    }
}
