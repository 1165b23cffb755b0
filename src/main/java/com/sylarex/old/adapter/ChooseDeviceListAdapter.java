/*
 * Shows devices with a check box each and records which positions are checked in a
 * SparseBooleanArray keyed by adapter position. The box's change listener tells the
 * OnItemClickListener and then records or removes the position; binding reads the array back so
 * recycled rows show the right state. setCheckedArray lets the caller supply the array and read
 * the same object afterwards. A null entry in the device list is shown as a deleted device with a
 * default icon.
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
import com.sylarex.smartPartner.global.been.DevDrawableAndStateInfo;
import com.gl.DeviceInfo;
import com.jiale.home.R;

import java.util.List;

import app.device.DeviceUtils;

public class ChooseDeviceListAdapter extends RecyclerView.Adapter<ChooseDeviceListAdapter.DeviceChooseHolder> {

    private static final String TAG = "ChooseDeviceListAdapter";
    private final Context mcontext;
    private final OnItemClickListener clickListener;
    private final List<DeviceInfo> devices;
    private final boolean isCheckable = true;
    /**
     * Holds only true entries; an unchecked position is deleted, and get(position, false) reads a
     * missing key as unchecked.
     */
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();

    public ChooseDeviceListAdapter(Context context, OnItemClickListener clickListener, List<DeviceInfo> data) {
        this.mcontext = context;
        this.clickListener = clickListener;
        this.devices = data;
    }

    @Override
    public ChooseDeviceListAdapter.DeviceChooseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.security_device_item_layout, parent, false);
        return new ChooseDeviceListAdapter.DeviceChooseHolder(v);
    }

    @Override
    public void onBindViewHolder(ChooseDeviceListAdapter.DeviceChooseHolder holder, int position) {
        DeviceInfo deviceInfo = devices.get(position);
        // A null entry stands for a removed device and still takes a row, so positions keep lining
        // up with the list.
        if (deviceInfo != null) {
            holder.remoteName.setText(deviceInfo.mName);
            DevDrawableAndStateInfo drawableAndState = DeviceUtils.getDeviceDrawableAndState(mcontext, deviceInfo);
            holder.itemIcon.setImageResource(drawableAndState.getDevIcon());
        } else {
            holder.remoteName.setText(R.string.text_had_del_decive);
            holder.itemIcon.setImageResource(R.drawable.dev_custom_online);
        }
        // When the stored value differs from the box's current one, setChecked fires
        // onCheckedChanged, so the listener is also called during binding with the stored value.
        holder.selectedIcon.setChecked(mCheckStates.get(position, false));
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * Takes the caller's array itself, so later check changes write into the caller's object;
     * clear() empties the old array first when a different array is passed.
     */
    public void setCheckedArray(SparseBooleanArray array) {
        if (mCheckStates != array) {
            mCheckStates.clear();
        }
        mCheckStates = array;
    }


    public interface OnItemClickListener {
        void onItemCheckedChange(int position, boolean checked);
    }


    class DeviceChooseHolder extends ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        ImageView itemIcon;
        TextView remoteName;
        CheckBox selectedIcon;
        RelativeLayout relativeLayout;

        public DeviceChooseHolder(View itemView) {
            super(mcontext, itemView);

            itemIcon = itemView.findViewById(R.id.item_icon);
            remoteName = itemView.findViewById(R.id.item_name);
            selectedIcon = itemView.findViewById(R.id.selected_icon);
            itemView.findViewById(R.id.rl_select).setOnClickListener(this);
            itemView.setOnClickListener(this);
            selectedIcon.setOnCheckedChangeListener(this);
            selectedIcon.setClickable(true);
            relativeLayout = itemView.findViewById(R.id.rl_slave_info);
            relativeLayout.setOnClickListener(this);
        }


        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Log.e(TAG, "onCheckedChanged: onItemCheck");
            // The listener runs before the array is updated, so during the callback mCheckStates
            // still holds the previous state for this position.
            if (clickListener != null) {
                clickListener.onItemCheckedChange(getPosition(), isChecked);
            }
            if (isChecked) {
                // getPosition is the row this holder is bound to now, so the key follows the row
                // as holders are recycled.
                mCheckStates.put(getPosition(), true);
            } else {
                mCheckStates.delete(getPosition());
            }
        }

        @Override
        public void onClick(View v) {
            // Only a tap on rl_slave_info flips the box, and the onCheckedChanged it fires does
            // the reporting and storing.
            if (v.getId() == R.id.rl_slave_info) {
                Log.e(TAG, "onClick: onIconClick");
                selectedIcon.setChecked(!selectedIcon.isChecked());
            }
        }

    }

}
