/*
 * Lists the home's devices that have a firmware update waiting and opens FirmwareGoUpdateActivity
 * for the one tapped. refreshDeviceList builds the list at start, on pull-to-refresh and when the
 * update screen returns RESULT_OK. The chosen entry is handed over through
 * Global.updateDeviceInfo, not through the intent. The devices list is also the adapter's data, so
 * it is cleared and refilled in place.
 */
package com.sylarex.smartPartner.more.mgtCenter.firmwareUpdate;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util5.AppHelper;
import app.devicestate.DeviceIconHelper;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.global.been.UpdateDevInfo;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevStateInfo;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

public class FirmwareUpgradeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private LinearLayout emptyLayout;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView deviceList;
    /**
     * Passed to the adapter in initView; assigning a new list here would leave the adapter showing
     * the old one.
     */
    private final ArrayList<UpdateDevInfo> devices = new ArrayList<>();
    private UpdateDevAdapter adapter;

    /**
     * Sends a "check" request for each SYLAREX device, then reads each device's state right away;
     * nothing here waits for the check replies. A device is kept if its update flag is set or its
     * current version is below the latest. For example, curVer lower than mLatestVer with
     * mUpdateFlag false is still listed.
     */
    private void refreshDeviceList() {
        // 获取支持固件升级的设备
        ArrayList<DeviceInfo> supportDevices = new ArrayList<>();
        List<DeviceInfo> homeDevices = Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId);
        for (DeviceInfo item : homeDevices) {
            // Only SYLAREX main-type devices support firmware updates.
            if (item.mMainType == DeviceMainType.SYLAREX) {
                supportDevices.add(item);
                Global.soLib.deviceHandle.deviceFirmwareUpdateReq(Global.homeInfo.mHomeId, item.mDeviceId,
                        "check");
            }
        }
        // 显示需升级的设备列表
        devices.clear();
        for (DeviceInfo item : supportDevices) {
            GlDevStateInfo updateState = Global.soLib.deviceHandle.getGLDeviceStateInfo(Global.homeInfo.mHomeId, item.mDeviceId);
            if (updateState.mUpdateFlag
                    || AppHelper.isVersionLower(updateState.mCurVer, updateState.mLatestVer)) {
                UpdateDevInfo devInfo = new UpdateDevInfo(item, updateState.mCurVer, updateState.mLatestVer);
                devices.add(devInfo);
            }
        }
        // With no entries the list is hidden and the empty layout is shown. The adapter is
        // notified only when there are rows to show.
        if (devices.size() > 0) {
            deviceList.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            deviceList.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds one UpdateDevInfo to each row: the name, the two versions placed into format strings,
     * and an icon.
     */
    class UpdateDevAdapter extends CommonAdapter<UpdateDevInfo> {
        UpdateDevAdapter(List<UpdateDevInfo> datas) {
            super(FirmwareUpgradeActivity.this, R.layout.item_fireware_upgrade, datas);
        }

        @Override
        public void convert(ViewHolder holder, UpdateDevInfo item, int position) {
            DeviceInfo devInfo = item.updateDev;
            holder.setText(R.ViewIds.devName, devInfo.mName);
            holder.setText(R.ViewIds.current_version,
                    String.format(getString(R.string.text_current_version), item.curVer));
            holder.setText(R.ViewIds.last_version,
                    String.format(getString(R.string.text_newest_version), item.lastVer));
            // The second argument is true only when the device's mMd5 equals the home's
            // mCtrlCenter; it selects the icon variant that DeviceIconHelper returns.
            holder.setImageResource(R.ViewIds.icon, DeviceIconHelper.getDeviceIcon(devInfo.mSylarexType,
                    TextUtils.equals(devInfo.mMd5, Global.homeInfo.mCtrlCenter)));
        }
    }

    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void initView() {
        emptyLayout = (LinearLayout) findViewById(R.ViewIds.rl_newest_show);
        deviceList = (RecyclerView) findViewById(R.ViewIds.firmware_updata_list);
        refreshLayout = findViewById(R.ViewIds.refresh);
        refreshLayout.setColorSchemeResources(R.color.app_theme);
        adapter = new UpdateDevAdapter(devices);
        deviceList.setLayoutManager(new LinearLayoutManager(this));
        deviceList.setAdapter(adapter);
        // The position indexes devices directly, so the list and the adapter must stay in step.
        deviceList.addOnItemTouchListener(new RecyclerItemTouchListener(this, deviceList, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Must be set before the update screen starts, because that screen reads the
                // device, versions and id only from this global.
                Global.updateDeviceInfo = devices.get(position);
                Intent intent = new Intent(FirmwareUpgradeActivity.this,
                        FirmwareGoUpdateActivity.class);
                startActivityForResult(intent, 0X0A);
            }
        }));
        refreshLayout.setOnRefreshListener(this);
        refreshDeviceList();
    }

    /**
     * Request code 0x0A matches the one used when the update screen is started.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 0X0A:
                // Only RESULT_OK, sent when the device reports it is no longer behind, triggers a
                // rebuild. Backing out leaves the list unchanged.
                if (resultCode == RESULT_OK) {
                    refreshDeviceList();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firmare_upgrade);
        initView();
    }

    @Override
    public void onRefresh() {
        refreshDeviceList();
        handler.postDelayed(this::stopRefreshing, 2000);
    }
}
