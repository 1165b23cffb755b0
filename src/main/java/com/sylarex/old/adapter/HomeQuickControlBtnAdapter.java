/*
 * RecyclerView adapter for quick-control buttons, where each ControlBtnInfo points to a device or
 * a macro scene. onCreateViewHolder picks the holder type from the company type in DeviceConfig.
 * The store version gets a cell with status text and a status icon, and other versions get a
 * simpler icon-and-name cell. onBindViewHolder branches first on the holder's class and then on
 * the entry type. A missing device or macro shows a deleted placeholder. getItemViewType is not
 * overridden, so every holder shares one view type.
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

public class HomeQuickControlBtnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "HomeQuickControlBtnAdap";

    /**
     * Stored by reference; the adapter shows whatever this list holds when it is notified.
     */
    private final List<ControlBtnInfo> quickInfos;
    private final Context context;

    public HomeQuickControlBtnAdapter(Context context, List<ControlBtnInfo> quickInfos) {
        this.context = context;
        this.quickInfos = quickInfos;
    }

    /**
     * Declared as an inner (non-static) class so its constructor can pass the adapter's context to
     * the base ViewHolder. Creating it therefore needs an adapter instance.
     */
    public class SceneViewHolder extends ViewHolder {
        ImageView itemIcon;
        TextView remoteName;
        int tag = 1;

        public SceneViewHolder(View itemView) {
            super(context, itemView);
            itemIcon = (ImageView) itemView.findViewById(R.ViewIds.grid_list_itme_img);
            remoteName = (TextView) itemView.findViewById(R.ViewIds.remote_name);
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
        // This branch handles DEVICE and MACRO entries; other types leave whatever the recycled
        // view last showed.
        if (holder instanceof SceneViewHolder) {
            ((SceneViewHolder) holder).tag = 1;
            SceneViewHolder sceneHolder = (SceneViewHolder) holder;
            switch (quickInfo.quickInfo.mType) {
                case DEVICE:
                    // A null deviceInfo is treated as a deleted device. The row then shows the
                    // deleted-device text and the launcher icon.
                    if (quickInfo.deviceInfo != null) {
                        sceneHolder.remoteName.setText(quickInfo.deviceInfo.mName);
                        // DeviceUtils works out the icon resource, its tint colour and the online
                        // state from the device in one call.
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
                    // The macro icon is set whether or not the macro still exists; only the name
                    // changes.
                    sceneHolder.itemIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_home_quick_macro));
                    break;
            }
        } else {
            SceneViewHolder2 scene2Holder = (SceneViewHolder2) holder;
            // The icon is disabled and made non-clickable and non-focusable, so it neither handles
            // taps nor takes focus itself.
            scene2Holder.itemIcon.setEnabled(false);
            scene2Holder.itemIcon.setClickable(false);
            scene2Holder.itemIcon.setFocusable(false);

            switch (quickInfo.quickInfo.mType) {
                case DEVICE:
                    if (quickInfo.deviceInfo != null) {
                        scene2Holder.remoteName.setText(quickInfo.deviceInfo.mName);
                        DevDrawableAndStateInfo devDrawableAndState = DeviceUtils.getDeviceDrawableAndState(context, quickInfo.deviceInfo);
                        scene2Holder.itemIcon.setImageResource(devDrawableAndState.getDevIcon());
                        scene2Holder.itemIcon.setColorFilter(devDrawableAndState.getDevIconColor());
                        // The status icon is selected for any state other than OFFLINE.
                        scene2Holder.stateIcon.setSelected(devDrawableAndState.getState() != DevDrawableAndStateInfo.State.OFFLINE);
                        // SYLAREX and SLAVE devices show a detailed status text; other types show
                        // only online or offline.
                        if (quickInfo.deviceInfo.mMainType == DeviceMainType.SYLAREX
                                || quickInfo.deviceInfo.mMainType == DeviceMainType.SLAVE) {
                            scene2Holder.stateTv.setText(DeviceUtils.getDeviceStatusText(context, quickInfo.deviceInfo));
                        } else {
                            scene2Holder.stateTv.setText(devDrawableAndState.getState() == DevDrawableAndStateInfo.State.OFFLINE ? R.string.text_offline : R.string.text_online);
                        }
                        // Cameras with subtype 0, doorbells and RF315M devices hide the status
                        // entirely, and GONE removes its space. Both branches set visibility
                        // explicitly so a recycled cell is restored.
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
                        // For a deleted device the status is forced to offline and unselected,
                        // with both status views visible again.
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
                        scene2Holder.remoteName.setText(quickInfo.macroInfo.mName);
                    } else {
                        scene2Holder.remoteName.setText(R.string.text_had_del_scene);
                    }
                    scene2Holder.itemIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_home_quick_macro));
                    // INVISIBLE hides the status but keeps its space, so the macro cell's layout
                    // does not shift.
                    scene2Holder.stateIcon.setVisibility(View.INVISIBLE);
                    scene2Holder.stateTv.setVisibility(View.INVISIBLE);
                    break;
                // Any other entry type leaves the cell exactly as its last binding left it.
                default:
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The company type is read again each time a view is created. Because all items share one
        // view type, onBindViewHolder decides how to bind by checking the holder's class rather
        // than the position.
        if (DeviceConfig.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
            holder = new SceneViewHolder2(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_scene_item, parent, false));
        } else {
            holder = new SceneViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_quick_control_item, parent, false));
        }
        return holder;
    }
}
