/*
 * Renders one plug action-history row. A seconds timestamp is split into a date part and a time
 * part, and an icon shows the plug's resulting state. A label names what caused the action: the
 * recorded user for control type 1, or a fixed string for types 2 to 6. For plug subtypes, the
 * shared device's name also appears in the row.
 */
package com.sylarex.old.adapter;

import android.content.Context;

import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.gl.PlugActRecord;
import com.jiale.home.R;
import com.jiale.home.R.ViewIds;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.device.DeviceUtils;

public class SocketUserHistoryAdapter extends CommonAdapter<PlugActRecord> {

    private final Context context;

    public SocketUserHistoryAdapter(Context context, List<PlugActRecord> list) {
        super(context, R.layout.history_list_item, list);
        this.context = context;
    }

    /**
     * Parses a seconds count, scales it to milliseconds and formats it with the default locale.
     * Text that is not a number makes Long.parseLong throw NumberFormatException.
     */
    public String TimeStamp2Date(String timestampString, String formats) {
        Long timestamp = Long.parseLong(timestampString) * 1000;
        return new SimpleDateFormat(formats).format(new Date(timestamp));
    }

    /**
     * 每个类比使用convert()添加数据
     */
    @Override
    public void convert(final ViewHolder holder, final PlugActRecord item, int position) {
        // The int time is turned into a string only to feed TimeStamp2Date. In "yyyy-MM-dd
        // HH:mm:ss", the first 10 characters are the date and index 10 is the space, so
        // substring(11) is the clock time.
        String tempTime = TimeStamp2Date(Integer.toString(item.getActTime()), "yyyy-MM-dd HH:mm:ss");
        holder.setText(ViewIds.tv_datetime, tempTime.substring(0, 10));
        holder.setText(ViewIds.tv_hour, tempTime.substring(11));
        byte state = item.getPlugState();
        // Only 0 shows the power-off icon; any other state shows power-on.
        if (state == 0) {
            holder.setImageResource(ViewIds.tv_lasted_time, R.drawable.poweroff_icon);
        } else {
            holder.setImageResource(ViewIds.tv_lasted_time, R.drawable.poweron_icon);
        }
        // Type 1 shows the user name stored in the record, and types 2 to 6 show fixed labels. Any
        // other code leaves the field unchanged.
        switch (item.getCtrlType()) {
            case 1:
                holder.setText(ViewIds.tv_soket_abcd, item.getCtrlUser());
                break;
            case 2:
                holder.setText(ViewIds.tv_soket_abcd, context.getResources().getString(R.string.text_control_btn));
                break;
            case 3:
                holder.setText(ViewIds.tv_soket_abcd, context.getResources().getString(R.string.text_control_delay));
                break;
            case 4:
                holder.setText(ViewIds.tv_soket_abcd, context.getResources().getString(R.string.text_control_recyle));
                break;
            case 5:
                holder.setText(ViewIds.tv_soket_abcd, context.getResources().getString(R.string.text_control_timing));
                break;
            case 6:
                holder.setText(ViewIds.tv_soket_abcd, context.getResources().getString(R.string.text_control_thinker));
                break;
            default:
                break;
        }
        // The device name is shown only for the three plug subtypes; other subtypes leave the
        // field as it was.
        switch (DeviceUtils.getSylarexType(Global.deviceInfo.mSubType)) {
            case PLUG:
            case PLUG_POWER:
            case PLUG_FOUR:
                holder.setText(ViewIds.tv_state_in_history, Global.deviceInfo.mName);
                break;

            default:
                break;
        }
    }
}
