/*
 * Base view holding the key records, layout rectangle, identifiers, default sizes and edit, move
 * and study flags shared by key views; it draws nothing of its own.
 */
package com.sylarex.old.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.sylarex.smartPartner.global.been.RcFunctionKeyInfo;
import com.sylarex.smartPartner.global.been.RcKeyInfo;
import com.gl.KeyInfo;

public class BaseView extends View {
    public KeyInfo keyInfo;
    public RcKeyInfo rcKeyInfo;
    public RcFunctionKeyInfo rcFunKeyInfo;
    public Rect viewRect = new Rect();
    /**
     * Starts at -1, as does viewRealId, until a value is assigned.
     */
    public int viewType = -1;
    public int defaultWidth = 200;
    public int defaultHeight = 200;
    public int barSize = 60;
    public String viewId;
    public String viewName;
    public int viewRealId = -1;
    public boolean isEditState = false;
    public TextView nameTextView;
    public int vcount = 0;
    public int pos = 0;
    public boolean isCanMove = false;
    public boolean isStudy = false;
    public boolean feelVibrate;

    public BaseView(Context context) {
        super(context);
        // The name label is created empty and is not added to any parent here.
        nameTextView = new TextView(context);
        nameTextView.setText("");
    }

    /**
     * Empty hook that subclasses can override to repaint their background.
     */
    public void refreshBackground() {
    }
}
