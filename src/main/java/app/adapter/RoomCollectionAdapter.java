/*
 * Shows each room's devices as a sectioned list: one header per room naming it, and one card per
 * device. Each card shows the device's icon, name and state text, plus a selected look that
 * mirrors its collected flag. Icon and state are fetched from DeviceDisplayHelper for each device
 * at bind time. The icon is tinted with the theme color unless the device is offline. Taps report
 * the room index and position to the listener. toggleCollected flips the flag in the stored room
 * list and rebinds every row so the selected look follows.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.basePart.sectionrecyclerview.SectionedRecyclerViewAdapter;
import com.sylarex.smartPartner.global.been.DevDrawableAndStateInfo;
import com.sylarex.thinker.bean.RoomCollectionData;
import com.gl.DeviceInfo;
import com.jiale.home.R;

import app.devicestate.DeviceDisplayHelper;

import java.util.List;

public class RoomCollectionAdapter extends SectionedRecyclerViewAdapter<RoomCollectionAdapter.RoomHeaderHolder, RoomCollectionAdapter.DevItemHolder, RoomCollectionAdapter.RoomFooterHolder> {

    private final Context context;
    private final List<RoomCollectionData> rooms;
    private final OnRoomDevClickListener listener;

    public RoomCollectionAdapter(Context context, List<RoomCollectionData> rooms, OnRoomDevClickListener listener) {
        this.context = context;
        this.rooms = rooms;
        this.listener = listener;
    }

    @Override
    protected void onBindItemViewHolder(DevItemHolder itemHolder, int section, int position) {
        // The room index selects the section and the position selects the entry. Each entry pairs
        // a DeviceInfo with its collected flag.
        DeviceInfo dev = rooms.get(section).mCollectionDevInfos.get(position).mDeviceInfo;
        DevDrawableAndStateInfo devInfo = DeviceDisplayHelper.getDeviceIconAndState(context, dev);
        itemHolder.iconView.setImageResource(devInfo.getDevIcon());
        itemHolder.nameView.setText(dev.mName);
        itemHolder.stateView.setText(devInfo.getDevStateDesc());
        // Any state other than OFFLINE gets the theme-color tint. Offline devices are tinted gray
        // instead.
        if (devInfo.getState() != DevDrawableAndStateInfo.State.OFFLINE) {
            itemHolder.iconView.setColorFilter(context.getResources().getColor(R.color.app_theme));
        } else {
            itemHolder.iconView.setColorFilter(Color.GRAY);
        }
        // The selected state follows mIsCollected, so a collected device's layout is drawn in its
        // selected state.
        itemHolder.itemLayout.setSelected(rooms.get(section).mCollectionDevInfos.get(position).mIsCollected);
        itemHolder.containerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Room index and position are captured at bind time and replaced on each rebind.
                listener.onItemClick(v, section, position);
            }
        });
    }

    @Override
    protected RoomFooterHolder onCreateSectionFooterViewHolder(ViewGroup viewGroup, int viewType) {
        // Returns no holder. hasFooterInSection is false for every section.
        return null;
    }

    @Override
    protected void onBindSectionFooterViewHolder(RoomFooterHolder holder, int section) {

    }

    @Override
    protected void onBindSectionHeaderViewHolder(RoomHeaderHolder holder, int section) {
        holder.titleView.setText(rooms.get(section).mRoom.mName);
    }

    @Override
    protected int getItemCountForSection(int section) {
        // A room with no device entries shows only its header.
        return rooms.get(section).mCollectionDevInfos.size();
    }

    @Override
    protected int getSectionCount() {
        return rooms.size();
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        return false;
    }

    @Override
    protected DevItemHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_room_collection_dev_layout, viewGroup, false);
        return new DevItemHolder(context, view);
    }

    @Override
    protected RoomHeaderHolder onCreateSectionHeaderViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.away_home_scene_header, viewGroup, false);
        return new RoomHeaderHolder(context, view);
    }

    public void toggleCollected(int itemRoomIndex, int itemPosInRoom) {
        // Inverts the flag in place on the list passed to the constructor, so the caller's data
        // changes too. For example, false becomes true.
        rooms.get(itemRoomIndex).mCollectionDevInfos.get(itemPosInRoom).mIsCollected = !rooms.get(itemRoomIndex).mCollectionDevInfos.get(itemPosInRoom).mIsCollected;
        // Rebinds every row, not just the changed one, so the selected look is redrawn from the
        // new flag.
        notifyDataSetChanged();
    }

    class DevItemHolder extends ViewHolder {

        CardView containerCard;
        ImageView iconView;
        TextView nameView, stateView;
        RelativeLayout itemLayout;

        public DevItemHolder(Context context, View itemView) {
            super(context, itemView);
            containerCard = (CardView) itemView.findViewById(R.id.itemContainer);
            nameView = (TextView) itemView.findViewById(R.id.nameTv);
            stateView = (TextView) itemView.findViewById(R.id.stateTv);
            iconView = (ImageView) itemView.findViewById(R.id.iconImgv);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.itemRl);
        }
    }

    class RoomHeaderHolder extends ViewHolder {

        TextView titleView;

        public RoomHeaderHolder(Context context, View itemView) {
            super(context, itemView);
            titleView = (TextView) itemView.findViewById(R.id.title_text);
        }
    }

    class RoomFooterHolder extends ViewHolder {

        protected RoomFooterHolder() {
            super(null, null);
        }
    }

    /**
     * Receives the tapped card with the room index and the position within that room, which
     * toggleCollected takes directly.
     */
    public interface OnRoomDevClickListener {
        void onItemClick(View view, int itemRoomIndex, int itemPosInRoom);
    }
}
