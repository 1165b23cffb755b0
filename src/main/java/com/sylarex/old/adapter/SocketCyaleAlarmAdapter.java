/*
 * Renders one plug cycle-timer entry: the repeat weekdays, start and end times split from
 * minute-of-day values, and an on/off switch image. Tapping the switch sends a copy of the entry
 * with its on/off flag inverted through plugCycleArmSet. For plug subtypes, the device name
 * appears as the title only on the entry for switch 1.
 */
package com.sylarex.old.adapter;

import android.content.Context;
import android.view.View;

import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.gl.PlugCycleArmInfo;
import com.jiale.home.R;
import com.jiale.home.R.ViewIds;

import java.util.List;
import java.util.Locale;

import app.util5.TimeFormat;

import app.device.DeviceUtils;

public class SocketCyaleAlarmAdapter extends CommonAdapter<PlugCycleArmInfo> {

    private final Context context;

    public SocketCyaleAlarmAdapter(Context context, List<PlugCycleArmInfo> list) {
        super(context, R.layout.cycletime_list_item, list);
        this.context = context;
    }

    /**
     * 每个类比使用convert()添加数据
     */
    @Override
    public void convert(final ViewHolder holder, final PlugCycleArmInfo item, int position) {
        holder.setText(ViewIds.tv_repeat_datetime, TimeFormat.formatWeekDays(item.getWeek(), context));
        // Times are minutes since midnight, and integer division already truncates, so floor
        // changes nothing. For example, 545 gives hour 9 and minute 5, shown as "09 : 05".
        int startHour = (int) Math.floor(item.getStartTime() / 60);
        int startMinute = item.getStartTime() - startHour * 60;
        String startText = String.format(Locale.ENGLISH,"%02d", startHour) + " : " + String.format(Locale.ENGLISH,"%02d", startMinute);
        int endHour = (int) Math.floor(item.getEndTime() / 60);
        int endMinute = item.getEndTime() - endHour * 60;
        String endText = String.format(Locale.ENGLISH,"%02d", endHour) + " : " + String.format(Locale.ENGLISH,"%02d", endMinute);
        byte state = item.getOnOff();


        // Only the plug subtypes, and only switch 1, get the device name as the title. Other rows
        // keep whatever the layout holds.
        switch (DeviceUtils.getSylarexType(Global.deviceInfo.mSubType)) {
            case PLUG_POWER:
            case PLUG:
            case PLUG_FOUR:
                if (item.getSwitchId() == 1) {
                    holder.setText(ViewIds.tv_repeattime_title, Global.deviceInfo.mName);
                    holder.setText(ViewIds.tv_socket_name, "");
                }
                break;

            default:
                break;
        }
        holder.setText(ViewIds.start_time, startText);
        holder.setText(ViewIds.end_time, endText);
        // The entry's on/off flag picks the switch image; values other than 0 and 1 leave the
        // background unchanged.
        switch (state) {
            case 0:
                holder.getView(ViewIds.cb_switch).setBackgroundResource(R.drawable.ios7_switch_off);
                break;
            case 1:
                holder.getView(ViewIds.cb_switch).setBackgroundResource(R.drawable.ios7_switch_on);
                break;
            default:
                break;
        }
        holder.getView(ViewIds.cb_switch).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The new flag is the inverse of item's flag, read when the tap happens. item
                // itself is not changed here.
                int set = 0;
                if (item.getOnOff() == 0) {
                    set = 1;
                } else {
                    set = 0;
                }
                // Every field except the on/off flag is copied from the entry, so the request
                // changes only that flag.
                PlugCycleArmInfo info = new PlugCycleArmInfo(item.getSwitchId(), (byte) set, item.getOnTimer(), item.getOffTimer(),
                        item.getFinalState(), item.getWeek(), item.getStartTime(), item.getEndTime(), item.getName());
                // A return of 0 is taken as success, and both time texts are then overwritten with
                // "00:00:00".
                if (Global.soLib.plugHandle.plugCycleArmSet(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, info) == 0) {
                    holder.setText(ViewIds.start_time, "00:00:00");
                    holder.setText(ViewIds.end_time, "00:00:00");
                }
            }
        });

    }
}
