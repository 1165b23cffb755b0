/*
 * Shows and edits the properties of the device held in Global.deviceInfo within the home in
 * Global.homeInfo: name, room, connection state, firmware version, MAC and IP, plus deletion. Only
 * the home admin gets click handlers for renaming, changing the room and deleting. Each edit is
 * written straight into Global.deviceInfo and pushed with roomDeviceSetUpdate, and flags record
 * what changed. On finish, a "deviceInfoChange" broadcast carries whether the device was deleted.
 * A "thinkerSubStateOk" broadcast re-reads the state, and the rl_ota case opens the firmware
 * upgrade screen.
 */
package com.sylarex.smartPartner.hotel.music;

import listener.OnItemClickListener;
import app.device.DeviceUtils;
import app.util.DialogUtil;
import app.util.ListDialog;
import app.util5.AppHelper;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.GlDevStateInfo;
import com.gl.RoomInfo;
import com.jiale.home.R;

import java.util.List;

import listener.DialogClickListener;

/**
 * 属性
 */
public class HotelMusicPanelPropertyActivity extends BaseActivity {

    private TextView devNameText;
    private TextView roomNameText;
    private TextView stateText;
    private TextView versionText;
    private TextView ipText;
    private TextView macText;
    private Button deleteBtn;

    /**
     * Loaded on the first room click and reused afterwards, with a synthetic default room possibly
     * placed at index 0.
     */
    private List<RoomInfo> roomList;
    private RoomInfo currentRoom;

    /**
     * Set by any rename, room change or delete; finish only broadcasts when it is true.
     */
    private boolean infoChanged;
    /**
     * Becomes true only when deletion is confirmed, and travels as the "isDevDel" extra.
     */
    private boolean devDeleted;


    private GlDevStateInfo deviceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_music_panel_property);


        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceHomeSetOk");
        registerReceiver(filter);
        initView();
    }


    private void renameDevice(final String name) {
        // The shared Global.deviceInfo is changed before the update is sent, so the whole device
        // record, with its new name, goes to roomDeviceSetUpdate.
        infoChanged = true;
        Global.deviceInfo.mName = name;
        devNameText.setText(name);
        Global.soLib.roomHandle.roomDeviceSetUpdate(Global.homeInfo.mHomeId, Global.deviceInfo);
    }

    private void refreshDeviceState() {
        Log.e("HotelMusicPanelProperty", "setDeviceStatus: ");
        // The state is fetched fresh on each call; version and MAC text are set in every case,
        // even when the switch below hides their rows.
        deviceState = Global.soLib.deviceHandle.getGLDeviceStateInfo(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        versionText.setText(deviceState.mCurVer);
        macText.setText(deviceState.mMac);
        // For LOCAL, the MAC, IP and version rows are shown; REMOTE hides only IP; OFFLINE and
        // NEED_BIND_AGAIN hide all three. The IP text is only written in the LOCAL case.
        switch (deviceState.getConnectState()) {
            case LOCAL:
                stateText.setText(R.string.text_local);
                ipText.setText(deviceState.getLocalIp());
                findViewById(R.id.host_mac).setVisibility(View.VISIBLE);
                findViewById(R.id.host_ip).setVisibility(View.VISIBLE);
                findViewById(R.id.firmware_version).setVisibility(View.VISIBLE);
                break;
            case REMOTE:
                stateText.setText(R.string.text_remote);
                findViewById(R.id.host_mac).setVisibility(View.VISIBLE);
                findViewById(R.id.host_ip).setVisibility(View.GONE);
                findViewById(R.id.firmware_version).setVisibility(View.VISIBLE);
                break;
            case OFFLINE:
                stateText.setText(R.string.text_offline);
                findViewById(R.id.host_mac).setVisibility(View.GONE);
                findViewById(R.id.host_ip).setVisibility(View.GONE);
                findViewById(R.id.firmware_version).setVisibility(View.GONE);
                break;
            case NEED_BIND_AGAIN:
                stateText.setText(R.string.text_need_bind_again);
                findViewById(R.id.host_mac).setVisibility(View.GONE);
                findViewById(R.id.host_ip).setVisibility(View.GONE);
                findViewById(R.id.firmware_version).setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        if("thinkerSubStateOk".equals(intent.getAction())) {
            // The state-change broadcast re-runs refreshDeviceState, so the rows follow the device
            // going local, remote or offline while the screen is open.
            refreshDeviceState();
        }
    }

    private void initDialog() {
        // The dialog is prefilled with the name currently shown, and the entered text is passed to
        // renameDevice through the method reference.
        DialogUtil.showInputDialog(this,
                R.string.text_change_name,
                devNameText.getText().toString(),
                24,
                this::renameDevice);
    }

    @Override
    public void finish() {
        // The broadcast goes out before super.finish. For example, a rename followed by back sends
        // isDevDel=false, a confirmed delete sends isDevDel=true, and no change sends nothing.
        if (infoChanged) {
            Intent intent = new Intent("deviceInfoChange");
            intent.putExtra("isDevDel", devDeleted);
            sendBroadcast(intent);
        }
        super.finish();
    }

    @Override
    public void initView() {
        devNameText = (TextView) findViewById(R.id.dev_name);
        roomNameText = (TextView) findViewById(R.id.room_name);
        stateText = (TextView) findViewById(R.id.dev_state);
        versionText = (TextView) findViewById(R.id.version);
        ipText = (TextView) findViewById(R.id.ip_show);
        macText = (TextView) findViewById(R.id.mac_show);
        deleteBtn = (Button) findViewById(R.id.btn_del_dev);

        devNameText.setText(Global.deviceInfo.mName);

        // For a non-admin, no listeners are set on the name, room or delete views, so those taps
        // do nothing, and the delete button is hidden.
        if (Global.soLib.homeHandle.getHomeAdminIsMe(Global.homeInfo.mHomeId)) {
            findViewById(R.id.dev_name).setOnClickListener(this);
            findViewById(R.id.rl_dev_name).setOnClickListener(this);
            findViewById(R.id.rl_room).setOnClickListener(this);
            deleteBtn.setOnClickListener(this);
            deleteBtn.setVisibility(View.VISIBLE);
        } else {
            deleteBtn.setVisibility(View.GONE);
        }
        // The room found here is shown and is also the room marked as selected in the room list
        // dialog.
        currentRoom = DeviceUtils.findRoomOfDevice(this, Global.homeInfo.mHomeId, Global.deviceInfo);
        roomNameText.setText(currentRoom.mName);
        refreshDeviceState();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.dev_name:
                // Tapping the name text or its row opens the same rename dialog.
                initDialog();
                break;
            case R.id.rl_dev_name:
                initDialog();
                break;
            case R.id.rl_ota:
                startActivity(new Intent(this, HotelMusicPanelFirmwareUpgradeActivity.class));
                break;
            case R.id.rl_room:
                // Admin rights are checked again at tap time, not only when listeners were set.
                if (!Global.soLib.homeHandle.getHomeAdminIsMe(Global.homeInfo.mHomeId)) {
                    return;
                }
                if (roomList == null) {
                    roomList = Global.soLib.roomHandle.getRoomList(Global.homeInfo.mHomeId);
                    if (AppHelper.hasDevicesOutsideRooms(roomList)) {
                        // The default room uses id 0 and goes first, so picking it sets
                        // Global.deviceInfo.mRoomId to 0.
                        RoomInfo defaultRoom = new RoomInfo(0, getResources().getString(R.string.text_default_room), 1, "", 0);
                        roomList.add(0, defaultRoom);
                    }
                }
                // With zero or one room there is nothing to choose; for example, a home with only
                // the synthetic default room gives size 1 and no dialog.
                if (roomList.size() <= 1) {
                    return;
                }


                new ListDialog.ListDialogBuilder().create(this,
                        new CommonAdapter<RoomInfo>(this, R.layout.home_edit_list_item, roomList) {
                            @Override
                            public void convert(ViewHolder holder, RoomInfo roomInfo, int pos) {
                                holder.setText(R.id.item_name, roomInfo.mName);
                                // The selected mark is chosen by room id, not by position, so it
                                // follows currentRoom after each pick.
                                if (roomInfo.mRoomId == currentRoom.mRoomId) {
                                    holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);

                                } else {
                                    holder.getView(R.id.item_slected).setVisibility(View.GONE);
                                }
                            }
                        },
                        new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // The position indexes roomList, the same list the adapter was
                                // built from.
                                currentRoom = roomList.get(position);
                                roomNameText.setText(currentRoom.mName);
                                // As with renaming, the shared device info is changed first and
                                // then sent as a whole.
                                Global.deviceInfo.mRoomId = currentRoom.mRoomId;
                                infoChanged = true;
                                Global.soLib.roomHandle.roomDeviceSetUpdate(Global.homeInfo.mHomeId, Global.deviceInfo);
                            }
                        }
                ).show();


                break;
            case R.id.btn_del_dev:
                DialogUtil.showConfirmDialog(this,
                        getString(R.string.delete_confirm),
                        new DialogClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                //把离线设备从云端删除
                                Global.soLib.deviceHandle.toServerDeleteOfflineSylarex(Global.homeInfo.mHomeId, Global.deviceInfo.mMd5.toUpperCase());
                                // The device's mMd5 is upper-cased for the server call, and the
                                // home-set request is tagged "hotel" or "home" according to
                                // Global.isHotelSystem.
                                Global.soLib.deviceHandle.deviceHomeSetNoneReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, Global.isHotelSystem ? "hotel" : "home");
                                infoChanged = true;
                                devDeleted = true;
                                // The screen closes right after the requests are issued, without
                                // waiting for their results; finish then broadcasts with
                                // isDevDel=true.
                                finish();
                            }
                        },
                        null,
                        true,
                        R.string.text_confirm, R.string.text_cancel);
                break;
        }
    }
}
