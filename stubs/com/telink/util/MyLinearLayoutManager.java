// Stand-in for Telink's BLE OTA library helpers (com.telink), which no registry serves: a
// vertical LinearLayoutManager that survives the list changing while it lays out.
package com.telink.util;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MyLinearLayoutManager extends LinearLayoutManager {
    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("MyLinearLayoutManager", "list changed during layout", e);
        }
    }
}
