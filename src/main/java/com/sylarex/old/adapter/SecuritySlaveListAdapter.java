/*
 * Shows a checkable list of security devices by name and records which rows are checked in a
 * SparseBooleanArray keyed by adapter position. Binding copies that array into each row's
 * CheckBox. A user toggle then reports to OnItemClickListener and updates the array. A caller can
 * swap in its own array through setCheckedArray. setCheckable must be called before rows are
 * created because only the holder constructor reads it.
 */
package com.sylarex.old.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.global.been.SecurityDevice;
import com.jiale.home.R;

import java.util.List;

public class SecuritySlaveListAdapter extends RecyclerView.Adapter<SecuritySlaveListAdapter.SlaveActionChooseHolder> {

    private static final String TAG = "SecuritySlaveLis";
    private final Context mcontext;
    private final OnItemClickListener clickListener;
    private final List<SecurityDevice> devices;
    /**
     * Read only in the SlaveActionChooseHolder constructor, so holders that already exist keep the
     * setting they were built with.
     */
    private boolean isCheckable = true;
    /**
     * Only checked positions are stored, since unchecked rows are deleted, and get(position,
     * false) treats any missing key as unchecked.
     */
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();

    public SecuritySlaveListAdapter(Context context, OnItemClickListener clickListener, List<SecurityDevice> devices) {
        this.mcontext = context;
        this.clickListener = clickListener;
        this.devices = devices;
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * 设置子项 是否可以选中
     *
     * @param checkable
     */
    public void setCheckable(boolean checkable) {
        isCheckable = checkable;
    }

    /**
     * 设置被选中子项
     *
     * @param checkStates
     */
    public void setCheckedArray(SparseBooleanArray checkStates) {
        // This clears the old array before replacing it, unless the caller passes back the same
        // array, whose checks are kept.
        if (mCheckStates != checkStates) {
            mCheckStates.clear();
        }
        // From here on the adapter writes into the caller's array, so both sides share one check
        // state.
        mCheckStates = checkStates;
    }


    @Override
    public void onBindViewHolder(final SlaveActionChooseHolder holder, int position) {
        SecurityDevice device = devices.get(position);
        holder.remoteName.setText(device.deviceInfo.mName);
        holder.selectedIcon.setOnCheckedChangeListener(null);
        holder.selectedIcon.setChecked(mCheckStates.get(position, false));
        holder.selectedIcon.setOnCheckedChangeListener(holder);
    }

    @Override
    public SlaveActionChooseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.security_device_item_layout, parent, false);
        return new SlaveActionChooseHolder(view);
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);

        void onItemCheckedChange(int position, boolean checked);
    }

    class SlaveActionChooseHolder extends ViewHolder implements View.OnClickListener, CheckBox.OnCheckedChangeListener {


        RelativeLayout itemLayout;
        ImageView itemIcon;
        TextView remoteName;
        CheckBox selectedIcon;


        public SlaveActionChooseHolder(View itemView) {
            super(mcontext, itemView);
            itemLayout = itemView.findViewById(R.id.rl_slave_info);

            itemIcon = itemView.findViewById(R.id.item_icon);
            remoteName = itemView.findViewById(R.id.item_name);
            selectedIcon = itemView.findViewById(R.id.selected_icon);
            // rl_select and the whole item view also get this listener, but onClick only acts on
            // rl_slave_info. A tap there flips the CheckBox, which in turn fires onCheckedChanged.
            itemView.findViewById(R.id.rl_select).setOnClickListener(this);
            itemView.setOnClickListener(this);
            itemLayout.setOnClickListener(this);
            // The listener is attached here. onBind detaches it while setting the checked state,
            // so onItemCheckedChange is only called for changes the user makes.
            selectedIcon.setOnCheckedChangeListener(this);
            // These calls run after setOnClickListener, which itself makes a view clickable, so
            // the value set here is the one that holds. With isCheckable false, the CheckBox is
            // hidden and neither it nor rl_slave_info takes clicks.
            selectedIcon.setClickable(isCheckable);
            itemLayout.setClickable(isCheckable);
            if (!isCheckable) {
                selectedIcon.setVisibility(View.GONE);
            } else {
                selectedIcon.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Log.e(TAG, "onCheckedChanged: onItemCheck" );
            if (clickListener != null) {  //点击选中item委托调用接口监听者方法
                // The listener runs before mCheckStates is updated, so reading the shared array
                // inside onItemCheckedChange still shows the old state for this position.
                clickListener.onItemCheckedChange(getPosition(), isChecked);
            }
            // Example: checking row 2 stores key 2 as true, and unchecking it removes key 2 rather
            // than storing false.
            if (isChecked) {
                mCheckStates.put(getPosition(), true);
            } else {
                mCheckStates.delete(getPosition());
            }
        }


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_slave_info:
                    selectedIcon.setChecked(!selectedIcon.isChecked());
                    break;
            }
        }
    }
}
