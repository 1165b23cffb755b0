/*
 * Shows a management screen as a vertical list of titled groups, each holding a three-column grid
 * of icon items that open other activities. onCreate binds the outer list to the menuGroups field,
 * and onResume rebuilds that field's contents from the company type. Tapping an item goes to
 * onMenuItemClick. It checks whether the current home has a control center before opening the
 * location or multi-control screens, and it sets Global.deviceInfo before opening multi-control.
 */
package com.sylarex.smartPartner.more.mgtCenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import menu.ManageMenuGroup;
import menu.ManageMenuItem;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.device.location.LocPartManagerAty;
import com.sylarex.smartPartner.device.thirdDevice.videogo.ui.cameraList.EZCameraListActivity;
import com.sylarex.smartPartner.main.security.SecuritySettingActivity;
import com.sylarex.smartPartner.more.RecordActivity;
import com.sylarex.smartPartner.more.bleUpgrade.BleDeviceChooseActivity;
import com.sylarex.smartPartner.more.mgtCenter.firmwareUpdate.FirmwareUpgradeActivity;
import com.sylarex.smartPartner.more.multiControl.MultiControlListActivity;
import com.sylarex.thinker.mine.DeviceManageActivity;
import com.sylarex.thinker.mine.RoomsManageActivity;
import com.sylarex.thinker.mine.ScenesManageActivity;
import com.sylarex.thinker.mine.ToSeeCameraManagerActivity;
import com.gl.CompanyType;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import listener.DialogClickListener;
import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

import app.util.DialogUtil;
import app.util5.DeviceConfig;
import app.camera2.CameraListOpener;

public class ManageCenterActivity extends BaseActivity {

    /**
     * The outer adapter is built over this same list instance, which onResume clears and refills.
     */
    private final List<ManageMenuGroup> menuGroups = new ArrayList<>();

    /**
     * Rebuilds the groups from scratch on each resume. The TAIITSU company type gets 3 device
     * items and every other type gets 9, followed by one video group.
     */
    private void loadMenuGroups() {
        menuGroups.clear();

        List<ManageMenuItem> devItems = new ArrayList<>();
        if (DeviceConfig.getCompanyType() == CompanyType.TAIITSU) {
            devItems.add(new ManageMenuItem(R.drawable.icon_dev_manage, getString(R.string.text_dev_manage),
                    DeviceManageActivity.class, false));
            devItems.add(new ManageMenuItem(R.drawable.icon_room_manage, getString(R.string.text_room_manager),
                    RoomsManageActivity.class, false));
            // Only the firmware item sets the last flag to true, which turns on the
            // upgradeable-device count badge in the grid.
            devItems.add(new ManageMenuItem(R.drawable.icon_dev_upgrade, getString(R.string.text_firmware_updates),
                    FirmwareUpgradeActivity.class, true));
        } else {
            devItems.add(new ManageMenuItem(R.drawable.icon_dev_manage, getString(R.string.text_dev_manage),
                    DeviceManageActivity.class, false));
            devItems.add(new ManageMenuItem(R.drawable.icon_scene_manage, getString(R.string.text_scene_manage),
                    ScenesManageActivity.class, false));
            devItems.add(new ManageMenuItem(R.drawable.icon_room_manage, getString(R.string.text_room_manager),
                    RoomsManageActivity.class, false));
            devItems.add(new ManageMenuItem(R.drawable.icon_security_manage, getString(R.string.text_security_manage),
                    SecuritySettingActivity.class, false));
            devItems.add(new ManageMenuItem(R.drawable.icon_message_history, getString(R.string.text_record),
                    RecordActivity.class, false));
            devItems.add(new ManageMenuItem(R.drawable.icon_dev_upgrade, getString(R.string.text_firmware_updates),
                    FirmwareUpgradeActivity.class, true));
            devItems.add(new ManageMenuItem(R.drawable.icon_multi_ctrl, getString(R.string.text_muti_control),
                    MultiControlListActivity.class, false));
            devItems.add(new ManageMenuItem(R.drawable.icon_location_manage, getString(R.string.text_location_manage),
                    LocPartManagerAty.class, false));
            devItems.add(new ManageMenuItem(R.drawable.icon_ble_upgrade, getString(R.string.text_bluetooth_firmware_upgrade),
                    BleDeviceChooseActivity.class, false));
        }
        menuGroups.add(new ManageMenuGroup(getString(R.string.text_dev_and_application), devItems));

        List<ManageMenuItem> videoItems = new ArrayList<>();
        videoItems.add(new ManageMenuItem(R.drawable.icon_doorbell_notification,
                getString(R.string.text_tosee_notification), ToSeeCameraManagerActivity.class, false));

        if (videoItems.size() > 0) {
            menuGroups.add(new ManageMenuGroup(getString(R.string.text_video_dev_management), videoItems));
        }
    }

    /**
     * Positions are group then item, taken from the grid the user tapped. The location and
     * multi-control targets need a control center, shown by a non-empty
     * Global.homeInfo.mCtrlCenter, and get a dialog instead when there is none.
     */
    private void onMenuItemClick(int groupPosition, int itemPosition) {
        ManageMenuItem item = menuGroups.get(groupPosition).items.get(itemPosition);
        Class<?> targetClass = item.targetClass;
        if (targetClass == EZCameraListActivity.class) {
            Global.isFromAddPage = false;
            CameraListOpener.open(this);
            return;
        }
        // Without a control center a warning is shown, but confirming it still opens the location
        // screen; cancelling does nothing.
        if (targetClass == LocPartManagerAty.class && TextUtils.isEmpty(Global.homeInfo.mCtrlCenter)) {
            DialogUtil.showAlertDialog(this, getString(R.string.no_center),
                    getString(R.string.text_local_function_need_ctrl_host_note),
                    new DialogClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            startActivity(new Intent(ManageCenterActivity.this, LocPartManagerAty.class));
                        }
                    }, null, true, R.string.text_go_ahead, R.string.cancel);
            return;
        }
        // For multi-control without a center the dialog's OK only dismisses it, so the screen is
        // never opened.
        if (item.targetClass == MultiControlListActivity.class && TextUtils.isEmpty(Global.homeInfo.mCtrlCenter)) {
            DialogUtil.showAlertDialog(this, getString(R.string.no_center),
                    getString(R.string.text_illumination_function_need_ctrl_host_note),
                    new DialogClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            dialog.dismiss();
                        }
                    }, null, false, R.string.default_tv_ok, R.string.cancel);
            return;
        }
        if (item.targetClass == MultiControlListActivity.class) {
            if (TextUtils.isEmpty(Global.homeInfo.mCtrlCenter)) {
                DialogUtil.showMessage(this, R.string.text_none_ctrl_host_dev_note);
                return;
            }
            // The multi-control screen is opened with the control center set as the current global
            // device.
            Global.deviceInfo = Global.controlCenter;
        }
        startActivity(new Intent(this, item.targetClass));
    }

    @Override
    public void initView() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each group row binds its own nested grid adapter. The group position captured here is
        // what the item click passes back as groupPosition.
        CommonAdapter<ManageMenuGroup> groupAdapter = new CommonAdapter<ManageMenuGroup>(this,
                R.layout.item_manage_center_group, menuGroups) {
            @Override
            public void convert(ViewHolder holder, final ManageMenuGroup group, final int position) {
                holder.setText(R.id.titleTv, group.title);
                RecyclerView itemRecyclerView = (RecyclerView) holder.getView(R.id.itemRecyclerView);
                itemRecyclerView.setLayoutManager(new GridLayoutManager(ManageCenterActivity.this, 3));
                List<ManageMenuItem> currentItems = new ArrayList<>();
                RecyclerView.Adapter<ViewHolder> itemAdapter = new CommonAdapter<ManageMenuItem>(
                        ManageCenterActivity.this, R.layout.item_manage_center_item, currentItems) {
                    @Override
                    public void convert(ViewHolder holder, ManageMenuItem menuItem, int position) {
                        holder.setImageResource(R.id.iconImgv, menuItem.iconRes);
                        holder.setText(R.id.nameTv, menuItem.title);
                        holder.setVisibility(R.id.redPoint, View.GONE);
                        // The badge count is the size of the upgradeable-device list for the
                        // current home, queried on every bind. For example, 2 devices show "2",
                        // while 0 leaves the badge hidden.
                        if (menuItem.showBadge) {
                            int upgradeAbleCount = Global.soLib.deviceHandle.getUpgradeAbleDevices(Global.homeInfo.getHomeId()).size();
                            if (upgradeAbleCount != 0) {
                                holder.setVisibility(R.id.redPoint, View.VISIBLE);
                                holder.setText(R.id.redPoint, String.format(Locale.getDefault(), "%d", upgradeAbleCount));
                            }
                        }
                    }
                };
                itemRecyclerView.setAdapter(itemAdapter);
                itemRecyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(ManageCenterActivity.this, itemRecyclerView, new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int itemPosition) {
                        onMenuItemClick(position, itemPosition);
                    }
                }));
                // The items are copied in after the adapter is attached, and notifyDataSetChanged
                // makes the grid draw them.
                currentItems.addAll(group.items);
                itemAdapter.notifyDataSetChanged();
            }
        };
        recyclerView.setAdapter(groupAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_center2);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Building the groups in onResume rather than onCreate means a change of company type or a
        // new badge count shows up after returning from another screen.
        loadMenuGroups();
    }
}
