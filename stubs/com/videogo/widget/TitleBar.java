// Stand-in for the EZVIZ open SDK's title bar (com.videogo.widget.TitleBar): a back button and a
// centred title in a row.
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBar extends LinearLayout {
    private final TextView title;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setTitle(int resId) {
        title.setText(resId);
    }

    public ImageButton addBackButton(View.OnClickListener listener) {
        ImageButton back = new ImageButton(getContext());
        back.setImageResource(android.R.drawable.ic_menu_revert);
        back.setBackground(null);
        back.setOnClickListener(listener);
        addView(back, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return back;
    }
}
