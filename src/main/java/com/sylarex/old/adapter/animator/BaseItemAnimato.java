package com.sylarex.old.adapter.animator;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;


/**
 * Item animator that runs no animations and only logs each request; every hook returns at once.
 */
public class BaseItemAnimato extends SimpleItemAnimator {
    private final String TAG = "BaseItemAnimato";

    /**
     * Returns true on every request, yet runPendingAnimations never calls dispatchRemoveFinished.
     */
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
    public boolean animateMove(RecyclerView.ViewHolder viewHolder, int i, int i1, int i2, int i3) {
        Log.e(TAG, " animateMove_itemId:" + viewHolder.getItemId());
        return true;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1, int i, int i1, int i2, int i3) {
        Log.e(TAG, " animateChange_itemId:" + viewHolder1.getItemId());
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
