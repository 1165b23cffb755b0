/*
 * Shows a list of security types, each with its icon, its name and a CheckBox mirroring its
 * isChoose flag. Taps on the row or on the CheckBox are both forwarded to the listener with the
 * row position. The adapter never changes isChoose itself, so the caller updates the data and
 * rebinds to move the check.
 */
package com.sylarex.old.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.global.been.SecurityType;
import com.jiale.home.R;

import java.util.List;

public class SecurityTypeAdapter extends RecyclerView.Adapter<SecurityTypeAdapter.SecurityTypeHolder> {


    private final Context mContext;
    private final List<SecurityType> datas;
    private final OnItemClickListener listener;

    public SecurityTypeAdapter(Context context, List<SecurityType> types, OnItemClickListener clickListener) {
        this.mContext = context;
        this.datas = types;
        this.listener = clickListener;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    @Override
    public void onBindViewHolder(SecurityTypeHolder holder, final int position) {

        // drawable and name hold resource ids from SecurityType, resolved through the context's
        // resources.
        holder.securityImg.setImageDrawable(mContext.getResources().getDrawable(datas.get(position).drawable));

        holder.securityTv.setText(mContext.getResources().getString(datas.get(position).name));

        // Set on every bind because holders are recycled; without it, a reused row would keep the
        // previous item's check.
        holder.securityRab.setChecked(datas.get(position).isChoose);

        // The click listeners are replaced on each bind and capture the position of this bind.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(position);
            }
        });

        // A click also toggles the CheckBox locally before the listener runs, so the shown state
        // matches isChoose again only after the next bind.
        holder.securityRab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public SecurityTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows share one layout, so viewType is not used.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slave_action_choose_item, parent, false);
        return new SecurityTypeHolder(view);
    }

    class SecurityTypeHolder extends ViewHolder {

        RelativeLayout layout;
        ImageView securityImg;
        TextView securityTv;
        CheckBox securityRab;


        public SecurityTypeHolder(View itemView) {
            super(mContext, itemView);
            layout = itemView.findViewById(R.id.rl_slave_info);
            securityTv = itemView.findViewById(R.id.item_name);
            securityImg = itemView.findViewById(R.id.item_icon);
            securityRab = itemView.findViewById(R.id.selected_icon);

        }

    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

}
