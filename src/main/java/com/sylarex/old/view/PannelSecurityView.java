/*
 * Keeps the given road count and picks one of two pictures from it; the count is stored as given
 * and only read back through getRoads.
 */
package com.sylarex.old.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.jiale.home.R;

/**
 * Picture of a security panel: one key or four keys, after the panel's number of roads.
 */
public class PannelSecurityView extends AppCompatImageView {

    private byte roads;

    public PannelSecurityView(Context context) {
        super(context);
    }

    public PannelSecurityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImgAndRoad(byte roads) {
        this.roads = roads;
        // 0 or 1, and any negative byte, give the single-key picture; 2 and up give the other.
        setImageResource(roads <= 1 ? R.drawable.scene_macropanel_1 : R.drawable.scene_macropanel);
    }

    public byte getRoads() {
        return roads;
    }
}
