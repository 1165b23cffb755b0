/*
 * Shows and edits one slave device held in Global.deviceInfo: its name, room, host, a safe
 * remote-control mode switch and four macro panel keys. onCreate registers for the library's reply
 * broadcasts before initView sends the first state and macro panel requests, so the replies reach
 * onMyReceive, which updates the switch, the panel list and the loading dialog. A safe mode change
 * is applied to slaveState and the views at once. It is then undone by onMyReceive on a failure
 * broadcast, or by safeModeTimeout if no reply arrives within 3.5 seconds. Renames, room moves and
 * deletion go through the slave and room handles, and finish broadcasts deviceInfoChange when the
 * name or room changed.
 */
package com.sylarex.smartPartner.device.slave;

import app.device.DeviceUtils;
import listener.DialogClickListener;
import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;
import app.util.DialogUtil;
import app.util.ListDialog;
import app.util.LoadingDialog;
import app.util.ToastUtil;
import app.util5.AppHelper;
import decoration.TopSpacingDecoration;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.PanelInfoAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.DeviceInfo;
import com.gl.MacroPanelInfo;
import com.gl.MacroPanelType;
import com.gl.RoomInfo;
import com.gl.SlaveStateInfo;
import com.gl.SubDevInfo;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品相关
 */
public class SecurityRemoteAty extends BaseActivity {
    /**
     * Set by loadHostName; its online state decides whether the delete button may proceed.
     */
    private DeviceInfo hostDevice;
    private RoomInfo room;
    /**
     * Loaded on the first room click and reused on later clicks, with a default pseudo-room of id
     * 0 put first when some devices have no room.
     */
    private List<RoomInfo> roomList;
    private TextView hostNameView, roomNameView;
    /**
     * Four rows shown by panelAdapter; they start as CLEAN placeholders and are overwritten in
     * place when thinkerMacroPanelCheckOk arrives.
     */
    private List<MacroPanelInfo> panelInfos;
    private PanelInfoAdapter panelAdapter;
    private ImageView devImage;
    private TextView devNameView;
    private LinearLayout remoteIconLayout;
    /**
     * Latest slave state; setSafeMode flips mSafeRCMode before the device answers, so it can
     * differ from the device until a reply or the timeout.
     */
    private SlaveStateInfo slaveState;
    private Switch safeModeSwitch;
    private boolean isAdmin;
    /**
     * Set by a rename or room move so that finish sends deviceInfoChange once, on leaving.
     */
    private boolean infoChanged;
    private RecyclerView panelRecycler;
    /**
     * Posted by setSafeMode for 3500 ms and removed when a reply arrives; if it runs, it reverses
     * the optimistic flip in slaveState, the views and the switch, then hides the loading dialog.
     */
    private final Runnable safeModeTimeout = new Runnable() {
        @Override
        public void run() {
            slaveState.mSafeRCMode = !slaveState.mSafeRCMode;
            toggleIconVisibility(slaveState.mSafeRCMode);
            safeModeSwitch.setChecked(slaveState.mSafeRCMode);
            LoadingDialog.dismiss();
            ToastUtil.showToastRes(SecurityRemoteAty.this, R.string.text_net_out_time);
        }
    };

    /**
     * With fromSwitch a confirmed dialog applies the value checked to safe mode, otherwise it
     * deletes the device; msgRes is the dialog text.
     */
    private void showConfirmDialog(int msgRes, boolean fromSwitch, boolean checked) {
        // 如果是从开关发出的弹窗，并且判断开关为false，则直接生效，不需要确认对话框
        if (fromSwitch && !checked) {
            setSafeMode(checked);
            safeModeSwitch.setChecked(!checked);
        } else {
            DialogUtil.showCommonDialog(SecurityRemoteAty.this, msgRes, new DialogClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    super.onClick(dialog, which);
                    if (fromSwitch) {
                        setSafeMode(checked);
                    } else {
                        // Deletion sends DELETE for a SubDevInfo built from the current device,
                        // then broadcasts deviceDelete and closes without waiting for a reply.
                        SubDevInfo info = new SubDevInfo(Global.deviceInfo.mSubId, Global.deviceInfo.mMainType,
                                Global.deviceInfo.mSubType, 0, 0, CarrierType.CARRIER_38,
                                Global.deviceInfo.mName, new ArrayList<>(), Global.deviceInfo.mMd5, 0);
                        Global.soLib.slaveHandle.thinkerSubSetReqSub(Global.homeInfo.mHomeId,
                                Global.deviceInfo.mDeviceId, ActionFullType.DELETE, info);
                        sendBroadcast(new Intent("deviceDelete"));
                        finish();
                    }
                }
            }, new DialogClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    super.onClick(dialog, which);
                    if (fromSwitch) {
                        // The click already toggled the switch, so cancelling puts it back to its
                        // position before the click.
                        safeModeSwitch.setChecked(!checked);
                    }
                }
            }, true, R.string.text_confirm, R.string.text_cancel);
        }
    }

    /**
     * The name is shown locally first, then an UPDATE with the new name is sent; no reply is
     * awaited here.
     */
    private void renameDevice(String name) {
        infoChanged = true;
        Global.deviceInfo.mName = name;
        devNameView.setText(name);
        SubDevInfo info = new SubDevInfo(Global.deviceInfo.mSubId, Global.deviceInfo.mMainType,
                Global.deviceInfo.mSubType, 0, 0, CarrierType.CARRIER_20,
                Global.deviceInfo.mName, new ArrayList<>(), Global.deviceInfo.mMd5, 0);
        Global.soLib.slaveHandle.thinkerSubSetReqSub(Global.homeInfo.mHomeId,
                Global.deviceInfo.mDeviceId, ActionFullType.UPDATE, info);
    }

    /**
     * State and views change before the request is sent; the loading dialog and safeModeTimeout
     * stay until onMyReceive handles thinkerSafeRcSetOk or thinkerSafeRcSetFail.
     */
    private void setSafeMode(boolean isChecked) {
        slaveState.mSafeRCMode = isChecked;
        toggleIconVisibility(isChecked);
        Global.soLib.slaveHandle.thinkerSafeRcSetReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, slaveState.mSafeRCMode);
        LoadingDialog.show(this, false);
        handler.postDelayed(safeModeTimeout, 3500);
    }

    /**
     * Only one of the two is visible: the remote icon in safe mode, the macro panel list
     * otherwise.
     */
    private void toggleIconVisibility(boolean isOn) {
        if (isOn) {
            remoteIconLayout.setVisibility(View.VISIBLE);
            panelRecycler.setVisibility(View.GONE);
        } else {
            remoteIconLayout.setVisibility(View.GONE);
            panelRecycler.setVisibility(View.VISIBLE);
        }
    }

    /**
     * If no device in the home matches mHostDeviceId, hostDevice stays null, and the delete button
     * then treats the host as offline.
     */
    private void loadHostName() {
        SlaveStateInfo info = Global.soLib.slaveHandle.getSlaveState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        List<DeviceInfo> list = Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId);
        for (DeviceInfo deviceInfo : list) {
            // The first device whose id equals the slave's host id is taken.
            if (deviceInfo.mDeviceId == info.mHostDeviceId) {
                hostDevice = deviceInfo;
                hostNameView.setText(deviceInfo.mName);
                break;
            }
        }
    }

    /**
     * Re-reads the slave state and syncs the switch and views to it; when safe mode is off, the
     * panel list is the visible view, so a macro panel check is requested, and its reply is
     * handled as thinkerMacroPanelCheckOk.
     */
    private void refreshSafeState() {
        slaveState = Global.soLib.slaveHandle.getSlaveState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        if (!slaveState.mSafeRCMode) {
            Global.soLib.slaveHandle.thinkerMacroPanelCheckReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        }
        safeModeSwitch.setChecked(slaveState.mSafeRCMode);
        toggleIconVisibility(slaveState.mSafeRCMode);
    }

    private void initDialog() {
        DialogUtil.showInputDialog(this, R.string.text_input_new_name, devNameView.getText().toString(), s -> {
            renameDevice(s);
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Empties the shared Global.panelInfoList when this screen closes.
        if (Global.panelInfoList != null) {
            Global.panelInfoList.clear();
        }
        if (infoChanged) {
            sendBroadcast(new Intent("deviceInfoChange"));
        }
    }

    @Override
    public void initView() {
        devImage = findViewById(R.id.dev_img);
        roomNameView = findViewById(R.id.room_name);
        hostNameView = findViewById(R.id.host_name);
        devNameView = findViewById(R.id.dev_name);
        remoteIconLayout = findViewById(R.id.ll_remote_icon);
        safeModeSwitch = findViewById(R.id.pannl_swicht_btn);
        panelRecycler = findViewById(R.id.pannel_info);

        devNameView.setText(Global.deviceInfo.mName);
        devImage.setImageResource(R.drawable.room_smartcontroller);
        loadHostName();
        this.room = DeviceUtils.findRoomOfDevice(this, Global.homeInfo.mHomeId, Global.deviceInfo);
        roomNameView.setText(this.room.mName);
        // Only the home admin may rename, move or delete; onClick checks isAdmin again for each of
        // those actions.
        isAdmin = Global.soLib.homeHandle.getHomeAdminIsMe(Global.homeInfo.mHomeId);
        safeModeSwitch.setOnClickListener(this);
        findViewById(R.id.rl_room).setOnClickListener(this);
        findViewById(R.id.rl_dev_name).setOnClickListener(this);
        if (isAdmin) {
            Button delBtn = findViewById(R.id.btn_del_dev);
            delBtn.setVisibility(View.VISIBLE);
            delBtn.setOnClickListener(this);
        }
        // Placeholder keys numbered 1 to 4, so the list has rows before the device answers.
        panelInfos = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            MacroPanelInfo panelInfo = new MacroPanelInfo(i + 1, MacroPanelType.CLEAN, 0, "");
            panelInfos.add(panelInfo);
        }
        panelAdapter = new PanelInfoAdapter(this, panelInfos, false);
        panelRecycler.setNestedScrollingEnabled(false);
        panelRecycler.setLayoutManager(new LinearLayoutManager(this));
        TopSpacingDecoration decoration = new TopSpacingDecoration(2);
        panelRecycler.addItemDecoration(decoration);
        panelRecycler.setAdapter(panelAdapter);
        panelRecycler.addOnItemTouchListener(new RecyclerItemTouchListener(this, panelRecycler, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // The 0-based row is sent as road; SetMacroKeyChooseAty adds 1, so row 0 edits key
                // 1.
                Intent intent = new Intent(SecurityRemoteAty.this, SetMacroKeyChooseAty.class);
                intent.putExtra("road", pos);
                startActivity(intent);
            }
        }));
        Global.soLib.deviceHandle.deviceSingleStateCheckReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        // Must run after the views above are found, since it sets the switch and the list
        // visibility.
        refreshSafeState();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_dev_name:
                if (!isAdmin) {
                    return;
                }
                initDialog();
                break;
            case R.id.rl_room:
                if (!isAdmin) {
                    return;
                }
                if (roomList == null) {
                    roomList = Global.soLib.roomHandle.getRoomList(Global.homeInfo.mHomeId);
                    // Devices without a room are listed under a default room of id 0 at the top.
                    if (AppHelper.hasDevicesOutsideRooms(roomList)) {
                        RoomInfo info = new RoomInfo(0, getResources().getString(R.string.text_default_room), 1, "", 0);
                        roomList.add(0, info);
                    }
                }
                // With only one room there is nowhere to move the device, so no dialog opens.
                if (roomList.size() > 1) {
                    ListDialog.ListDialogBuilder builder = new ListDialog.ListDialogBuilder();
                    builder.create(this, new CommonAdapter<RoomInfo>(this, R.layout.home_edit_list_item, roomList) {
                        @Override
                        public void convert(ViewHolder helper, RoomInfo item, int position) {
                            helper.setText(R.id.item_name, item.mName);
                            // The device's current room is marked by comparing room ids.
                            if (item.mRoomId == room.mRoomId) {
                                helper.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                            } else {
                                helper.getView(R.id.item_slected).setVisibility(View.GONE);
                            }
                        }
                    }, new OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int pos) {
                            // The move is shown and stored locally, then sent to the room handle
                            // without waiting for a reply.
                            room = roomList.get(pos);
                            roomNameView.setText(room.mName);
                            Global.deviceInfo.mRoomId = room.mRoomId;
                            infoChanged = true;
                            Global.soLib.roomHandle.roomDeviceSetUpdate(Global.homeInfo.mHomeId, Global.deviceInfo);
                        }
                    }).show();
                }
                break;
            case R.id.btn_del_dev:
                if (!isAdmin) {
                    return;
                }
                // Deletion is refused with a toast unless the host device is online.
                if (hostDevice == null || !Global.soLib.deviceHandle.getGLDeviceStateInfo(Global.homeInfo.mHomeId, hostDevice.mDeviceId).getOnline()) {
                    ToastUtil.showToastRes(this, R.string.text_host_offline);
                    return;
                }
                showConfirmDialog(R.string.text_delete_this_device, false, false);
                break;
            case R.id.pannl_swicht_btn:
                // Without macro panel safe mode the change goes through showConfirmDialog, which
                // asks only when the switch is turned on; with it, the new switch value is applied
                // directly.
                if (!slaveState.mMacroPanelSafeMode) {
                    showConfirmDialog(R.string.text_mode_change_tip, true, safeModeSwitch.isChecked());
                    return;
                }
                setSafeMode(safeModeSwitch.isChecked());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.security_remote_detail);
        // The receiver is registered before initView, so replies to the requests initView sends
        // are not missed.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerMacroPanelCheckOk");
        filter.addAction("thinkerMacroPanelSetOk");
        filter.addAction("thinkerSafeRcSetOk");
        filter.addAction("thinkerSubStateOk");
        //操作失败
        filter.addAction("thinkerSafeRcSetFail");
        registerReceiver(filter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "thinkerMacroPanelCheckOk":
                // Entries are copied by position: for example, two returned entries replace rows 0
                // and 1, and rows 2 and 3 keep their previous values.
                if (Global.panelInfoList.size() > 0) {
                    int pos = 0;
                    for (MacroPanelInfo info : Global.panelInfoList) {
                        panelInfos.set(pos, info);
                        pos++;
                        if (pos >= Global.panelInfoList.size()) {
                            break;
                        }
                    }
                    panelAdapter.refreshData(panelInfos);
                }
                // The sync toast shows unless the sender sets needSync to false.
                if (intent.getBooleanExtra("needSync", true)) {
                    ToastUtil.showToastRes(SecurityRemoteAty.this, R.string.text_sync_macropanel);
                }
                break;
            case "thinkerMacroPanelSetOk":
                Global.soLib.slaveHandle.thinkerMacroPanelCheckReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
                break;
            case "thinkerSafeRcSetFail":
                // Reverses the optimistic change that setSafeMode made.
                slaveState.mSafeRCMode = !slaveState.mSafeRCMode;
                toggleIconVisibility(slaveState.mSafeRCMode);
                safeModeSwitch.setChecked(slaveState.mSafeRCMode);
                ToastUtil.showToastRes(this, R.string.text_operate_fail);
                // falls through: the pending request is finished the same way as on success
            case "thinkerSafeRcSetOk":
                // Back in normal mode the panel list is visible again, so it is re-requested; the
                // loading dialog and the pending timeout are then cleared and the device state is
                // queried again.
                if (!slaveState.mSafeRCMode) {
                    Global.soLib.slaveHandle.thinkerMacroPanelCheckReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
                }
                LoadingDialog.dismiss();
                handler.removeCallbacks(safeModeTimeout);
                Global.soLib.deviceHandle.deviceSingleStateCheckReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
                break;
            // 丛设备状态发生变化时同步状态
            case "thinkerSubStateOk":
                refreshSafeState();
                break;
        }
    }
}
