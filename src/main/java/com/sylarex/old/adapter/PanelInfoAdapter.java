/*
 * Shows one row per MacroPanelInfo: a road label followed by a description of the configured
 * action. For panels the label is a letter taken from the road number. Otherwise the label comes
 * from a four-entry string table indexed by row position. Actions that target another device look
 * it up by sub id in a list of linked devices, which is built on first use and then reused.
 */
package com.sylarex.old.adapter;

import android.content.Context;
import android.util.Log;

import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.gl.DeviceInfo;
import com.gl.MacroPanelInfo;
import com.jiale.home.R;

import java.util.List;

import app.util5.ActionTextHelper;

import app.device.DeviceUtils;

public class PanelInfoAdapter extends CommonAdapter<MacroPanelInfo> {
    private final boolean isPanel;
    /**
     * Built only when isPanel is false. It has four entries, so non-panel data must have at most
     * four rows.
     */
    private int[] securityRoadName;
    private List<DeviceInfo> fb1List;
    
    public PanelInfoAdapter(Context context, List<MacroPanelInfo> data, boolean isPanel) {
        super(context, R.layout.panel_info_item_layout, data);
        Log.e("initFbSceneSwitch", "PanelInfoAdapter: ");
        this.isPanel = isPanel;
        if(!isPanel) {
        	securityRoadName = new int[] {
        			R.string.text_set_defend,
        			R.string.text_clear_defend,
        			R.string.text_link,
        			R.string.text_sos,
        	};
        }
    }
    
    /**
     * fb1List is filled from Global.deviceInfo on the first lookup and reused after that, so it
     * reflects the devices present at that moment. Returns null when no device has the sub id.
     */
    private DeviceInfo findSlave(int subId){
        if(fb1List == null){
            fb1List = DeviceUtils.findLinkedDevices(Global.deviceInfo, 3);
        }
        for(DeviceInfo info : fb1List){
            if(info.mSubId == subId) return info;
        }
        
        return null;
    }
    
    @Override
    public void convert(ViewHolder holder, MacroPanelInfo item, int pos) {
        if(isPanel) {
            // Adding 64 turns the road number into a capital letter; road 1 gives 65, which is
            // 'A'.
            holder.setText(R.id.road_name, (char)(item.mRoad+64) + ":");
        } else {
            holder.setText(R.id.road_name, mContext.getResources().getString(securityRoadName[pos]) + ":");
        }
        
        // For any action not listed here, ctr_info is left as it is.
        switch (item.mAction) {
            case CLEAN:
                holder.setText(R.id.ctr_info, mContext.getResources().getString(R.string.text_no_setting));
                break;
            case ALL_ON:
                holder.setText(R.id.ctr_info, mContext.getResources().getString(R.string.text_host_fb_all_on));
                break;
            case ALL_OFF:
                holder.setText(R.id.ctr_info, mContext.getResources().getString(R.string.text_host_fb_all_off));
                break;
            case DOORBELL:{
                DeviceInfo findSlave = findSlave(item.mSubId);
                // If the target device is missing, the break leaves ctr_info unset for this row.
                if (findSlave == null) break;
                holder.setText(R.id.ctr_info, mContext.getResources()
                        .getString(R.string.text_ctr_host_sound_dev) + "(" + findSlave.mName
                        + ")");
            }
                break;
            case ONE_FBS:{
                DeviceInfo findSlave = findSlave(item.mSubId);
                // Same rule as the doorbell case: a missing target device leaves ctr_info unset.
                if (findSlave == null) break;
                
                holder.setText(R.id.ctr_info,
                        ActionTextHelper.describeFeedbackSwitchAction(item.mState, mContext)
                                .append("(").append(findSlave.mName).append(")").toString());
            }
            break;
        }
    }
}
