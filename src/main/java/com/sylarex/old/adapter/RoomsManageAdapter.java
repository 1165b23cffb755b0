/*
 * Shows the rooms from the list it is given as cells, then one trailing "add" cell. The footer is
 * always last: the item count adds one to the room count, and every position at or past the list
 * size gets the add view type. Each room cell shows its name and a background drawable that Glide
 * loads by name, chosen from the DeviceConfig room names. It also shows a delete icon, but only
 * while edit mode is on. setEdit and setAddItemViewVisibility only store flags, so they take
 * effect on the next bind, which the caller has to trigger.
 */
package com.sylarex.old.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.gl.RoomInfo;
import com.jiale.home.R;

import java.util.List;

import app.util5.DeviceConfig;

public class RoomsManageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "RoomsManageAdapter";
    /**
     * Normal items are room cells, and the add type marks the single footer after them.
     */
    public static final int ITEM_TYPE_NORMAL = 1;
    public static final int ITEM_TYPE_ADD = 2;
    private final Context context;
    /**
     * When true, each bound room cell shows its delete icon; it starts false.
     */
    private boolean isEdit;
    /**
     * Switches the footer container between VISIBLE and INVISIBLE, so a hidden footer still takes
     * up its space.
     */
    private boolean isVisibile = true;
    /**
     * Stored as the caller's list object, so rooms the caller adds or removes show up once the
     * adapter is notified.
     */
    private final List<RoomInfo> roomInfos;
    /**
     * Drawable base names, indexed by mPicId after the range offset applied in onBindViewHolder.
     */
    private final String[] defaultBgs;

    public RoomsManageAdapter(Context context, final List<RoomInfo> rooms) {
        this.context = context;
        this.roomInfos = rooms;
        defaultBgs =  DeviceConfig.getRoomNames();
    }

    @Override
    public int getItemCount() {
        // An empty room list still gives one item, the footer on its own.
        return roomInfos.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 rooms, positions 0 to 2 are rooms and position 3 is the footer.
        return (position < roomInfos.size()) ? ITEM_TYPE_NORMAL : ITEM_TYPE_ADD;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // The holder's class picks the branch, and each holder belongs to only one of the two
        // classes.
        if (holder instanceof SceneViewHolder) {
            final RoomInfo room = roomInfos.get(position);
            final SceneViewHolder roomHolder = (SceneViewHolder) holder;
            roomHolder.text_room_name.setText(room.mName);
            StringBuilder builder = new StringBuilder();
            // mPicId picks a name from defaultBgs by range. Below 100 the name is used as is. From
            // 100 to 199 it is offset by 100 and the id is appended, so 105 gives defaultBgs[5]
            // followed by "105". Anything else is offset by 200.
            if(room.mPicId < 100){
                // Each branch builds an android.resource URI of the form package/drawable/name,
                // which Glide resolves to a drawable packaged in the app.
                builder.append("android.resource://");
                builder.append(context.getPackageName());
                builder.append("/drawable/");
                builder.append(defaultBgs[room.mPicId]);
            }else if(room.mPicId >= 100 && room.mPicId < 200){
                builder.append("android.resource://");
                builder.append(context.getPackageName());
                builder.append("/drawable/");
                builder.append(defaultBgs[room.mPicId - 100]);
                builder.append(room.mPicId);
            }else {
                builder.append("android.resource://");
                builder.append(context.getPackageName());
                builder.append("/drawable/");
                builder.append(defaultBgs[room.mPicId - 200]);
                builder.append(room.mPicId);
            }
            // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk for
            // later binds of the same URI.
            Glide.with(context).load(builder.toString()).diskCacheStrategy(DiskCacheStrategy.ALL).into(roomHolder.room_background);
            // Both branches set visibility because a recycled holder keeps whatever state its
            // previous row left behind.
            if (isEdit) {
                roomHolder.del_icon.setVisibility(View.VISIBLE);
            } else {
                roomHolder.del_icon.setVisibility(View.GONE);
            }
        }
        if (holder instanceof AddViewHolder) {
            final AddViewHolder addHolder = (AddViewHolder) holder;
            addHolder.itemIcon.setImageResource(R.drawable.home_tianjiafangjian_normol);
            addHolder.tag = ITEM_TYPE_ADD;
            // The flag is read on every bind, so recycled footers pick up its current value.
            if (isVisibile) {
                addHolder.itemCantainer.setVisibility(View.VISIBLE);
            } else {
                addHolder.itemCantainer.setVisibility(View.INVISIBLE);
            }
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than normal inflates the footer layout.
        if (viewType == ITEM_TYPE_NORMAL) {
            return new SceneViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.room_list_item_layout, parent, false));
        } else {
            return new AddViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.room_manager_footer, parent, false));
        }
    }


    /**
     * Only stores the flag; nothing is notified here.
     */
    public void setAddItemViewVisibility(boolean isVisibility) {
        isVisibile = isVisibility;
    }

    /**
     * Only stores the flag; the caller must refresh the adapter before delete icons change.
     */
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public class SceneViewHolder extends com.sylarex.old.adapter.holder.ViewHolder {
        TextView text_room_name;
        ImageView room_background;
        ImageView del_icon;

        public SceneViewHolder(View view) {
            // Passes the enclosing adapter's context field, which is why this holder is an inner
            // class.
            super(context, view);
            room_background = view.findViewById(R.id.room_background);
            text_room_name = view.findViewById(R.id.text_room_name);
            del_icon = view.findViewById(R.id.del_icon);
        }


    }

    public class AddViewHolder extends com.sylarex.old.adapter.holder.ViewHolder {
        /**
         * Set to ITEM_TYPE_ADD here and again on each bind.
         */
        int tag = ITEM_TYPE_ADD;
        ImageView itemIcon;
        RelativeLayout itemCantainer;

        public AddViewHolder(View view) {
            super(context, view);
            itemIcon = (ImageView) view.findViewById(R.id.add_icon);
            itemCantainer = (RelativeLayout) view.findViewById(R.id.item_cantainer);
        }
    }


}
