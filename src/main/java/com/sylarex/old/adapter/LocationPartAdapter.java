/*
 * Builds the list rows for location devices. Each row shows the device name with its presence
 * state and time, plus the member bound to that device. convert finds the state by matching the
 * device md5 against the shared Global.partStates list. It finds the bound member by matching the
 * same md5 against the member list passed to the constructor or to setMembers. While
 * setPartState(true) is in effect, every row shows the unknown-state text and the offline icon,
 * whatever state is stored.
 */
package com.sylarex.old.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.gl.DeviceInfo;
import com.gl.LocationPartState;
import com.gl.MemberInfo;
import com.jiale.home.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class LocationPartAdapter extends CommonAdapter<DeviceInfo> {
    /**
     * When true, convert skips any stored state and draws the row as unknown and offline.
     */
    private boolean isOffline;
    /**
     * Searched by getMember on every bind; setMembers replaces the whole list reference.
     */
    private List<MemberInfo> members;
    
    public LocationPartAdapter(Context context, List<DeviceInfo> data, List<MemberInfo> members) {
        super(context, R.layout.part_list_item_layout, data);
        this.members = members;
    }
    
    /**
     * Turns a seconds timestamp into "yyyy-MM-dd HH:mm" in a fixed GMT+08:00 zone. The int is cast
     * to long before multiplying by 1000, because a seconds value such as 1700000000 times 1000
     * would overflow an int.
     */
    private String formatDateStr(int mTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        long stateT = (long) mTime * 1000;
        String time = format.format(new Date(stateT));
        Log.e("LocationPartAdapter", " time:" + time + " mTime:" + mTime + " stateT:" + stateT);
        return time;
    }

    /**
     * Linear search that returns the first member whose mAccessory equals the device md5, or null
     * if none matches. The member's mAccessory is the receiver of equals, so it must not be null.
     */
    private MemberInfo getMember(DeviceInfo info) {
        for (MemberInfo member : members) {
            Log.e("LocationPartAdapter", "devName: " + info.mName + " part:" + member.mAccessory + " devMd5:" + info.mMd5);
            if (member.mAccessory.equals(info.mMd5)) {
                Log.e("LocationPartAdapter", "devName: " + info.mName);
                return member;
            }
        }
        return null;
    }
    
    public void setMembers(List<MemberInfo> members) {
        this.members = members;
    }
    
    public void setPartState(boolean isOffline) {
        this.isOffline = isOffline;
    }
    
    @Override
    public void convert(ViewHolder holder, DeviceInfo item, int pos) {
        LocationPartState state = getPartState(item);
        StringBuilder nameSb = new StringBuilder();
        nameSb.append(item.mName);
        nameSb.append("   ");
        // A device with no matching md5 in Global.partStates and a forced offline flag both get
        // the same unknown text and offline icon.
        if (state == null || isOffline) {
            nameSb.append(mContext.getResources().getString(R.string.text_slave_status_not_known));
            holder.setImageResource(R.id.part_img, R.drawable.location_part_offline);
        } else {
            nameSb.append(mContext.getResources().getString(R.string.text_slave_status));
            if (state.mInHome) {
                nameSb.append(mContext.getResources().getString(R.string.text_at_home));
                holder.setImageResource(R.id.part_img, R.drawable.part_state_at_home);
            } else {
                nameSb.append(mContext.getResources().getString(R.string.text_part_leave));
                holder.setImageResource(R.id.part_img, R.drawable.part_detial_logo);
            }
            String time = formatDateStr(state.mTime);
            nameSb.append("  ");
            // The format has 16 characters, so substring(5, 16) keeps "MM-dd HH:mm" and drops the
            // year and the dash after it.
            nameSb.append(time.substring(5, 16));
        }
        holder.setText(R.id.text_part_info, nameSb.toString());
        
        MemberInfo member = getMember(item);
        StringBuilder bindNemberSb = new StringBuilder();
        if (member == null) {
            bindNemberSb.append(mContext.getResources().getString(R.string.text_no_loc_base));
        } else {
            // For the current user the row shows the admin label with the account in parentheses.
            // For other members it shows the note with the account in parentheses, or the bare
            // account when the note is empty.
            if (TextUtils.equals(member.mAccount, Global.soLib.api.getCurUsername())) {
                bindNemberSb.append(mContext.getResources().getString(R.string.text_admin_account));
                bindNemberSb.append("(");
                bindNemberSb.append(member.mAccount);
                bindNemberSb.append(")");
            } else {
                if (TextUtils.isEmpty(member.mNote)) {
                    bindNemberSb.append(member.mAccount); 
                } else {
                    bindNemberSb.append(member.mNote);
                    bindNemberSb.append("(");
                    bindNemberSb.append(member.mAccount);
                    bindNemberSb.append(")");
                }
            }
        }
        holder.setText(R.id.text_bind_nember, bindNemberSb.toString());
    }
    
    /**
     * Returns the first state whose md5 matches the device, or null if none does. convert treats
     * null as an unknown state.
     */
    private LocationPartState getPartState(DeviceInfo info) {
        for (LocationPartState state : Global.partStates) {
            if (state.mMd5.equals(info.mMd5)) {
                return state;
            }
        }
        return null;
    }
}
