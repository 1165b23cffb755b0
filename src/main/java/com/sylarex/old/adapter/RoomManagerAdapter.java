/*
 * Lists rooms with a name, a background image and a delete icon. Glide loads the image from an
 * android.resource URI built from the room's picture id, using the same mapping as the room
 * picker. The delete icon is shown only while edit mode is set.
 */
package com.sylarex.old.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.gl.RoomInfo;
import com.jiale.home.R;

import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.util5.DeviceConfig;

public class RoomManagerAdapter extends CommonAdapter<RoomInfo> {
    private final String[] defaultBgs;
    private boolean isEdit;

    public RoomManagerAdapter(Context context, List<RoomInfo> data) {
        super(context, R.layout.room_list_item_layout, data);

        // The same DeviceConfig names table the room picker uses, read once here.
        defaultBgs = DeviceConfig.getRoomNames();
    }

    /**
     * Only stores the flag and calls no notify in this class, so rows change on their next bind.
     */
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    @Override
    public void convert(ViewHolder holder, RoomInfo item, int pos) {
        holder.setText(R.id.text_room_name, item.mName);

        StringBuilder imgSb = new StringBuilder();
        // Same mapping as the room picker: below 100 the id indexes the table directly. From 100
        // to 199 and from 200 up the id is offset and then appended to the name.
        if (item.mPicId < 100) {
            imgSb.append("android.resource://");
            imgSb.append(mContext.getPackageName());
            imgSb.append("/drawable/");
            // The picture id, after its offset, must be a valid index into defaultBgs. A negative
            // id fails here, and ids that are too large fail in the last branch.
            imgSb.append(defaultBgs[item.mPicId]);
        } else if (item.mPicId >= 100 && item.mPicId < 200) {
            imgSb.append("android.resource://");
            imgSb.append(mContext.getPackageName());
            imgSb.append("/drawable/");
            imgSb.append(defaultBgs[item.mPicId - 100]);
            imgSb.append(item.mPicId);
        } else {
            imgSb.append("android.resource://");
            imgSb.append(mContext.getPackageName());
            imgSb.append("/drawable/");
            imgSb.append(defaultBgs[item.mPicId - 200]);
            imgSb.append(item.mPicId);
        }

        ImageView icon = (ImageView) holder.getView(R.id.room_background);
        Glide.with(mContext).load(imgSb.toString())
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(icon);

        // Both branches set visibility, so a reused row does not keep the delete icon from the
        // previous mode.
        if (isEdit) {
            holder.getView(R.id.del_icon).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.del_icon).setVisibility(View.GONE);
        }
    }
}
