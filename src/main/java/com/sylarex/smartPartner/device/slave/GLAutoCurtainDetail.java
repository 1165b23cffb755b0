/*
 * Shows and edits the attributes of the selected sub-device in Global.deviceInfo: its name, room,
 * host and connection state, plus a delete button for the home admin. initView calls
 * loadHostDevice before reading the connection state, because both the state text and the host
 * lookup depend on the slave state it loads. Renames, room moves and deletions go through the
 * Global.soLib handles and set a changed flag. finish reads that flag and broadcasts
 * "deviceInfoChange". The toolbar's right action opens AutoCurtainSetAty for this device, and that
 * text is hidden for dimmer switches.
 */
package com.sylarex.smartPartner.device.slave;

import app.device.DeviceUtils;
import app.util.DialogUtil;
import app.util.ListDialog;
import app.util.ToastUtil;
import app.util5.AppHelper;
import listener.DialogClickListener;
import listener.OnItemClickListener;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.RoomInfo;
import com.gl.SlaveStateInfo;
import com.gl.SlaveType;
import com.gl.SubDevInfo;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

public class GLAutoCurtainDetail extends BaseActivity implements CommonToolbar.RightListener {

    private CommonToolbar toolbar;
    private ImageView devImage;
    private TextView deviceNameText, roomNameText, stateText, hostNameText;


    private List<RoomInfo> roomList;
    private RoomInfo currentRoom;

    /**
     * Set by a rename, a room move or a deletion. It is read only in finish to decide whether to
     * broadcast.
     */
    private boolean changed;
    /**
     * Read once in initView. Every click branch returns early when it is false, so for non-admins
     * the screen is read-only.
     */
    private boolean isAdmin;

    /**
     * Filled by loadHostDevice. Its mHostDeviceId selects the host device and its mOnline value
     * drives the state text.
     */
    private SlaveStateInfo slaveState;
    /**
     * Stays null when no device in the home list has the host id, and in that case the delete
     * button does nothing.
     */
    private DeviceInfo hostDevice;


    /**
     * Prefills the input with the name currently shown and passes the entered text to
     * renameDevice.
     */
    private void initDialog() {
        DialogUtil.showInputDialog(this, R.string.text_input_new_name, deviceNameText.getText().toString(), name -> {
            renameDevice(name);
        });
    }

    /**
     * Updates the global device and the label at once, then sends an UPDATE request. The request's
     * SubDevInfo carries the new name together with the device's sub id, main type and sub type.
     */
    private void renameDevice(String newName) {
        changed = true;
        Global.deviceInfo.mName = newName;
        deviceNameText.setText(newName);
        SubDevInfo info = new SubDevInfo(Global.deviceInfo.mSubId,
                Global.deviceInfo.mMainType,
                Global.deviceInfo.mSubType,
                0,
                0,
                CarrierType.CARRIER_20,
                Global.deviceInfo.mName,
                new ArrayList<>(),
                "",
                0);

        Global.soLib.slaveHandle.thinkerSubSetReqSub(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, ActionFullType.UPDATE, info);
    }

    /**
     * super.finish runs first and the broadcast follows. Any change made here, including a
     * deletion, is therefore announced as the screen closes.
     */
    @Override
    public void finish() {
        super.finish();
        if (changed) {
            sendBroadcast(new Intent("deviceInfoChange"));
        }
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        deviceNameText = findViewById(R.id.dev_name);
        devImage = findViewById(R.id.dev_img);
        hostNameText = findViewById(R.id.host_name);
        roomNameText = findViewById(R.id.room_name);
        stateText = findViewById(R.id.text_curtain_state);

        // Dimmer switches reuse this screen with a light-switch icon and label, and without the
        // toolbar's right text.
        if (Global.soLib.roomHandle.getSlaveType(Global.deviceInfo.mSubType) == SlaveType.DIMMER_SWITCH) {
            toolbar.setRightTextVisible(false);
            devImage.setImageResource(R.drawable.diaodengkaiguan_bg);
            ((TextView) findViewById(R.id.text_slave_type)).setText(R.string.text_light_switch);
        } else {
            devImage.setImageResource(R.drawable.room_curtain);
        }

        // Must run before the state check below, because it is what fills slaveState.
        loadHostDevice();
        toolbar.setMainTitle(R.string.text_dev_attribute);
        deviceNameText.setText(Global.deviceInfo.mName);

        currentRoom = DeviceUtils.findRoomOfDevice(this, Global.homeInfo.mHomeId, Global.deviceInfo);
        roomNameText.setText(currentRoom.mName);

        // OFFLINE and NEED_BIND_AGAIN get their own messages, and every other state is shown as
        // connected.
        DevConnectState state = slaveState.mOnline;
        if (state == DevConnectState.OFFLINE) {
            stateText.setText(R.string.connstus_disconnect);
        } else if (state == DevConnectState.NEED_BIND_AGAIN) {
            stateText.setText(R.string.text_need_bind_host_again);
        } else {
            stateText.setText(R.string.connstus_connected);
        }

        isAdmin = Global.soLib.homeHandle.getHomeAdminIsMe(Global.homeInfo.mHomeId);

        toolbar.setRightClick(this);

        findViewById(R.id.rl_room).setOnClickListener(this);
        findViewById(R.id.rl_dev_name).setOnClickListener(this);

        if (isAdmin) {
            Button delBtn = findViewById(R.id.btn_del_dev);
            delBtn.setVisibility(View.VISIBLE);
            delBtn.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_room:
                // 如果为主账号，则更改房间
                if (!isAdmin) {
                    return;
                }
                // The room list is fetched once and cached. When AppHelper reports devices outside
                // any room, a default room with id 0 is put at the front so that it can be chosen
                // too.
                if (roomList == null) {
                    roomList = Global.soLib.roomHandle.getRoomList(Global.homeInfo.mHomeId);
                    if (AppHelper.hasDevicesOutsideRooms(roomList)) {
                        RoomInfo info = new RoomInfo(0, getResources().getString(R.string.text_default_room), 1, "", 0);
                        roomList.add(0, info);
                    }
                }
                // The picker only opens when there is more than one room to choose from.
                if (roomList.size() > 1) {
                    ListDialog dialog = new ListDialog.ListDialogBuilder().create(this,
                            new CommonAdapter<RoomInfo>(this, R.layout.home_edit_list_item, roomList) {
                                @Override
                                public void convert(ViewHolder holder, RoomInfo item, int position) {
                                    holder.setText(R.id.item_name, item.mName);
                                    // The check mark is shown on the row whose room id equals the
                                    // current room's id.
                                    if (item.mRoomId == currentRoom.mRoomId) {
                                        holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                                    } else {
                                        holder.getView(R.id.item_slected).setVisibility(View.GONE);
                                    }
                                }
                            }
                            , new OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // Choosing a room updates the label, the global device's room
                                    // id and the changed flag, then pushes the change through
                                    // roomDeviceSetUpdate.
                                    currentRoom = roomList.get(position);
                                    roomNameText.setText(currentRoom.mName);
                                    Global.deviceInfo.mRoomId = currentRoom.mRoomId;
                                    changed = true;
                                    Global.soLib.roomHandle.roomDeviceSetUpdate(Global.homeInfo.mHomeId, Global.deviceInfo);
                                }
                            });
                    dialog.show();
                }
                break;
            case R.id.rl_dev_name:
                // 如果为主账号，则重命名
                if (!isAdmin) {
                    return;
                }
                initDialog();
                break;
            case R.id.btn_del_dev:
                // 如果为主账号，删除设备
                if (!isAdmin) {
                    return;
                }
                // Deletion needs the host to be online. An offline host gives a toast instead of
                // the confirm dialog.
                if (hostDevice != null) {
                    if (!Global.soLib.deviceHandle.getGLDeviceStateInfo(Global.homeInfo.mHomeId, hostDevice.mDeviceId).getOnline()) {
                        ToastUtil.showToastRes(this, R.string.text_host_offline);
                        return;
                    }
                    confirmDeleteDevice(R.string.text_delete_this_device);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void rightClick() {
        Intent intent = new Intent(GLAutoCurtainDetail.this, AutoCurtainSetAty.class);
        intent.putExtra("editDevId", Global.deviceInfo.mDeviceId);
        startActivity(intent);
    }


    /**
     * On confirm, sends a DELETE request for the device, sets the changed flag and closes the
     * screen, so finish sends the broadcast.
     */
    private void confirmDeleteDevice(int message) {
        DialogUtil.showConfirmDialog(GLAutoCurtainDetail.this, message, new DialogClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                SubDevInfo info = new SubDevInfo(Global.deviceInfo.mSubId,
                        Global.deviceInfo.mMainType,
                        Global.deviceInfo.mSubType,
                        0,
                        0,
                        CarrierType.CARRIER_38,
                        Global.deviceInfo.mName,
                        new ArrayList<>(),
                        "",
                        0);
                Global.soLib.slaveHandle.thinkerSubSetReqSub(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, ActionFullType.DELETE, info);
                changed = true;
                GLAutoCurtainDetail.this.finish();
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);

    }

    /**
     * Loads the slave state for the selected device, then scans every device of the home for the
     * one whose id equals the state's host id. It stops at the first match and shows that device's
     * name.
     */
    private void loadHostDevice() {
        slaveState = Global.soLib.slaveHandle.getSlaveState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        List<DeviceInfo> deviceList = Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId);
        for (DeviceInfo info : deviceList) {
            if (info.mDeviceId == slaveState.mHostDeviceId) {
                hostDevice = info;
                hostNameText.setText(info.mName);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_curtain_info_aty);
        initView();
    }
}
