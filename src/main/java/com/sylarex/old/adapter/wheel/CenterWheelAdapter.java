/*
 * Turns each string of the wheel's list into a centred TextView. A recycled TextView is reused,
 * otherwise a new one is made.
 */
package com.sylarex.old.adapter.wheel;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

/**
 * Wheel rows as plain text, centred.
 */
public class CenterWheelAdapter extends BaseWheelAdapter<String> {

    private final Context context;

    public CenterWheelAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 8 dp in pixels, truncated to an int: density 2.0 gives 16, and 2.625 gives 21.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        // Gravity.CENTER already includes vertical centring, so the OR changes nothing.
        textView.setGravity(Gravity.CENTER | Gravity.CENTER_VERTICAL);
        textView.setText(mList.get(position));
        return textView;
    }
}
