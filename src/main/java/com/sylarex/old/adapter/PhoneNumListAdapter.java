/*
 * Shows each phone number string in the panel-info row layout, with a fixed "send message to"
 * label in road_name and the number in ctr_info.
 */
package com.sylarex.old.adapter;

import android.content.Context;

import com.sylarex.old.adapter.holder.ViewHolder;
import com.jiale.home.R;

import java.util.List;

public class PhoneNumListAdapter extends CommonAdapter<String>{
    public PhoneNumListAdapter(Context context, List<String> data) {
        super(context, R.layout.panel_info_item_layout, data);
    }

    @Override
    public void convert(ViewHolder holder, String item, int pos) {
        holder.setText(R.id.road_name, R.string.text_send_msg_to);
        holder.setText(R.id.ctr_info, item);
    }
}
