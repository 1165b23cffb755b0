/*
 * Shows and edits the properties of the remote-controlled device held in Global.deviceInfo (name,
 * room, carrier frequency and the device that sends its codes) and lets a home administrator
 * delete it. initView reads the device's RC state from Global.soLib, resolves its host and the
 * relay devices that may send codes for it, and fills the views. Edits go out as sub-device set
 * requests, and the registered broadcasts feed onMyReceive, which re-reads rcState and refreshes
 * the carrier and send-code rows. On finish, a broadcast tells other screens whether the device
 * was changed or deleted.
 */
package com.sylarex.smartPartner.device.remoteBtnKey;

import app.util.DialogUtil;
import app.util.ListDialog;
import app.util.LoadingDialog;
import app.util.ToastUtil;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.thinker.custom.CustomKeyManageActivity;
import com.sylarex.thinker.custom.OtherCustomDevKeyManageActivity;
import com.gl.ActionFullType;
import com.gl.AirConSubType;
import com.gl.CarrierType;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevStateInfo;
import com.gl.RcStateInfo;
import com.gl.RoomInfo;
import com.gl.SlaveStateInfo;
import com.gl.SubDevInfo;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

import listener.DialogClickListener;
import listener.OnItemClickListener;

import app.util5.AppHelper;
import app.util5.NetTimeoutTask;
import app.device.DeviceUtils;

/**
 * Screen for one remote-controlled sub-device. Most of its state is filled in initView in a fixed
 * order and then kept current by the broadcasts handled in onMyReceive.
 */
@SuppressLint("WrongViewCast")
public class RCPropertiesAty extends BaseActivity {

    private ImageView deviceImage;
    private TextView deviceName;
    private TextView deviceTypeText;
    private TextView carrierText;
    private TextView roomNameText;
    private TextView hostNameText;
    private TextView stateText;
    private TextView sendCodeDevNameText;
    private Button deleteButton;

    /**
     * Label of the current carrier, such as "38k", set by showCarrier; the carrier dialog compares
     * each row against it to place the check mark.
     */
    private String carrierLabel;
    /**
     * The four labels in the carrier dialog, built on first use. Their order must match
     * carrierTypes, because a picked position indexes both.
     */
    private List<String> carrierLabels;
    /**
     * Room list for the room dialog, loaded on first click and then reused, so rooms added later
     * are not seen while the screen is open.
     */
    private List<RoomInfo> roomList;
    /**
     * Room the device is in. It marks the selection in the room dialog and supplies the room id
     * for updateSubDev.
     */
    private RoomInfo room;
    /**
     * Host found in updateHostDevice. It stays null when no device in the home matches the RC
     * state's host id.
     */
    private DeviceInfo hostDevice;
    /**
     * Device currently sending codes, chosen by updateSendCodeDev or by the user in the send-code
     * dialog.
     */
    private DeviceInfo sendCodeDevice;
    /**
     * Candidates for the send-code device: the host first, then relay slaves that share its mMd5.
     * It stays empty when there is no host.
     */
    private final List<DeviceInfo> sendCodeDevices = new ArrayList<>();
    /**
     * Latest RC state read from rcHandle. The set requests copy its ctrl id, file id and carrier,
     * so they must be read from here.
     */
    private RcStateInfo rcState;

    /**
     * Only when true are the editable rows and the delete button wired up.
     */
    private boolean isHomeAdmin;
    /**
     * Set by rename, room change and delete. finish checks it to decide whether to broadcast.
     */
    private boolean changed;
    private boolean deleted;
    private boolean carrierChanged;
    private boolean sendCodeDevChanged;

    /**
     * Carrier values in the same order as carrierLabels. The carrier dialog turns its picked
     * position into a value through this array.
     */
    private final CarrierType[] carrierTypes = new CarrierType[]{
            CarrierType.CARRIER_38,
            CarrierType.CARRIER_42,
            CarrierType.CARRIER_54,
            CarrierType.CARRIER_64,
    };

    /**
     * Created on the first updateSubDev and posted with a delay. onMyReceive removes it when any
     * registered reply arrives, so it only runs if no reply comes within the delay.
     */
    private NetTimeoutTask timeoutTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_rc_property);
        // These three actions are exactly the ones onMyReceive switches on. Registering before
        // initView means the reply to the state check sent there can be delivered.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubSetOk");
        filter.addAction("thinkerSubSetFail");
        filter.addAction("thinkerSubStateOk");
        registerReceiver(filter);
        initView();
    }

    @Override
    public void initView() {
        deviceImage = (ImageView) findViewById(R.id.dev_img);
        deviceName = (TextView) findViewById(R.id.dev_name);
        deviceTypeText = (TextView) findViewById(R.id.text_dev_type);
        carrierText = (TextView) findViewById(R.id.dev_carrier);
        roomNameText = (TextView) findViewById(R.id.room_name);
        hostNameText = (TextView) findViewById(R.id.host_name);
        stateText = (TextView) findViewById(R.id.text_state);
        sendCodeDevNameText = (TextView) findViewById(R.id.send_code_dev_name);
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.title);
        deleteButton = (Button) findViewById(R.id.btn_del_dev);

        // Decides whether this user may edit or delete. Non-admins get a read-only screen.
        isHomeAdmin = Global.soLib.homeHandle.getHomeAdminIsMe(Global.homeInfo.mHomeId);
        deviceName.setText(Global.deviceInfo.mName);

        // The room found here is also needed later by updateSubDev and by the room dialog's check
        // mark.
        room = DeviceUtils.findRoomOfDevice(this, Global.homeInfo.mHomeId, Global.deviceInfo);
        roomNameText.setText(room.mName);

        showDeviceType();

        // Asks for fresh state. The reply comes as thinkerSubStateOk, where rcState is read again,
        // while the next line uses whatever state is already cached.
        Global.soLib.deviceHandle.deviceSingleStateCheckReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        rcState = Global.soLib.rcHandle.getRcState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        // Only CUSTOM devices show a carrier. Other types show the file id from the RC state
        // instead.
        if (Global.deviceInfo.mMainType == DeviceMainType.CUSTOM) {
            findViewById(R.id.rl_file_id).setVisibility(View.GONE);
            showCarrier(rcState);
        } else {
            findViewById(R.id.rl_file_id).setVisibility(View.VISIBLE);
            TextView fileIdTv = (TextView) findViewById(R.id.fileIdTv);
            fileIdTv.setText(String.valueOf(rcState.mFileId));
        }

        // Order matters here. showHostState and loadRelayDevices both need hostDevice, and
        // updateSendCodeDev needs both the filled sendCodeDevices and hostDevice.
        updateHostDevice(rcState);
        showHostState(hostDevice);

        loadRelayDevices(hostDevice);
        updateSendCodeDev(rcState);
        // Click handling is attached only for admins, so for other users none of these rows
        // respond.
        if (isHomeAdmin) {
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(this);
            findViewById(R.id.rl_dev_name).setOnClickListener(this);
            findViewById(R.id.rl_room).setOnClickListener(this);
            findViewById(R.id.rl_carrier).setOnClickListener(this);
            findViewById(R.id.rl_send_code_dev).setOnClickListener(this);
            findViewById(R.id.rl_manage_key).setOnClickListener(this);
            // The key management row is made visible only for CUSTOM devices. For other types it
            // keeps the visibility set in the layout.
            if (Global.deviceInfo.mMainType == DeviceMainType.CUSTOM) {
                findViewById(R.id.rl_manage_key).setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Every branch opens a dialog or screen. The actual changes happen in the callbacks:
        // renameDevice, showSelectDialog's listener, and confirmDelete.
        switch (view.getId()) {
            case R.id.btn_del_dev:
                // The button is only wired for admins, but this check is repeated here as well.
                if (!isHomeAdmin) {
                    return;
                }
                if (Global.homeInfo == null) {
                    Log.e("RCProoerties", " HOMEnULL");
                    return;
                }
                // Deleting needs a host that reports online. A null host, such as one not found in
                // the device list, is treated the same as offline.
                if (hostDevice == null || !Global.soLib.deviceHandle.getGLDeviceStateInfo(Global.homeInfo.mHomeId, hostDevice.mDeviceId).getOnline()) {
                    ToastUtil.showToastRes(this, R.string.text_host_offline);
                    return;
                }
                confirmDelete(R.string.text_delete_this_device);
                break;
            case R.id.rl_dev_name:
                // The input dialog starts with the current name and passes the entered text to
                // renameDevice.
                DialogUtil.showInputDialog(this, R.string.text_input_new_name, deviceName.getText().toString(), s -> RCPropertiesAty.this.renameDevice(s));
                break;
            case R.id.rl_room:
                if (roomList == null) {
                    roomList = Global.soLib.roomHandle.getRoomList(Global.homeInfo.mHomeId);
                    // When some devices sit outside every room, a default room with id 0 is added
                    // at index 0. Dialog positions then map directly to roomList entries.
                    if (AppHelper.hasDevicesOutsideRooms(roomList)) {
                        RoomInfo defRoom = new RoomInfo(0, getResources().getString(R.string.text_default_room), 1, "", 0);
                        roomList.add(0, defRoom);
                    }
                }
                // With only one room there is nothing to choose, so no dialog opens.
                if (roomList.size() > 1) {
                    showSelectDialog(new CommonAdapter<RoomInfo>(this, R.layout.home_edit_list_item, roomList) {
                        @Override
                        public void convert(ViewHolder holder, RoomInfo model, int pos) {
                            holder.setText(R.id.item_name, model.mName);
                            if (model.mRoomId == room.mRoomId) {
                                holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                            } else {
                                holder.getView(R.id.item_slected).setVisibility(View.GONE);
                            }
                        }
                    }, 1);
                }
                break;
            case R.id.rl_carrier:
                if (carrierLabels == null) {
                    carrierLabels = new ArrayList<>();
                    carrierLabels.add("38k");
                    carrierLabels.add("42k");
                    carrierLabels.add("54k");
                    carrierLabels.add("64k");
                }
                CommonAdapter<String> carrierAdapter = new CommonAdapter<String>(this, R.layout.home_edit_list_item, carrierLabels) {
                    @Override
                    public void convert(ViewHolder holder, String model, int pos) {
                        holder.setText(R.id.item_name, model);
                        // If the current carrier is not one of the four listed (for example 36k),
                        // no row is checked.
                        if (model.equals(carrierLabel)) {
                            holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.item_slected).setVisibility(View.GONE);
                        }
                    }
                };
                showSelectDialog(carrierAdapter, 2);
                break;
            case R.id.rl_send_code_dev:
                // Fewer than two candidates means there is only the host or nothing at all, so
                // there is no alternative to pick.
                if (sendCodeDevices.size() < 2) {
                    return;
                }
                CommonAdapter<DeviceInfo> sendCodeDevAdapter = new CommonAdapter<DeviceInfo>(this, R.layout.home_edit_list_item, sendCodeDevices) {
                    @Override
                    public void convert(ViewHolder holder, DeviceInfo model, int pos) {
                        holder.setText(R.id.item_name, model.mName);
                        // Rows are matched by device id. A null sendCodeDevice leaves every row
                        // unchecked.
                        if (sendCodeDevice != null && model.mDeviceId == sendCodeDevice.mDeviceId) {
                            holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.item_slected).setVisibility(View.GONE);
                        }
                    }
                };
                this.showSelectDialog(sendCodeDevAdapter, 3);
                break;
            case R.id.rl_manage_key:
                if (Global.deviceInfo.mMainType == DeviceMainType.CUSTOM) {
                    // The sub type is used as an ordinal into CustomType. Plain CUSTOM devices
                    // open CustomKeyManageActivity, and every other custom sub type opens
                    // OtherCustomDevKeyManageActivity; both use request code 2.
                    if (CustomType.values()[Global.deviceInfo.mSubType] == CustomType.CUSTOM) {
                        Intent customKey = new Intent(this, CustomKeyManageActivity.class);
                        this.startActivityForResult(customKey, 2);
                    } else {
                        Intent customKey = new Intent(this, OtherCustomDevKeyManageActivity.class);
                        this.startActivityForResult(customKey, 2);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Any registered reply ends the wait begun in updateSubDev, hiding the loading dialog and
        // cancelling the pending timeout task.
        LoadingDialog.dismiss();
        handler.removeCallbacks(timeoutTask);
        String action = intent.getAction();
        switch (action) {
            case "thinkerSubSetOk":
                Log.e("RCProoerties", "------------------------------thinkerSubSetOk+++++++++++++++SET++++++++++++++++++++++");
                // After a successful set, a new state check is requested and the cached state is
                // read now. Its reply arrives later as thinkerSubStateOk and updates the views
                // again.
                Global.soLib.deviceHandle.deviceSingleStateCheckReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
                RcStateInfo stateInfo = Global.soLib.rcHandle.getRcState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
                this.rcState = stateInfo;
                if (Global.deviceInfo.mMainType == DeviceMainType.CUSTOM) {
                    showCarrier(stateInfo);
                }
                // Refreshes the send-code row from the new state, which replaces the choice
                // already shown when the user picked a device.
                updateSendCodeDev(this.rcState);
                break;
            case "thinkerSubSetFail":
                // On failure only a toast is shown. Rows changed in advance, such as the send-code
                // name, stay as shown until the next state refresh.
                ToastUtil.showToastRes(this, R.string.text_operate_fail);
                break;
            case "thinkerSubStateOk":
                Log.e("RCProoerties", "------------------------------thinkerSubStateOk+++++++++++++++++++++++++++++++++++++");
                // State report: rcState is re-read and the carrier and send-code rows are shown
                // again, the same way as after a successful set.
                this.rcState = Global.soLib.rcHandle.getRcState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
                Log.e("RCProoerties", "+++++++++++++++stateInfo.mCtrlId  = " + rcState.mCtrlId);
                if (Global.deviceInfo.mMainType == DeviceMainType.CUSTOM) {
                    showCarrier(this.rcState);
                }
                updateSendCodeDev(this.rcState);
                break;
            default:
                break;
        }
    }

    /**
     * Sends an UPDATE for this sub-device through its host, using the host id from rcState and the
     * current room id. A loading dialog covers the wait.
     */
    private void updateSubDev(SubDevInfo subDev) {
        if (timeoutTask == null) {
            timeoutTask = new NetTimeoutTask(this);
        }
        LoadingDialog.showIfNotFinishing(this);
        // The timeout fires 3000 ms after posting unless onMyReceive removes it first. The same
        // task object is reused each time.
        handler.postDelayed(timeoutTask, 3000);
        Global.soLib.slaveHandle.thinkerSubSetReqHost(Global.homeInfo.mHomeId, rcState.mHostDeviceId, room.mRoomId,
                ActionFullType.UPDATE, subDev, false);
    }

    private void confirmDelete(int tip) {
        DialogUtil.showConfirmDialog(this, tip, new DialogClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);

                // The delete request carries the device's ids, name and mMd5. Ctrl and file id are
                // 0 and the carrier is CARRIER_38, because only the identity matters for a DELETE.
                SubDevInfo subDevData = new SubDevInfo(Global.deviceInfo.mSubId, Global.deviceInfo.mMainType,
                        Global.deviceInfo.mSubType, 0, 0, CarrierType.CARRIER_38, Global.deviceInfo.mName,
                        new ArrayList<>(), Global.deviceInfo.mMd5, 0);
                // Unlike updateSubDev, this sends no loading dialog or timeout. The screen closes
                // at once without waiting for a reply.
                Global.soLib.slaveHandle.thinkerSubSetReqSub(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId,
                        ActionFullType.DELETE, subDevData);
                // Both flags make finish broadcast deviceInfoChange with isDevDel set to true.
                changed = true;
                deleted = true;
                finish();
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);


    }

    /**
     * Builds the send-code candidate list. The host is always first, followed by every RELAY or
     * RELAY_BETTER slave whose mMd5 equals the host's, so relays of another host never appear.
     */
    private void loadRelayDevices(DeviceInfo hostDevice) {
        // Without a host the list is left as it is, which on first load means empty.
        if (hostDevice == null) {
            return;
        }
        // Clearing first keeps repeated calls from adding the host and relays twice.
        sendCodeDevices.clear();
        sendCodeDevices.add(hostDevice);
        List<DeviceInfo> deviceList = Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId);
        for (DeviceInfo deviceInfo : deviceList) {
            switch (deviceInfo.mMainType) {
                case SLAVE:
                    switch (Global.soLib.roomHandle.getSlaveType(deviceInfo.mSubType)) {
                        case RELAY:
                        case RELAY_BETTER: {
                            if (deviceInfo.mMd5.equals(hostDevice.mMd5)) {
                                sendCodeDevices.add(deviceInfo);
                            }
                        }
                        break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Renames locally first, changing both Global.deviceInfo and the title, then sends the update.
     * The new name shows even before any reply.
     */
    private void renameDevice(String newName) {
        changed = true;
        Global.deviceInfo.mName = newName;
        deviceName.setText(newName);
        // Ctrl id, file id and carrier are copied from rcState, so only the name changes. This
        // request is sent directly, without the loading dialog and timeout of updateSubDev.
        SubDevInfo subDevData = new SubDevInfo(Global.deviceInfo.mSubId, Global.deviceInfo.mMainType,
                Global.deviceInfo.mSubType, rcState.mCtrlId, rcState.mFileId, rcState.mCarrier,
                Global.deviceInfo.mName, new ArrayList<>(), Global.deviceInfo.mMd5, 0);
        Global.soLib.slaveHandle.thinkerSubSetReqSub(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId,
                ActionFullType.UPDATE, subDevData);
    }

    /**
     * Turns the carrier enum into the label shown in the row and stored in carrierLabel. For
     * example, CARRIER_42 gives "42k".
     */
    private void showCarrier(RcStateInfo stateInfo) {
        Log.e("Carry", "setCarry: " + stateInfo.mCarrier);
        switch (stateInfo.mCarrier) {
            case CARRIER_20:
                carrierText.setText("20k");
                carrierLabel = "20k";
                break;
            case CARRIER_26:
                carrierText.setText("26k");
                carrierLabel = "26k";
                break;
            case CARRIER_28:
                carrierText.setText("28k");
                carrierLabel = "28k";
                break;
            case CARRIER_31:
                carrierText.setText("31k");
                carrierLabel = "31k";
                break;
            case CARRIER_33:
                carrierText.setText("33k");
                carrierLabel = "33k";
                break;
            case CARRIER_36:
                carrierText.setText("36k");
                carrierLabel = "36k";
                break;
            case CARRIER_38:
                carrierText.setText("38k");
                carrierLabel = "38k";
                break;
            case CARRIER_40:
                carrierText.setText("40k");
                carrierLabel = "40k";
                break;
            case CARRIER_42:
                carrierText.setText("42k");
                carrierLabel = "42k";
                break;
            case CARRIER_54:
                carrierText.setText("54k");
                carrierLabel = "54k";
                break;
            case CARRIER_56:
                carrierText.setText("56k");
                carrierLabel = "56k";
                break;
            case CARRIER_64:
                carrierText.setText("64k");
                carrierLabel = "64k";
                break;
            // CARRIER_RESERVE is shown and stored as "38k". With that label, the 38k row is
            // checked in the carrier dialog.
            case CARRIER_RESERVE:
                carrierText.setText("38k");
                carrierLabel = "38k";
                break;
            // Any other value leaves both the text and carrierLabel as they were.
            default:
                break;
        }
    }

    /**
     * The first relay slave or SYLAREX device whose id equals mHostDeviceId becomes the host; if
     * none matches, hostDevice keeps its earlier value, which is null on first load.
     */
    private void updateHostDevice(RcStateInfo stateInfo) {
        Log.e("RCProoerties", "+++++++++++++++setCtrlHost+++++++++++++++++++++++++++++++++++++");
        List<DeviceInfo> deviceList = Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId);
        for (DeviceInfo deviceInfo : deviceList) {
            switch (deviceInfo.mMainType) {
                case SLAVE:
                    switch (Global.soLib.roomHandle.getSlaveType(deviceInfo.mSubType)) {
                        case RELAY:
                        case RELAY_BETTER:
                            if (deviceInfo.mDeviceId == stateInfo.mHostDeviceId) {
                                hostDevice = deviceInfo;
                                hostNameText.setText(hostDevice.mName);
                                return;
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case SYLAREX:
                    if (deviceInfo.mDeviceId == stateInfo.mHostDeviceId) {
                        hostDevice = deviceInfo;
                        hostNameText.setText(hostDevice.mName);
                        return;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Slave hosts and SYLAREX hosts report their connection through different state objects, but
     * both map to the same four labels.
     */
    private void showHostState(DeviceInfo hostDevice) {
        // With no host, the state text keeps its layout value. State values outside the four
        // listed also leave it unchanged.
        if (hostDevice != null) {
            switch (hostDevice.mMainType) {
                case SLAVE:
                    SlaveStateInfo state = Global.soLib.slaveHandle.getSlaveState(Global.homeInfo.mHomeId, hostDevice.mDeviceId);
                    switch (state.mOnline) {
                        case OFFLINE:
                            stateText.setText(R.string.text_offline);
                            break;
                        case NEED_BIND_AGAIN:
                            stateText.setText(R.string.text_need_bind_host_again);
                            break;
                        case LOCAL:
                            stateText.setText(R.string.text_local);
                            break;
                        case REMOTE:
                            stateText.setText(R.string.text_remote);
                            break;
                        default:
                            break;
                    }
                    break;
                case SYLAREX:
                    GlDevStateInfo glstate = Global.soLib.deviceHandle.getGLDeviceStateInfo(Global.homeInfo.mHomeId, hostDevice.mDeviceId);
                    switch (glstate.getConnectState()) {
                        case OFFLINE:
                            stateText.setText(R.string.text_offline);
                            break;
                        case NEED_BIND_AGAIN:
                            stateText.setText(R.string.text_need_bind_host_again);
                            break;
                        case LOCAL:
                            stateText.setText(R.string.text_local);
                            break;
                        case REMOTE:
                            stateText.setText(R.string.text_remote);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sets the type label and image from the main and sub type, and shows the carrier row only for
     * CUSTOM devices. Main types not listed leave all three untouched.
     */
    private void showDeviceType() {
        switch (Global.deviceInfo.mMainType) {
            case DATABASE:
                findViewById(R.id.rl_carrier).setVisibility(View.GONE);
                // The sub type is used as an ordinal. A value beyond the enum's length would throw
                // ArrayIndexOutOfBoundsException.
                switch (DatabaseType.values()[Global.deviceInfo.mSubType]) {
                    case PROJECTOR:
                        deviceTypeText.setText(R.string.text_projector);
                        deviceImage.setImageResource(R.drawable.scene_touying);
                        break;
                    case FAN:
                        deviceTypeText.setText(R.string.text_fan);
                        deviceImage.setImageResource(R.drawable.scene_fengshan);
                        break;
                    case IPTV:
                        deviceTypeText.setText(R.string.text_iptv);
                        deviceImage.setImageResource(R.drawable.iptv_bg);
                        break;
                    case TV:
                        deviceTypeText.setText(R.string.text_tv);
                        deviceImage.setImageResource(R.drawable.scene_tv);
                        break;
                    case STB:
                        deviceTypeText.setText(R.string.text_stb);
                        deviceImage.setImageResource(R.drawable.scene_settopbox);
                        break;
                    case AC:
                        deviceTypeText.setText(R.string.text_ac);
                        deviceImage.setImageResource(R.drawable.scene_air);
                        break;
                    // Every DATABASE sub type not listed above falls into this label and image.
                    default:
                        deviceTypeText.setText(R.string.text_dehumidifier);
                        deviceImage.setImageResource(R.drawable.scene_jinghuaqi);
                        break;
                }

                break;
            case CUSTOM:
                findViewById(R.id.rl_carrier).setVisibility(View.VISIBLE);
                switch (CustomType.values()[Global.deviceInfo.mSubType]) {
                    case PROJECTOR:
                        deviceTypeText.setText(R.string.text_projector);
                        deviceImage.setImageResource(R.drawable.scene_touying);
                        break;
                    case FAN:
                        deviceTypeText.setText(R.string.text_fan);
                        deviceImage.setImageResource(R.drawable.scene_air);
                        break;
                    case CUSTOM:
                        deviceTypeText.setText(R.string.text_custom);
                        deviceImage.setImageResource(R.drawable.scene_zidingyi);
                        break;
                    case IPTV:
                        deviceTypeText.setText(R.string.text_iptv);
                        deviceImage.setImageResource(R.drawable.iptv_bg);
                        break;
                    case TV:
                        deviceTypeText.setText(R.string.text_tv);
                        deviceImage.setImageResource(R.drawable.scene_tv);
                        break;
                    case STB:
                        deviceTypeText.setText(R.string.text_stb);
                        deviceImage.setImageResource(R.drawable.scene_settopbox);
                        break;
                    case AC:
                        deviceTypeText.setText(R.string.text_ac);
                        deviceImage.setImageResource(R.drawable.scene_air);
                        break;
                    case RC_LIGHT:
                        deviceTypeText.setText(R.string.text_rc_light);
                        deviceImage.setImageResource(R.drawable.scene_light);
                        break;
                    case CURTAIN:
                        deviceTypeText.setText(R.string.text_curtain);
                        deviceImage.setImageResource(R.drawable.scene_windowscurtain);
                        break;
                    case SOUNDBOX:
                        deviceTypeText.setText(R.string.text_sound_box);
                        deviceImage.setImageResource(R.drawable.scene_yinxiang);
                        break;
                    case AC_FAN:
                        deviceTypeText.setText(R.string.text_ac_fan);
                        deviceImage.setImageResource(R.drawable.scene_kongtiaoshan);
                        break;
                    case ONE_KEY:
                        deviceTypeText.setText(R.string.text_one_key);
                        deviceImage.setImageResource(R.drawable.scene_one_key_remote);
                        break;
                    case AIR_PURIFIER:
                        deviceTypeText.setText(R.string.text_air_purifire);
                        deviceImage.setImageResource(R.drawable.scene_jinghuaqi);
                        break;
                    default:
                        break;
                }

                break;
            // SYLAREX devices get only a type label. The image keeps whatever the layout sets.
            case SYLAREX:
                findViewById(R.id.rl_carrier).setVisibility(View.GONE);
                deviceTypeText.setText(R.string.text_cen_air_control);
                break;
            case AIR_CON:
                findViewById(R.id.rl_carrier).setVisibility(View.GONE);
                // AC and FRESH_AIR have their own labels, and any other air-con sub type gets the
                // heat label.
                switch (AirConSubType.values()[Global.deviceInfo.mSubType]) {
                    case AC:
                        deviceTypeText.setText(R.string.text_center_slave_air);
                        break;
                    case FRESH_AIR:
                        deviceTypeText.setText(R.string.text_center_slave_fresh);
                        break;
                    default:
                        deviceTypeText.setText(R.string.text_center_slave_heat);
                        break;
                }

                break;
            default:
                break;
        }

    }

    /**
     * Chooses the send-code device from rcState. A nonzero mCtrlId is matched against each
     * candidate's mSubId, and 0 means the host sends the codes. For example, with mCtrlId 5, a
     * relay whose mSubId is 5 is selected.
     */
    private void updateSendCodeDev(RcStateInfo stateInfo) {
        // If no candidate's mSubId matches, the loop ends without assigning, and sendCodeDevice
        // keeps its earlier value.
        if (stateInfo.mCtrlId != 0) {
            for (DeviceInfo dev : sendCodeDevices) {
                Log.e("RCPropertiesAty", "getSendCodeDevs: stateInfo.mCtrlId = " + stateInfo.mCtrlId + " ; dev.mSubId = " + dev.mSubId +
                        " ; dev.mDeviceId = " + dev.mDeviceId);
                if (dev.mSubId == stateInfo.mCtrlId) {
                    this.sendCodeDevice = dev;
                    break;
                }
            }
        } else {
            // This assigns null when there is no host.
            this.sendCodeDevice = this.hostDevice;
        }
        // A null device shows as an empty name rather than failing.
        this.sendCodeDevNameText.setText(this.sendCodeDevice == null ? "" : this.sendCodeDevice.mName);
    }

    // type: 1 = room, 2 = carrier, 3 = send-code device
    private void showSelectDialog(CommonAdapter commonAdapter, int type) {
        // Each type's branch reads the adapter's list by position, so the position must come from
        // the list built for that type.
        new ListDialog.ListDialogBuilder().create(this, commonAdapter, new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                switch (type) {
                    case 1: {
                        // The position indexes roomList, which can include the added default room
                        // with id 0 at index 0.
                        RCPropertiesAty.this.room = RCPropertiesAty.this.roomList.get(position);
                        RCPropertiesAty.this.roomNameText.setText(RCPropertiesAty.this.room.mName);
                        Global.deviceInfo.mRoomId = RCPropertiesAty.this.room.mRoomId;
                        RCPropertiesAty.this.changed = true;
                        // The room change is saved straight to the home's device record, with no
                        // loading dialog and no reply handling here.
                        Global.soLib.roomHandle.roomDeviceSetUpdate(Global.homeInfo.mHomeId, Global.deviceInfo);
                    }
                    break;
                    case 2: {
                        // Nothing is sent if the picked carrier equals the current one. For
                        // example, with rcState at CARRIER_38, picking position 2 sends
                        // CARRIER_54.
                        if (RCPropertiesAty.this.carrierTypes[position] != RCPropertiesAty.this.rcState.mCarrier) {
                            Log.e("Carry", "onItemClick: carrierTypes[position] = " + RCPropertiesAty.this.carrierTypes[position]);
                            RCPropertiesAty.this.carrierChanged = true;
                            // Only the carrier differs from the current state. The row text
                            // updates later when the reply leads to showCarrier.
                            SubDevInfo subDevData = new SubDevInfo(Global.deviceInfo.mSubId, Global.deviceInfo.mMainType,
                                    Global.deviceInfo.mSubType, RCPropertiesAty.this.rcState.mCtrlId, RCPropertiesAty.this.rcState.mFileId,
                                    RCPropertiesAty.this.carrierTypes[position], Global.deviceInfo.mName,
                                    new ArrayList<>(), Global.deviceInfo.mMd5, 0);
                            RCPropertiesAty.this.updateSubDev(subDevData);
                        }
                    }
                    break;
                    case 3: {
                        // Sends only when the pick is a different device from the current one, or
                        // when none was set.
                        if (sendCodeDevice == null || sendCodeDevices.get(position).mDeviceId != sendCodeDevice.mDeviceId) {
                            sendCodeDevChanged = true;
                            sendCodeDevice = sendCodeDevices.get(position);
                            sendCodeDevNameText.setText(sendCodeDevice.mName);
                            // The chosen device's mSubId becomes the ctrl id in the request. This
                            // is the same value updateSendCodeDev later matches against mSubId.
                            SubDevInfo subDevData = new SubDevInfo(Global.deviceInfo.mSubId, Global.deviceInfo.mMainType,
                                    Global.deviceInfo.mSubType, sendCodeDevice.mSubId, rcState.mFileId,
                                    rcState.mCarrier, Global.deviceInfo.mName, new ArrayList<>(), Global.deviceInfo.mMd5,
                                    0);
                            RCPropertiesAty.this.updateSubDev(subDevData);
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        }).show();
    }

    @Override
    public void finish() {
        // The broadcast is sent only when changed is set. Carrier and send-code edits set their
        // own flags instead, so on their own they send nothing.
        if (changed) {
            Intent intent = new Intent("deviceInfoChange");
            intent.putExtra("isDevDel", deleted);
            sendBroadcast(intent);
        }
        super.finish();
    }

}
