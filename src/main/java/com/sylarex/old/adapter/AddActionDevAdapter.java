/*
 * Binds each DeviceInfo to a home_scene_item cell with its name and an icon tinted with a colour
 * from DeviceUtils. Online state is written only when the company type is SYLAREX_STORE_VERSION;
 * for other company types the state views are not touched here.
 */
package com.sylarex.old.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.global.been.DevDrawableAndStateInfo;
import com.gl.CompanyType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.jiale.home.R;

import java.util.List;

import app.device.DeviceUtils;
import app.util5.DeviceConfig;

public class AddActionDevAdapter extends CommonAdapter<DeviceInfo> {
    public AddActionDevAdapter(Context context, List<DeviceInfo> datas) {
        super(context, R.layout.home_scene_item, datas);
    }

    @Override
    public void convert(ViewHolder holder, DeviceInfo dev, int position) {
        holder.setText(R.id.remote_name, dev.mName);

        DevDrawableAndStateInfo drawableAndState = DeviceUtils.getDeviceDrawableAndState(mContext, dev);
        holder.setImageResource(R.id.grid_list_itme_img, drawableAndState.getDevIcon());
        ((ImageView) holder.getView(R.id.grid_list_itme_img)).setColorFilter(drawableAndState.getDevIconColor());

        if (DeviceConfig.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
            // The state icon is selected for any state other than OFFLINE.
            holder.getView(R.id.state_icon).setSelected(drawableAndState.getState() != DevDrawableAndStateInfo.State.OFFLINE);
            // SYLAREX and SLAVE devices get a fuller status string from DeviceUtils; every other
            // type shows just online or offline.
            if (dev.mMainType == DeviceMainType.SYLAREX || dev.mMainType == DeviceMainType.SLAVE) {
                holder.setText(R.id.online_state, DeviceUtils.getDeviceStatusText(mContext, dev));
            } else {
                holder.setText(R.id.online_state, drawableAndState.getState() != DevDrawableAndStateInfo.State.OFFLINE ? R.string.text_online : R.string.text_offline);
            }

            // Cameras with sub type 0, doorbells and RF315M devices hide both state views. All
            // other devices set them visible, which also undoes a hide left on a recycled row.
            if ((dev.mMainType == DeviceMainType.CAMERA && dev.mSubType == 0) || dev.mMainType == DeviceMainType.DOORBELL || dev.mMainType == DeviceMainType.RF315M) {
                holder.getView(R.id.online_state).setVisibility(View.GONE);
                holder.getView(R.id.state_icon).setVisibility(View.GONE);
            } else if (dev.mMainType == DeviceMainType.RF315M) {
                holder.getView(R.id.online_state).setVisibility(View.GONE);
                holder.getView(R.id.state_icon).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.online_state).setVisibility(View.VISIBLE);
                holder.getView(R.id.state_icon).setVisibility(View.VISIBLE);
            }
        }

    }
}
