/*
 * RecyclerView adapter for the home scene grid of ControlBtnInfo entries, each pointing to a
 * device or a macro. Every cell is inflated from the same layout, and the company type from
 * DeviceConfig decides which holder wraps it. The store-version holder binds name, icon and online
 * status. The other holder binds name and tinted icon and hides a cloud icon. Binding branches by
 * holder class and then by entry type, and a missing device or macro shows a deleted placeholder.
 */
package com.sylarex.old.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.global.been.ControlBtnInfo;
import com.sylarex.smartPartner.global.been.DevDrawableAndStateInfo;
import com.gl.CompanyType;
import com.gl.DeviceMainType;
import com.jiale.home.R;

import java.util.List;

import app.util5.DeviceConfig;

import app.device.DeviceUtils;

public class HomeSceneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "HomeSceneAdapter";

    private final List<ControlBtnInfo> quickInfos;
    private final Context context;

    public HomeSceneAdapter(Context context, List<ControlBtnInfo> quickInfos) {
        this.context = context;
        this.quickInfos = quickInfos;
    }

    /**
     * This holder looks up the cloud icon but not the status views, so it never touches them.
     */
    public class SceneViewHolder extends ViewHolder {
        TextView remoteName;
        ImageView itemIcon, cloudIcon;

        public SceneViewHolder(View itemView) {
            super(context, itemView);
            itemIcon = (ImageView) itemView.findViewById(R.ViewIds.grid_list_itme_img);
            remoteName = (TextView) itemView.findViewById(R.ViewIds.remote_name);
            cloudIcon = (ImageView) itemView.findViewById(R.ViewIds.cloud_icon);
        }
    }

    public class SceneViewHolder2 extends ViewHolder {
        TextView remoteName, stateTv;
        ImageView itemIcon, stateIcon;

        public SceneViewHolder2(View itemView) {
            super(context, itemView);
            itemIcon = (ImageView) itemView.findViewById(R.ViewIds.grid_list_itme_img);
            remoteName = (TextView) itemView.findViewById(R.ViewIds.remote_name);
            stateTv = (TextView) itemView.findViewById(R.ViewIds.online_state);
            stateIcon = (ImageView) itemView.findViewById(R.ViewIds.state_icon);
        }
    }

    @Override
    public int getItemCount() {
        return this.quickInfos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ControlBtnInfo quickInfo = quickInfos.get(position);
        if (holder instanceof SceneViewHolder) {
            SceneViewHolder sceneHolder = (SceneViewHolder) holder;
            // The cloud icon is hidden on every bind, whatever the entry type.
            sceneHolder.cloudIcon.setVisibility(View.INVISIBLE);
            // DEVICE and MACRO entries both bind their name and icon here.
            switch (quickInfo.quickInfo.mType) {
                case DEVICE:
                    if (quickInfo.deviceInfo != null) {
                        sceneHolder.remoteName.setText(quickInfo.deviceInfo.mName);
                        DevDrawableAndStateInfo devDrawableAndState = DeviceUtils.getDeviceDrawableAndState(context, quickInfo.deviceInfo);
                        sceneHolder.itemIcon.setImageResource(devDrawableAndState.getDevIcon());
                        sceneHolder.itemIcon.setColorFilter(devDrawableAndState.getDevIconColor());
                    } else {
                        sceneHolder.remoteName.setText(R.string.text_had_del_decive);
                        sceneHolder.itemIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_launcher));
                    }
                    break;
                case MACRO:
                    if (quickInfo.macroInfo != null) {
                        sceneHolder.remoteName.setText(quickInfo.macroInfo.mName);
                    } else {
                        sceneHolder.remoteName.setText(R.string.text_had_del_scene);
                    }
                    // The colour filter is cleared because a recycled cell may still carry a
                    // device's tint. Without this, the macro icon would show the previous device's
                    // colour.
                    sceneHolder.itemIcon.clearColorFilter();
                    sceneHolder.itemIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_home_quick_macro));
                    break;
            }
        } else {
            // In this branch the holder is cast inside each case. An entry type other than DEVICE
            // or MACRO leaves the cell unchanged.
            switch (quickInfo.quickInfo.mType) {
                case DEVICE:
                    if (quickInfo.deviceInfo != null) {
                        SceneViewHolder2 scene2Holder = (SceneViewHolder2) holder;
                        scene2Holder.remoteName.setText(quickInfo.deviceInfo.mName);
                        DevDrawableAndStateInfo devDrawableAndState = DeviceUtils.getDeviceDrawableAndState(context, quickInfo.deviceInfo);
                        // The icon is not tinted here; only the simple holder branch applies
                        // getDevIconColor.
                        scene2Holder.itemIcon.setImageResource(devDrawableAndState.getDevIcon());
                        scene2Holder.stateIcon.setSelected(devDrawableAndState.getState() != DevDrawableAndStateInfo.State.OFFLINE);
                        // Only SYLAREX and SLAVE devices get DeviceUtils' detailed status text.
                        // All other device types get plain online or offline text based on the
                        // computed state.
                        if (quickInfo.deviceInfo.mMainType == DeviceMainType.SYLAREX
                                || quickInfo.deviceInfo.mMainType == DeviceMainType.SLAVE) {
                            scene2Holder.stateTv.setText(DeviceUtils.getDeviceStatusText(context, quickInfo.deviceInfo));
                        } else {
                            scene2Holder.stateTv.setText(devDrawableAndState.getState() == DevDrawableAndStateInfo.State.OFFLINE ? R.string.text_offline : R.string.text_online);
                        }
                        // Status views are removed for cameras with subtype 0, doorbells and
                        // RF315M devices. Every other device sets them visible again, which
                        // matters when cells are recycled.
                        if ((quickInfo.deviceInfo.mMainType == DeviceMainType.CAMERA && quickInfo.deviceInfo.mSubType == 0)
                                || quickInfo.deviceInfo.mMainType == DeviceMainType.DOORBELL
                                || quickInfo.deviceInfo.mMainType == DeviceMainType.RF315M) {
                            scene2Holder.stateIcon.setVisibility(View.GONE);
                            scene2Holder.stateTv.setVisibility(View.GONE);
                        } else {
                            scene2Holder.stateIcon.setVisibility(View.VISIBLE);
                            scene2Holder.stateTv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A deleted device shows the deleted text, the launcher icon and an
                        // unselected offline status.
                        SceneViewHolder2 scene2Holder = (SceneViewHolder2) holder;
                        scene2Holder.remoteName.setText(R.string.text_had_del_decive);
                        scene2Holder.itemIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_launcher));
                        scene2Holder.stateTv.setText(R.string.offline);
                        scene2Holder.stateIcon.setSelected(false);
                        scene2Holder.stateIcon.setVisibility(View.VISIBLE);
                        scene2Holder.stateTv.setVisibility(View.VISIBLE);
                    }
                    break;
                case MACRO:
                    if (quickInfo.macroInfo != null) {
                        ((SceneViewHolder2) holder).remoteName.setText(quickInfo.macroInfo.mName);
                    } else {
                        ((SceneViewHolder2) holder).remoteName.setText(R.string.text_had_del_scene);
                    }
                    SceneViewHolder2 scene2Holder = (SceneViewHolder2) holder;
                    scene2Holder.itemIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_home_quick_macro));
                    // Macros keep the status views' space but hide them.
                    scene2Holder.stateIcon.setVisibility(View.INVISIBLE);
                    scene2Holder.stateTv.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both holder types wrap this one layout. It has to contain every id either holder looks
        // up, because findViewById returns null for a missing id and binding would then fail.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_scene_item, parent, false);
        RecyclerView.ViewHolder holder;
        // The company type is checked once per created cell, so a cell keeps its holder type for
        // as long as it is recycled.
        if (DeviceConfig.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
            holder = new SceneViewHolder2(view);
        } else {
            holder = new SceneViewHolder(view);
        }
        return holder;
    }
}
