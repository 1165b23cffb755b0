/*
 * Either factory builds a holder around one row view and keeps its Context for resource lookups.
 * getView finds a child by id on first use and stores it in a SparseArray. Because every setter
 * goes through getView, the view tree is searched at most once per found id for the life of the
 * holder. Every setter returns the holder, so calls can be chained in one statement.
 */
package com.sylarex.old.adapter.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of the app's list adapters: finds each child view once by id and keeps it, with
 * setters that the adapters' convert() calls per row.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Maps each view id to the child found under convertView. Entries last as long as the holder,
     * which RecyclerView reuses across rows.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    private final Context context;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.convertView = itemView;
    }

    public ViewHolder(View itemView) {
        this(itemView.getContext(), itemView);
    }

    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false, so parent only supplies layout params and RecyclerView attaches
        // the row itself. With true, inflate would return parent rather than the row view.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(context, itemView);
    }

    public static ViewHolder createViewHolder(Context context, View itemView) {
        return new ViewHolder(context, itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // A missing id stores null, and a stored null reads as a miss, so that lookup repeats on
        // every call.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: the type comes from the variable the caller assigns to, and a wrong type
        // throws ClassCastException there.
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    /**
     * Integer overload: stringRes is a string resource id, not a number to print.
     */
    public ViewHolder setText(int viewId, int stringRes) {
        TextView tv = getView(viewId);
        tv.setText(stringRes);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public ViewHolder setTextColorRes(int viewId, int textColorRes) {
        TextView view = getView(viewId);
        // Resolves the colour resource through the holder's Context first; setTextColor above
        // takes a colour value directly.
        view.setTextColor(context.getResources().getColor(textColorRes));
        return this;
    }

    public ViewHolder setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        // false gives GONE, so the view also gives up its space; use setVisibility with INVISIBLE
        // to keep the space.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
