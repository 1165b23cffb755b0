/*
 * Lets the user choose which host device of Global.editHome acts as the home's control center.
 * onCreate registers receivers and builds the list, and loadHosts marks the current center.
 * Tapping a row moves the check and may show a tip for mini models. The modify button sends a home
 * update carrying the chosen host's md5. setPending links that request to the receiver, which ends
 * the wait on a failure broadcast or on the following home refresh, then stores the host in
 * Global.controlCenter.
 */
package com.sylarex.thinker.mine.homeManage;

import app.device.DeviceUtils;
import app.devicestate.DeviceIconHelper;
import app.util.DialogUtil;
import app.util.LoadingDialog;
import app.util.ToastUtil;
import listener.DialogClickListener;
import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.SylarexType;
import com.gl.HomeInfo;
import com.gl.RoomInfo;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

public class HomeControlSettingActivity extends BaseActivity {
    private CommonAdapter<DeviceInfo> hostAdapter;
    private final List<DeviceInfo> hostList = new ArrayList<>();

    /**
     * The host whose row shows the check mark; rows are matched against it by md5.
     */
    private DeviceInfo selectedHost = null;
    /**
     * True only between sending the update and receiving a failure or the next homeGetOk; any
     * homeGetOk outside that window is ignored.
     */
    private boolean setPending = false;
    private NestedScrollView hostLayout;
    private TextView emptyView;

    /**
     * 寻找设备的房间信息
     */
    private RoomInfo findRoomOfDevice(DeviceInfo deviceInfo) {
        // Reads the rooms of Global.homeInfo and prepends a default-room entry with id 0, so
        // devices whose mRoomId is 0 resolve to the default room name.
        List<RoomInfo> roomList = Global.soLib.roomHandle.getRoomList(Global.homeInfo.mHomeId);
        roomList.add(0, new RoomInfo(0, getResources().getString(R.string.text_default_room), 1, "", 0));
        for (RoomInfo tmpRoom : roomList) {
            if (deviceInfo.mRoomId == tmpRoom.mRoomId) {
                return tmpRoom;
            }
        }
        // Null when no room id matches; the adapter then leaves the room text as it was.
        return null;
    }

    /**
     * 加载主机列表，并找出当前的控制中心
     */
    private void loadHosts() {
        // Clears first, so a reload does not duplicate rows. With no editHome, the list stays
        // empty and the empty view shows.
        hostList.clear();
        if (Global.editHome != null) {
            List<DeviceInfo> list = Global.soLib.roomHandle.getHostList(Global.editHome.mHomeId);
            hostList.addAll(list);
            for (DeviceInfo deviceInfo : hostList) {
                Log.e("HomeControlSettingAct", "convert: Global.editHome.mCtrlCenter = " + Global.editHome.mCtrlCenter + " ； info.mMd5 = " + deviceInfo.mMd5);
                // The current control center is found by comparing md5 strings case-insensitively,
                // and the first match wins.
                if (TextUtils.equals(Global.editHome.mCtrlCenter.toLowerCase(), deviceInfo.mMd5.toLowerCase())) {
                    selectedHost = deviceInfo;
                    break;
                }
            }
        }
        if (hostList.size() > 0) {
            hostLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            hostLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        hostAdapter.notifyDataSetChanged();
    }

    /**
     * Both tip dialogs only inform: confirm just dismisses the dialog, no cancel listener is set,
     * and the selection made before them is kept.
     */
    private void showMini86ChangeTip() {
        DialogUtil.showTipDialog(this, R.string.text_86_mini_control_center_change_tip,
                new DialogClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                null,
                false,
                R.string.text_confirm,
                R.string.text_cancel
        );
    }

    private void showMiniChangeTip() {
        DialogUtil.showTipDialog(this, R.string.text_mini_control_center_change_tip,
                new DialogClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                null,
                false,
                R.string.text_confirm,
                R.string.text_cancel
        );
    }

    @Override
    public void initView() {
        RecyclerView hostListView = findViewById(R.id.host_list);
        hostLayout = findViewById(R.id.ctrlHostLayout);
        emptyView = findViewById(R.id.emptyView);
        Button modifyBtn = findViewById(R.id.btn_modify);
        modifyBtn.setOnClickListener(this);

        hostAdapter = new CommonAdapter<DeviceInfo>(this, R.layout.item_ctrl_center_layout, hostList) {
            @Override
            public void convert(ViewHolder holder, DeviceInfo deviceInfo, int position) {
                RoomInfo curFindRoom = findRoomOfDevice(deviceInfo);
                holder.setText(R.id.item_name, deviceInfo.mName);
                if (curFindRoom != null) {
                    holder.setText(R.id.item_room, curFindRoom.mName);
                }
                // The icon variant depends on whether this host's md5 exactly equals the control
                // center of Global.homeInfo; this comparison is case-sensitive, unlike the one in
                // loadHosts.
                int iconResId = DeviceIconHelper.Companion.getDeviceIcon(
                        deviceInfo.getSylarexType(),
                        TextUtils.equals(deviceInfo.mMd5, Global.homeInfo.mCtrlCenter));
                ImageView iconImgv = holder.getView(R.id.item_icon);
                iconImgv.setImageResource(iconResId);
                if (selectedHost != null && selectedHost.mMd5.equals(deviceInfo.mMd5)) {
                    holder.getView(R.id.item_checked).setVisibility(View.VISIBLE);
                    Log.e("HomeControlSettingAct", "convert: curHost.mMd5 = " + selectedHost.mMd5 + " ； deviceInfo.mMd5 = " + deviceInfo.mMd5);
                } else {
                    holder.getView(R.id.item_checked).setVisibility(View.GONE);
                }
            }
        };
        hostListView.setLayoutManager(new LinearLayoutManager(this));
        hostListView.setAdapter(hostAdapter);

        hostListView.addOnItemTouchListener(new RecyclerItemTouchListener(this, hostListView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Re-tapping the selected host does nothing, so its model tip is not shown again.
                if (selectedHost != null && hostList.get(position).mMd5.equals(selectedHost.mMd5)) {
                    return;
                }
                selectedHost = hostList.get(position);
                hostAdapter.notifyDataSetChanged();

                // Mini and mini-86 models each get their own tip after being chosen; other types
                // change without a dialog.
                if (DeviceUtils.getSylarexType(selectedHost.mSubType) == SylarexType.THINKER_MINI) {
                    showMiniChangeTip();
                } else if (DeviceUtils.getSylarexType(selectedHost.mSubType) == SylarexType.THINKER_MINI_86) {
                    showMini86ChangeTip();
                }
            }
        }));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_modify:
                // Nothing is sent until a host is selected.
                if (selectedHost == null) {
                    break;
                }
                LoadingDialog.show(this, true);
                // Keeps the id, name, image and admin of Global.editHome and replaces only the
                // control center with the chosen host's md5.
                HomeInfo modifyInfo = new HomeInfo(Global.editHome.mHomeId, Global.editHome.mName,
                        Global.editHome.mImgId, Global.editHome.mAdmin, selectedHost.mMd5);
                // Set before sending, so the receiver treats the next homeGetOk as this request's
                // success.
                setPending = true;
                Global.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE, modifyInfo);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_control_setting_layout);
        IntentFilter filter = new IntentFilter();
        filter.addAction("homeSetOk");
        filter.addAction("homeGetOk");
        filter.addAction("homeSetFail");
        // homeSetOk also reaches the receiver but is handled by the default branch; the two
        // deviceCenterCheck actions share the failure path.
        filter.addAction("deviceCenterCheckOk");
        filter.addAction("deviceCenterCheckFail");
        registerReceiver(filter);
        initView();
        // loadHosts needs hostAdapter, hostLayout and emptyView, which initView creates.
        loadHosts();
    }

    @Override
    public void onMyReceive(Intent intent) {
        Log.e("HomeControlSettingAct", "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "deviceCenterCheckFail":
            case "homeSetFail":
                // Either failure clears the pending flag, so a later home refresh is not taken as
                // success.
                setPending = false;
                LoadingDialog.dismiss();
                ToastUtil.showToastRes(this, R.string.text_operate_fail);
                break;
            // Success is inferred from the next home list refresh after a set request, not from
            // homeSetOk. The new control center is then published globally.
            case "homeGetOk":
                if (!setPending) {
                    break;
                }
                setPending = false;
                LoadingDialog.dismiss();
                ToastUtil.showToastRes(this, R.string.text_operate_success);
                // Publishes the chosen host as the global control center before the screen closes.
                Global.controlCenter = selectedHost;
                finish();
                break;
            default:
                break;
        }
    }

}
