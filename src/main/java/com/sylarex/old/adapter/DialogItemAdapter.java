/*
 * RecyclerView adapter that creates one row view per item from a fixed list-item layout and
 * delegates all binding to a caller-supplied callback. The adapter keeps the data list only to
 * report its size. The callback gets the holder and its position, and it must look up its own data
 * and fill in the name text and selection icon.
 */
package com.sylarex.old.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.adapter.holder.ViewHolder;
import com.jiale.home.R;

import java.util.List;

public class DialogItemAdapter<T> extends RecyclerView.Adapter<DialogItemAdapter.DialogItemHolder> {

    private final List<T> datas;
    private final OnBindViewHolder bindViewHolder;

    /**
     * The list is stored by reference, so later changes to it alter getItemCount, but rows refresh
     * only after the adapter is notified.
     */
    public DialogItemAdapter(OnBindViewHolder bindViewHolder, List<T> datas){
        this.bindViewHolder = bindViewHolder;
        this.datas = datas;
    }

    public static class DialogItemHolder extends ViewHolder {

        public TextView itemName;
        public ImageView selectedIcon;

        public DialogItemHolder(View itemView, Context context) {
            super(context, itemView);
            selectedIcon = (ImageView) itemView.findViewById(R.ViewIds.item_slected);
            itemName = (TextView) itemView.findViewById(R.ViewIds.item_name);
        }
    }


    @Override
    public int getItemCount() {
        return this.datas.size();
    }

    @Override
    public void onBindViewHolder(DialogItemHolder holder, int position) {
        // With a null callback, rows are still created but stay unbound and show the layout's
        // default contents.
        if(bindViewHolder != null){
            bindViewHolder.bindHolder(holder, position);
        }
    }

    @Override
    public DialogItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching it keeps the row's own layout params
        // from the XML.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_edit_list_item, parent, false);
        return new DialogItemHolder(v, parent.getContext());
    }



    public interface OnBindViewHolder{
        void bindHolder(DialogItemHolder holder, int position);
    }
}
