/*
 * Shows rooms as cards, each with its name and an icon. Glide loads the icon from an
 * android.resource URI built from the room's picture id and the names table from DeviceConfig.
 */
package com.sylarex.old.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.gl.RoomInfo;
import com.jiale.home.R;

import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.util5.DeviceConfig;

public class RoomChooseAdapter extends CommonAdapter<RoomInfo> {
    /**
     * Read once in the constructor; every id in the data must map to an index inside it.
     */
    private final String[] icons;

    public RoomChooseAdapter(Context context, List<RoomInfo> data) {
        super(context, R.layout.item_room_card, data);
        icons = DeviceConfig.getRoomNames();
    }

    @Override
    public void convert(ViewHolder holder, RoomInfo item, int pos) {
        holder.setText(R.id.room_name, item.mName);
        ImageView roomIcon = (ImageView) holder.getView(R.id.room_icon);

        StringBuilder imgSb = new StringBuilder();
        // Below 100 the id indexes the name table directly. From 100 to 199, or from 200 up, the
        // id is offset into the table and the full id is appended to the name; for example, 103
        // gives icons[3] + "103".
        if (item.mPicId < 100) {
            imgSb.append("android.resource://");
            imgSb.append(mContext.getPackageName());
            imgSb.append("/drawable/");
            imgSb.append(icons[item.mPicId]);
        } else if (item.mPicId >= 100 && item.mPicId < 200) {
            imgSb.append("android.resource://");
            imgSb.append(mContext.getPackageName());
            imgSb.append("/drawable/");
            imgSb.append(icons[item.mPicId - 100]);
            imgSb.append(item.mPicId);
        } else {
            imgSb.append("android.resource://");
            imgSb.append(mContext.getPackageName());
            imgSb.append("/drawable/");
            imgSb.append(icons[item.mPicId - 200]);
            imgSb.append(item.mPicId);
        }

        // With DiskCacheStrategy.AUTOMATIC, Glide decides per load what to keep in its disk cache.
        Glide.with(mContext).load(imgSb.toString())
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(roomIcon);
    }
}
