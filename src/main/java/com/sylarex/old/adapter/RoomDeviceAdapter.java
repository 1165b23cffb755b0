/*
 * RecyclerView of device cards for a room. Each card's icon, tint, state text, background colour
 * and fault marker come from DeviceDisplayHelper for that device. The item count is zero while no
 * home is set globally, and the device list size otherwise. In edit mode, cards start a shake
 * animation as they attach to the window. setClickPosition, clearClick and setEdit each store a
 * value and then rebind the whole list.
 */
package com.sylarex.old.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.global.been.DevDrawableAndStateInfo;
import com.gl.DeviceInfo;
import com.jiale.home.R;

import app.devicestate.DeviceDisplayHelper;

import java.util.List;

public class RoomDeviceAdapter extends RecyclerView.Adapter<RoomDeviceAdapter.SceneViewHolder> {

    private final List<DeviceInfo> devices;
    private final Context context;
    /**
     * -1 means no card is selected; clearClick restores it.
     */
    private int clickPosition = -1;
    private boolean isEdit;
    /**
     * Loaded lazily on the first shake and then shared, so every shaking card runs the same
     * Animation object.
     */
    private Animation shake;

    public RoomDeviceAdapter(Context context, List<DeviceInfo> devices) {
        this.context = context;
        this.devices = devices;
    }

    private void startAnima(SceneViewHolder holder) {
        if (shake == null) {
            shake = AnimationUtils.loadAnimation(context, R.anim.shake_anim);
            shake.reset();
            // setFillAfter keeps the last frame in place after the animation ends.
            shake.setFillAfter(true);
        }
        holder.itemView.startAnimation(shake);
    }

    public void clearClick() {
        clickPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With no home set, the list is empty even when devices holds entries.
        if (Global.homeInfo == null) {
            return 0;
        }
        // Both branches return devices.size(), so the admin check does not change the count.
        if (!Global.soLib.homeHandle.getHomeAdminIsMe(Global.homeInfo.mHomeId)) {
            return devices.size();
        } else {
            //这里要显示所有设备，管理员模式
            return devices.size();
        }
    }

    public void setClickPosition(int position) {
        clickPosition = position;
        notifyDataSetChanged();
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(SceneViewHolder holder, int position) {
        DevDrawableAndStateInfo devStateAndIcon = DeviceDisplayHelper.getDeviceIconAndState(context, devices.get(position));
        holder.iconImgv.setImageResource(devStateAndIcon.getDevIcon());
        holder.iconImgv.setColorFilter(devStateAndIcon.getDevIconColor());
        holder.nameTv.setText(devices.get(position).mName);
        holder.stateTv.setText(devStateAndIcon.getDevStateDesc());
        holder.itemContainer.setCardBackgroundColor(context.getResources()
                .getColor(DevDrawableAndStateInfo.State.WHITE_ON == devStateAndIcon.getState() ? R.color.app_theme : R.color.foreground));

        // Only an OFFLINE state shows the fault marker. Both branches set visibility, so a reused
        // card does not keep the marker from an earlier device.
        if (devStateAndIcon.getState() == DevDrawableAndStateInfo.State.OFFLINE)
            holder.faultStatusImgv.setVisibility(View.VISIBLE);
        else
            holder.faultStatusImgv.setVisibility(View.GONE);
    }

    @Override
    public SceneViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new SceneViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_room_child_dev_layout, viewGroup, false));
    }

    @Override
    public void onViewAttachedToWindow(SceneViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The shake starts only when a card attaches while isEdit is true.
        if (isEdit) {
            startAnima(holder);
        }
    }

    public class SceneViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImgv;
        TextView nameTv;
        TextView stateTv;
        CardView itemContainer;
        ImageView faultStatusImgv;

        public SceneViewHolder(View itemView) {
            super(itemView);
            iconImgv = itemView.findViewById(R.id.iconImgv);
            nameTv = itemView.findViewById(R.id.nameTv);
            stateTv = itemView.findViewById(R.id.stateTv);
            itemContainer = itemView.findViewById(R.id.itemContainer);
            faultStatusImgv = itemView.findViewById(R.id.faultStatusImgv);
        }

    }
}
