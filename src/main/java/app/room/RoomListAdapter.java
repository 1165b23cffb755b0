/*
 * Shows each room as a section: a header with the room's name, then one item for each collected
 * device, showing its name, state text and tinted icon. No section has a footer. The adapter keeps
 * its own copy of the rooms. setData replaces that copy as a whole and refreshes everything. The
 * base class asks for counts and binds by section and position indices.
 */
package app.room;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jiale.home.R;
import com.gl.DeviceInfo;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.basePart.sectionrecyclerview.SectionedRecyclerViewAdapter;
import com.sylarex.smartPartner.global.been.DevDrawableAndStateInfo;
import com.sylarex.thinker.bean.RoomCollectionData;

import java.util.ArrayList;
import java.util.List;

import app.devicestate.DeviceDisplayHelper;

/**
 * The devices of each room, one section a room under the room's name; a grid that only shows them.
 */
public class RoomListAdapter extends SectionedRecyclerViewAdapter<ViewHolder, ViewHolder, ViewHolder> {
    private final Context context;
    /**
     * This is the adapter's own list. Changes the caller makes to its list show up only after
     * setData.
     */
    private final List<RoomCollectionData> rooms = new ArrayList<>();

    public RoomListAdapter(Context context, List<RoomCollectionData> rooms) {
        this.context = context;
        this.rooms.addAll(rooms);
    }

    public void setData(List<RoomCollectionData> rooms) {
        // The copy is made before clearing. A null argument therefore throws before anything is
        // cleared, and the old rooms stay shown.
        List<RoomCollectionData> copy = new ArrayList<>(rooms);
        this.rooms.clear();
        this.rooms.addAll(copy);
        notifyDataSetChanged();
    }

    @Override
    protected int getSectionCount() {
        return rooms.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        // The items in a section are the room's collected devices, in list order.
        return rooms.get(section).mCollectionDevInfos.size();
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        return false;
    }

    @Override
    protected ViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(context, LayoutInflater.from(context).inflate(R.layout.away_home_scene_header, parent, false));
    }

    @Override
    protected ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(context, LayoutInflater.from(context).inflate(R.layout.item_room_collection_dev_layout, parent, false));
    }

    @Override
    protected void onBindSectionHeaderViewHolder(ViewHolder holder, int section) {
        holder.setText(R.id.title_text, rooms.get(section).mRoom.mName);
    }

    @Override
    protected void onBindSectionFooterViewHolder(ViewHolder holder, int section) {
    }

    @Override
    protected void onBindItemViewHolder(ViewHolder holder, int section, int position) {
        // position indexes that room's mCollectionDevInfos.
        DeviceInfo device = rooms.get(section).mCollectionDevInfos.get(position).mDeviceInfo;
        // The icon and state text come from DeviceDisplayHelper, based on the device's current
        // info.
        DevDrawableAndStateInfo state = DeviceDisplayHelper.getDeviceIconAndState(context, device);
        holder.setText(R.id.nameTv, device.mName);
        holder.setText(R.id.stateTv, state.getDevStateDesc());
        ImageView icon = holder.getView(R.id.iconImgv);
        icon.setImageResource(state.getDevIcon());
        // Every icon gets the theme colour as a tint, whatever the device's state.
        icon.setColorFilter(context.getResources().getColor(R.color.app_theme));
    }
}
