package com.sylarex.old.adapter;

import android.content.Context;

import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.gl.DoorLockRecord;
import com.jiale.home.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DoorLockHistoryListAdapter extends CommonAdapter<DoorLockRecord> {

    public DoorLockHistoryListAdapter(Context context, List<DoorLockRecord> datas) {
        super(context, R.layout.histroy_record_listview_item, datas);
    }

    @Override
    public void convert(ViewHolder holder, DoorLockRecord info, int position) {
        // mTime is read as seconds since the epoch, and the 1000L factor turns it into long
        // milliseconds, e.g. 1600000000 becomes 1600000000000. The pattern is applied in the
        // device's default locale and time zone.
        holder.setText(R.ViewIds.time, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(info.mTime * 1000L)));
        // The text always begins with the device name and a dash. If the device is not a
        // DOOR_LOCK_V2 slave, or the record type has no case below, the row shows only that
        // prefix, e.g. "Front-".
        StringBuilder sb = new StringBuilder();
        sb.append(Global.deviceInfo.mName);
        sb.append("-");
        // The description depends on Global.deviceInfo, not on anything in the record. Every
        // record is therefore labelled as belonging to the device that is currently selected.
        switch (Global.deviceInfo.mMainType) {
            case SLAVE:
                switch (Global.soLib.roomHandle.getSlaveType(Global.deviceInfo.mSubType)) {
                    case DOOR_LOCK_V2:
                        switch (info.mType) {
                            case SERVER:
                                sb.append(mContext.getResources().getString(R.string.text_locked_up_by_server));
                                break;
                            case APP:
                                sb.append(mContext.getResources().getString(R.string.text_locked_up_by_app));
                                // Only the APP and FINGERPRINT cases add a tab followed by the
                                // record's account or user id after the label.
                                sb.append("\t");
                                sb.append(info.mAccount);
                                break;
                            case CARD:
                                sb.append(mContext.getResources().getString(R.string.text_locked_up_by_card));
                                break;
                            case FINGERPRINT:
                                sb.append(mContext.getResources().getString(R.string.text_locked_up_by_fingerprint));
                                sb.append("\t");
                                sb.append(info.mUserId);
                                break;
                            case PASSWORD:
                                sb.append(mContext.getResources().getString(R.string.text_locked_up_by_pass));
                                break;
                            case MIX:
                                sb.append(mContext.getResources().getString(R.string.text_mix_open_door));
                                break;
                            case TEMP:
                                sb.append(mContext.getResources().getString(R.string.text_temp_open_door));
                                break;
                            case ALARM01:   //强开门
                                sb.append(mContext.getResources().getString(R.string.text_be_pried_open_door));
                                break;
                            case ALARM02:   //密码输错次数过多
                                sb.append(mContext.getResources().getString(R.string.text_password_error_six));
                                break;
                            case ALARM04:   //电量不足
                                sb.append(mContext.getResources().getString(R.string.text_door_low));
                                break;
                            case ALARM08:
                                sb.append(mContext.getResources().getString(R.string.text_locked_up_by_key));
                                break;
                            case ALARM10:   //锁舌长时间拦门
                                sb.append(mContext.getResources().getString(R.string.text_be_held_open_door));
                                break;
                            default:
                                break;
                        }
                        break;
                }
                break;
        }
        holder.setText(R.ViewIds.action, sb.toString());
    }
}
