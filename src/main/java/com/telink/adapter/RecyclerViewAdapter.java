/*
 * Binds a list of file models to rows that show an icon, a title, info and a URL. The icon is
 * picked from the file name's extension text, and tap and long-press handlers report the holder's
 * current layout position to a listener that has to be set before rows are bound.
 */
package com.telink.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jiale.home.R;
import com.telink.bean.FileDataModel;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    private Context mContext;
    private List<FileDataModel> mList;
    private OnItemClikListener mOnItemClikListener;
    /**
     * Overwritten on each bind; only the row bound last is held here.
     */
    private FileDataModel data;

    public RecyclerViewAdapter(Context mContext, List<FileDataModel> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnItemClikListener {
        void onItemClik(View v, int position);
        void onItemLongClik(View v, int position);
    }

    public void setItemClikListener(OnItemClikListener onItemClikListener){
        this.mOnItemClikListener = onItemClikListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        data = mList.get(position);
        // Uses contains, not endsWith, and checks .txt first, so "a.txt.bin" gets file2; names
        // containing neither get file1.
        if (data.getFileName().contains(".txt")){
            holder.file_list_pic.setImageResource(R.drawable.file2);
        }else if (data.getFileName().contains(".bin")){
            holder.file_list_pic.setImageResource(R.drawable.file3);
        }else {
            holder.file_list_pic.setImageResource(R.drawable.file1);
        }
        holder.file_list_title.setText(data.getFileName());
        holder.file_list_info.setText(data.getFileInfo());
        holder.file_list_url.setText(data.getFileUrl());

        // With no listener registered at bind time, the row gets no click handlers.
        if (mOnItemClikListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position comes from the holder when tapped, so it stays correct after
                    // items move without a rebind.
                    int position = holder.getLayoutPosition();
                    mOnItemClikListener.onItemClik(holder.itemView, position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getLayoutPosition();
                    mOnItemClikListener.onItemLongClik(holder.itemView, position);
                    // The long press is not consumed, so a normal click may follow it.
                    return false;
                }
            });

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached, as RecyclerView
        // requires.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_file_layout, parent, false);
        return new ViewHolder(v);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView file_list_pic;
        private TextView file_list_title;
        private TextView file_list_info;
        private TextView file_list_url;

        public ViewHolder(View itemView) {
            super(itemView);
            file_list_pic = itemView.findViewById(R.id.file_list_pic);
            file_list_title = itemView.findViewById(R.id.file_list_title);
            file_list_info = itemView.findViewById(R.id.file_list_info);
            file_list_url = itemView.findViewById(R.id.file_list_url);
        }
    }
}
