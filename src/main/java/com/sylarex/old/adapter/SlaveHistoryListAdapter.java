/*
 * Builds the text for one row of a slave device's history list. The row shows the record's time,
 * converted from seconds, and an action string. That string depends on the main type and subtype
 * of the shared Global.deviceInfo, and on the record's mValue, mPath and mSource. Sensor subtypes
 * map the value to one of a pair of strings and leave both switches at once. Macro panels and
 * feedback switches add a channel name, an on/off suffix and a control-source label.
 * Global.deviceInfo, Global.homeInfo and Global.soLib must be set before the list renders, and
 * every row reads the same device from them.
 */
package com.sylarex.old.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.gl.SlaveType;
import com.gl.SubRecordInfo;
import com.jiale.home.R;
import com.jiale.home.R.ViewIds;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SlaveHistoryListAdapter extends CommonAdapter<SubRecordInfo> {

    private final Context context;
    private static final String TAG = "SlaveHistoryListAdapter";

    public SlaveHistoryListAdapter(Context context, List<SubRecordInfo> list) {
        super(context, R.layout.slave_histroy_record_listview_item, list);
        this.context = context;
    }

    /**
     * 每个类比使用convert()添加数据
     */
    @Override
    public void convert(final ViewHolder holder, final SubRecordInfo item, int position) {

        // mTime is in seconds and Date takes milliseconds, so it is multiplied by the long 1000L,
        // which keeps large values from overflowing int; for example, mTime 60 gives 60000 ms.
        // Locale.ENGLISH keeps the digits ASCII.
        holder.setText(
                ViewIds.time,
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                        Locale.ENGLISH).format(new Date(item.mTime * 1000L)));
        StringBuilder builder = new StringBuilder();
        // The label is cleared first because only the feedback-switch path sets it, so every other
        // row shows it empty.
        holder.setText(ViewIds.recordType, "");
        // The label lets each sensor case leave both switches with one break and skip the
        // switch-channel block below.
        outer:
        switch (Global.deviceInfo.mMainType) {
            case RF315M:
                builder.append(mContext.getResources().getString(R.string.text_trigger_le));
                break;
            case SLAVE:
                boolean isPanel = false;
                // The slave type comes from the device's subtype, not from the record, so all rows
                // in the list resolve to the same branch.
                SlaveType slaveType = Global.soLib.roomHandle.getSlaveType(Global.deviceInfo.mSubType);
                Log.e(TAG, "convert: " + Global.soLib.roomHandle.getSlaveType(Global.deviceInfo.mSubType).name());
                switch (slaveType) {
                    case DOOR_SENSOR:
                        if (item.mValue == 0) {
                            builder.append(mContext.getResources().getString(R.string.text_door_close));
                        } else {
                            builder.append(mContext.getResources().getString(R.string.text_door_open));
                        }
                        break outer;
                    case MOTION_SENSOR:
                        if (item.mValue == 0) {
                            builder.append(mContext.getResources().getString(R.string.text_no_people));
                        } else {
                            builder.append(mContext.getResources().getString(R.string.text_has_people));
                        }
                        break outer;
                    case DOOR_LOCK:
                        // Lock values 0 to 3 each have their own string, and any other value shows
                        // the user-list-cleared text.
                        switch (item.mValue) {
                            case 0:
                                builder.append(mContext.getResources().getString(R.string.text_locked_up));
                                break;

                            case 1:
                                builder.append(mContext.getResources().getString(R.string.text_no_locked_up));
                                break;

                            case 2:
                                builder.append(mContext.getResources().getString(R.string.text_be_pried));
                                break;

                            case 3:
                                builder.append(mContext.getResources().getString(R.string.text_doorbell_rang));
                                break;

                            default:
                                builder.append(mContext.getResources().getString(R.string.text_user_list_is_cleared));
                                break;
                        }
                        break outer;
                    case SIREN:
                        // Unlike the sensors, the siren tests for 1, so 0 and any other value show
                        // the close text.
                        if (item.mValue == 1) {
                            builder.append(mContext.getResources().getString(R.string.text_start));
                        } else {
                            builder.append(mContext.getResources().getString(R.string.text_close));
                        }
                        break outer;
                    case SMOKE_SENSOR:
                        if (item.mValue == 0) {
                            builder.append(mContext.getResources().getString(R.string.text_slave_status_no_smoke));
                        } else {
                            builder.append(mContext.getResources().getString(R.string.text_slave_status_has_smoke));
                        }
                        break outer;
                    case WATER_LEAK_SENSOR:
                        if (item.mValue == 0) {
                            builder.append(mContext.getResources().getString(R.string.text_slave_status_no_waterleak));
                        } else {
                            builder.append(mContext.getResources().getString(R.string.text_slave_status_has_waterleak));
                        }
                        break outer;
                    case SHAKE_SENSOR:
                        if (item.mValue == 0) {
                            builder.append(mContext.getResources().getString(R.string.text_none_shaked));
                        } else {
                            builder.append(mContext.getResources().getString(R.string.text_has_shaked));
                        }
                        break outer;
                    // Both macro keys fall through to the default with isPanel true. The plain
                    // break then exits only this inner switch, so panels, and types not listed
                    // above, reach the feedback check below.
                    case MACRO_KEY_1:
                        isPanel = true;
                    case MACRO_KEY_4:
                        isPanel = true;

                    default:
                        break;
                }
                // Types that slaveUtil reports as feedback switches take this path, and so do the
                // macro panels, which may not be feedback switches.
                if (Global.soLib.slaveUtil.isFeedbackSwitch(slaveType) || isPanel) {

                    // mPath picks channel 1 to 4. The name stored in roomHandle for this home,
                    // device and channel is used, and the A to D letter string is the fallback
                    // when it is empty. For example, mPath 2 with no stored name yields the B
                    // string followed by " (on)" or " (off)". A path outside 1 to 4 adds no name,
                    // only the suffix.
                    if (item.mPath == 1) {
                        String name = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, 1);
                        if (TextUtils.isEmpty(name)) {
                            builder.append(context.getString(R.string.text_slave_macro_panel_a));
                        } else {
                            builder.append(name);
                        }
                    }
                    if (item.mPath == 2) {
                        String name = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, 2);
                        if (TextUtils.isEmpty(name)) {
                            builder.append(context.getString(R.string.text_slave_macro_panel_b));
                        } else {
                            builder.append(name);
                        }
                    }

                    if (item.mPath == 3) {
                        String name = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, 3);
                        if (TextUtils.isEmpty(name)) {
                            builder.append(context.getString(R.string.text_slave_macro_panel_c));
                        } else {
                            builder.append(name);
                        }
                    }

                    if (item.mPath == 4) {
                        String name = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, 4);
                        if (TextUtils.isEmpty(name)) {
                            builder.append(context.getString(R.string.text_slave_macro_panel_d));
                        } else {
                            builder.append(name);
                        }
                    }

                    // Only mValue 1 counts as on; 0 and any other value append the off text.
                    if (item.mValue == 1) {
                        builder.append(" (");
                        builder.append(mContext.getResources().getString(R.string.text_switch_turn_on));
                        builder.append(")");
                    } else {
                        builder.append(" (");
                        builder.append(mContext.getResources().getString(R.string.text_switch_turn_off));
                        builder.append(")");
                    }
                    // The switch has no default, so any other source keeps the empty label set at
                    // the start of the method.
                    switch (item.mSource) {
                        //APP控制面板
                        case APP:
                            holder.setText(ViewIds.recordType, R.string.text_app_control);
                            break;
                        //服务器控制
                        case SERVER:
                            holder.setText(ViewIds.recordType, R.string.text_server_control);
                            break;
                        //多联动控制
                        case MULTI:
                            holder.setText(ViewIds.recordType, R.string.text_multi_ctrl_control);
                            break;
                        //物理控制
                        case PHY:
                            holder.setText(ViewIds.recordType, R.string.text_phy_control);
                            break;
                        //场景控制，宏
                        case SCENE:
                            holder.setText(ViewIds.recordType, R.string.text_scene_control);
                            break;
                    }
                }
                break;

            default:
                break;
        }
        // For main types other than RF315M and SLAVE, and for unlisted slave types that are not
        // feedback switches, the builder is empty and the action text is blank.
        holder.setText(ViewIds.action, builder.toString());
    }
}
