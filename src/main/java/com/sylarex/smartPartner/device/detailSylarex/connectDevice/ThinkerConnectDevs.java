/*
 * Lists the home's BGM, MT and SYLAREX devices and shows whether each is linked to the control
 * center, with its IP. initView builds the list and asks the control center for its link table.
 * When "fromDeviceCenterLinkGetOk" arrives, the adapter redraws and each row looks itself up in
 * Global.linkInfos through findCenterLink. The control center's own row shows the center label and
 * its online state instead. finish clears Global.linkInfos, the state shared with the link
 * request.
 */
package com.sylarex.smartPartner.device.detailSylarex.connectDevice;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.CenterLinkInfo;
import com.gl.DeviceInfo;
import com.gl.GlDevStateInfo;
import com.jiale.home.R;

import app.devicestate.DeviceIconHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前连接设备界面
 */
public class ThinkerConnectDevs extends BaseActivity {


    private DevAdapter adapter;
    private List<DeviceInfo> deviceList;

    @Override
    public void finish() {
        // Drops the shared link table before the screen closes, so it is not read again after this
        // screen.
        Global.linkInfos = null;
        super.finish();
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = (CommonToolbar) this.findViewById(R.ViewIds.title);
        RecyclerView recyclerView = (RecyclerView) this.findViewById(R.ViewIds.updata_list);
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) this.findViewById(R.ViewIds.refresh_layout);
        // Pull-to-refresh is turned off; the list only updates when the link broadcast arrives.
        refreshLayout.setEnabled(false);
        toolbar.setMainTitle(R.string.text_current_connect_dev);

        // Must run before the adapter is created, because the adapter is built on deviceList.
        loadDevices();
        // 创建一个线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // 设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        // 设置adapter
        recyclerView.setAdapter(adapter = new DevAdapter(this, deviceList));
        // With no control center, no link request is sent, and rows depend on whatever
        // Global.linkInfos already holds.
        if (Global.controlCenter != null) {
            Global.soLib.centerHandle.toDeviceCenterLinkGet(Global.homeInfo.mHomeId,
                    Global.controlCenter.mDeviceId);
        }
    }

    private void loadDevices() {
        // A fresh list on each call, filtered from all devices of the current home.
        deviceList = new ArrayList<>();
        List<DeviceInfo> allDevices = Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId);
        // Only BGM, MT and SYLAREX devices are listed; every other main type is dropped. This
        // means the DOORBELL icon case in convert is never reached from this list.
        for (DeviceInfo device : allDevices) {
            switch (device.mMainType) {
                case BGM:
                case MT:
                case SYLAREX:
                    deviceList.add(device);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firmware_updata_history_lay);
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("fromDeviceCenterLinkGetOk");
        // The only action handled is the link-table reply requested in initView.
        registerReceiver(myIntentFilter);
        this.initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        if ("fromDeviceCenterLinkGetOk".equals(intent.getAction())) {
            // The device list itself is unchanged; redrawing re-runs findCenterLink for every row
            // against Global.linkInfos.
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * BGM and MT devices are matched by camera UID, and SYLAREX devices by md5. The first match
     * wins. Null is returned when there is no list, no match, or the device has another type.
     */
    private CenterLinkInfo findCenterLink(DeviceInfo deviceInfo) {
        // Null here makes every non-center row show as not connected.
        if (Global.linkInfos == null) {
            return null;
        }
        for (CenterLinkInfo linkInfo : Global.linkInfos) {
            switch (deviceInfo.mMainType) {
                case BGM:
                case MT:
                    if (deviceInfo.mCamUID.equals(linkInfo.mUID)) {
                        return linkInfo;
                    }
                    break;
                case SYLAREX:
                    if (deviceInfo.mMd5.equals(linkInfo.mMd5)) {
                        return linkInfo;
                    }
                    break;
            }
        }
        return null;
    }


    /**
     * Binds one device per row: its name, its link or online state with matching text colors and
     * icon tint, a divider, and a type icon.
     */
    private class DevAdapter extends CommonAdapter<DeviceInfo> {

        public DevAdapter(Context context, List<DeviceInfo> datas) {
            super(context, R.layout.item_link_dev_list, datas);
        }

        @Override
        public void convert(ViewHolder holder, DeviceInfo devInfo, int position) {
            holder.setText(R.ViewIds.text_name, devInfo.mName);

            // The control center's row is recognized by its md5 and shows online state rather than
            // an IP.
            if (Global.controlCenter != null && Global.controlCenter.mMd5.equals(devInfo.mMd5)) {
                GlDevStateInfo stateInfo = Global.soLib.deviceHandle.getGLDeviceStateInfo(Global.homeInfo.mHomeId, devInfo.mDeviceId);
                StringBuilder builder = new StringBuilder();
                builder.append(getString(R.string.text_center_devinfo));
                // An offline center gets the center label plus the not-connected text, gray text
                // and a gray icon tint.
                if (!stateInfo.getOnline()) {
                    builder.append(" ").append(getString(R.string.text_dev_not_connect_center));
                    holder.setText(R.ViewIds.text_ip_state, builder.toString());
                    holder.setTextColor(R.ViewIds.text_name, Color.DKGRAY);
                    holder.setTextColor(R.ViewIds.text_ip_state, Color.DKGRAY);
                    ImageView imageView = (ImageView) holder.getView(R.ViewIds.dev_icon);
                    imageView.setColorFilter(Color.GRAY);
                } else {
                    holder.setText(R.ViewIds.text_ip_state, getString(R.string.text_center_devinfo));
                    holder.setTextColor(R.ViewIds.text_name, getResources().getColor(R.color.primary_text));
                    holder.setTextColor(R.ViewIds.text_ip_state, getResources().getColor(R.color.primary_text));
                    ImageView imageView = (ImageView) holder.getView(R.ViewIds.dev_icon);
                    imageView.clearColorFilter();
                }
            } else {

                // Other devices show their link IP when found in the link table, otherwise the
                // not-connected text in secondary colors.
                CenterLinkInfo linkInfo = findCenterLink(devInfo);
                if (linkInfo == null) {
                    holder.setTextColor(R.ViewIds.text_name, getResources().getColor(R.color.secondary_text));
                    holder.setTextColor(R.ViewIds.text_ip_state, getResources().getColor(R.color.secondary_text));
                    holder.setText(R.ViewIds.text_ip_state, R.string.text_dev_not_connect_center);
                    ImageView imageView = (ImageView) holder.getView(R.ViewIds.dev_icon);
                    imageView.setColorFilter(Color.GRAY);
                } else {
                    holder.setTextColor(R.ViewIds.text_name, getResources().getColor(R.color.primary_text));
                    holder.setTextColor(R.ViewIds.text_ip_state, getResources().getColor(R.color.primary_text));
                    holder.setText(R.ViewIds.text_ip_state, linkInfo.mIp);
                    holder.setText(R.ViewIds.text_ip_state, linkInfo.mIp);
                    ImageView imageView = (ImageView) holder.getView(R.ViewIds.dev_icon);
                    imageView.clearColorFilter();
                }
            }


            // The divider is hidden only on the last row.
            if (position < getItemCount() - 1) {
                holder.getView(R.ViewIds.line).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.ViewIds.line).setVisibility(View.GONE);
            }

            // The gray filter set above stays on the ImageView when the image is replaced here, so
            // unlinked and offline rows still look gray.
            switch (devInfo.mMainType) {
                case MT:
                    holder.setImageResource(R.ViewIds.dev_icon, R.drawable.dev_mt_air_switch_online);
                    break;
                case DOORBELL:
                    holder.setImageResource(R.ViewIds.dev_icon, R.drawable.dev_doorbell_online);
                    break;
                case SYLAREX:
                    // A SYLAREX device's icon depends on whether its md5 matches the home's
                    // control center.
                    holder.setImageResource(R.ViewIds.dev_icon, DeviceIconHelper.Companion.getDeviceIcon(devInfo.getSylarexType(),
                            TextUtils.equals(devInfo.mMd5, Global.homeInfo.mCtrlCenter)));
                    break;
                case BGM:
                    holder.setImageResource(R.ViewIds.dev_icon, R.drawable.dev_jdplay_online);
                    break;
                default:
                    break;
            }
        }

    }

}
