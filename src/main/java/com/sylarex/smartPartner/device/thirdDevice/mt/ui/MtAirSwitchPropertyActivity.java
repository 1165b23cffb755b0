/*
 * Shows and edits the properties of the device held in Global.deviceInfo: its name, its room, its
 * node address, and its deletion. Each edit writes straight into Global.deviceInfo and pushes the
 * whole record with roomDeviceSetUpdate. isChanged records that something changed, and finish()
 * then broadcasts "deviceInfoChange". Editing controls are wired only when getHomeAdminIsMe
 * reports the current user as home admin. Node address setup goes straight to
 * NodeAddressReadySettingActivity when the device is already locally discovered. Otherwise it
 * first runs MtAirSwitchDiscoverActivity for result 10.
 */
package com.sylarex.smartPartner.device.thirdDevice.mt.ui;

import app.device.DeviceUtils;
import app.util.DialogUtil;
import app.util.ListDialog;
import app.util5.AppHelper;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.device.thirdDevice.mt.ui.wireless.MtAirSwitchDiscoverActivity;
import com.gl.RoomInfo;
import com.jiale.home.R;

import java.util.List;

import listener.DialogClickListener;
import listener.OnItemClickListener;

public class MtAirSwitchPropertyActivity extends BaseActivity {

    private TextView devNameView;
    private TextView roomNameView;
    /**
     * Room currently shown for the device. The room list dialog compares against it to place the
     * check mark, and picking an entry replaces it.
     */
    private RoomInfo room;
    /**
     * Loaded lazily on the first room click and kept for the activity's life. Later clicks reuse
     * the same list, including any default entry inserted at index 0, so that entry is never added
     * twice.
     */
    private List<RoomInfo> roomList;
    private Button deleteButton;
    /**
     * Set by rename, room change and delete. finish() reads it to decide whether to broadcast.
     */
    private boolean isChanged = false;
    private boolean isDeleted = false;

    /**
     * Called by the edit dialog with the entered name. The global record is mutated before the
     * update is sent, so the label, Global.deviceInfo and the pushed record all carry the same
     * name.
     */
    private void renameDevice(String name) {
        isChanged = true;
        Global.deviceInfo.mName = name;
        devNameView.setText(name);
        Global.soLib.roomHandle.roomDeviceSetUpdate(Global.homeInfo.mHomeId, Global.deviceInfo);
    }

    private void initDialog() {
        // The dialog is prefilled with the label's current text, and the confirmed value goes to
        // renameDevice; 24 is passed through to showEditDialog unchanged.
        DialogUtil.showEditDialog(this, R.string.text_change_name, devNameView.getText().toString(), 24,
                this::renameDevice);
    }

    @Override
    public void finish() {
        // Any exit through finish() broadcasts only if something changed. isDevDel lets receivers
        // tell a deletion apart from a rename or room move.
        if (isChanged) {
            Intent intent = new Intent("deviceInfoChange");
            intent.putExtra("isDevDel", isDeleted);
            sendBroadcast(intent);
        }
        super.finish();
    }

    @Override
    public void initView() {
        devNameView = findViewById(R.ViewIds.dev_name);
        roomNameView = findViewById(R.ViewIds.room_name);

        deleteButton = findViewById(R.ViewIds.btn_del_dev);
        devNameView.setText(Global.deviceInfo.mName);
        // Non-admins get no click listeners on the name, room or node-address rows, so those rows
        // stay read-only, and the delete button is hidden. The node-address row is made visible
        // only in the admin branch.
        if (Global.soLib.homeHandle.getHomeAdminIsMe(Global.homeInfo.mHomeId)) {
            findViewById(R.ViewIds.dev_name).setOnClickListener(this);
            findViewById(R.ViewIds.rl_dev_name).setOnClickListener(this);
            findViewById(R.ViewIds.rl_room).setOnClickListener(this);

            findViewById(R.ViewIds.rl_node_address).setVisibility(View.VISIBLE);
            findViewById(R.ViewIds.rl_node_address).setOnClickListener(this);

            deleteButton.setOnClickListener(this);
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
        // The room is looked up fresh from the home and device each time the view is built; its
        // name is read without a null check.
        room = DeviceUtils.findRoomOfDevice(this, Global.homeInfo.mHomeId, Global.deviceInfo);
        roomNameView.setText(room.mName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mt_air_switch_property);
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 matches openNodeAddressSetting. Only a RESULT_OK from the discovery
        // screen continues to the same screen the locally-discovered branch opens directly.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            Intent intent = new Intent(this, NodeAddressReadySettingActivity.class);
            startActivity(intent);
        }
    }

    private void openNodeAddressSetting(){
        // The device's mCamUID serves both as the key for the local-discovery check and as the
        // "Mac" extra for the discovery screen.
        if (Global.soLib.mtHandle.checkIsLocalDiscover(Global.deviceInfo.mCamUID)) {
            Intent intent = new Intent(this, NodeAddressReadySettingActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, MtAirSwitchDiscoverActivity.class);
            intent.putExtra("Mac", Global.deviceInfo.mCamUID);
            intent.putExtra("isCheckLocalDiscover", true);
            startActivityForResult(intent, 10);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.ViewIds.dev_name:
            case R.ViewIds.rl_dev_name:
                initDialog();
                break;
            case R.ViewIds.rl_room:
                // Repeats the admin check even though the row's listener is attached only for
                // admins.
                if (!Global.soLib.homeHandle.getHomeAdminIsMe(Global.homeInfo.mHomeId)) {
                    break;
                }
                if (roomList == null) {
                    roomList = Global.soLib.roomHandle.getRoomList(Global.homeInfo.mHomeId);
                    // When hasDevicesOutsideRooms is true, a locally built default-room entry goes
                    // in at index 0, so dialog positions still line up with roomList indices.
                    if (AppHelper.hasDevicesOutsideRooms(roomList)) {
                        RoomInfo roomInfo = new RoomInfo(0, getResources().getString(R.string.text_default_room), 1, "", 0);
                        roomList.add(0, roomInfo);
                    }
                }
                // With zero or one room there is nothing to choose, so the click does nothing.
                if (roomList.size() > 1) {
                    new ListDialog.ListDialogBuilder()
                            .create(
                                    this,
                                    new CommonAdapter<RoomInfo>(this, R.layout.home_edit_list_item, roomList) {
                                        @Override
                                        public void convert(ViewHolder holder, RoomInfo item, int position) {
                                            holder.setText(R.ViewIds.item_name, item.mName);
                                            // The check mark follows the room id of the current
                                            // room, not the list position.
                                            if (item.mRoomId == room.mRoomId) {
                                                holder.getView(R.ViewIds.item_slected).setVisibility(View.VISIBLE);
                                            } else {
                                                holder.getView(R.ViewIds.item_slected).setVisibility(View.GONE);
                                            }
                                        }
                                    },
                                    new OnItemClickListener() {
                                        @Override
                                        public void onItemClick(View view, int position) {
                                            // The choice takes effect at once: the room id is
                                            // written into Global.deviceInfo and pushed. Picking
                                            // the already-current room still sends an update and
                                            // sets isChanged.
                                            room = roomList.get(position);
                                            roomNameView.setText(room.mName);
                                            Global.deviceInfo.mRoomId = room.mRoomId;
                                            isChanged = true;
                                            Global.soLib.roomHandle.roomDeviceSetUpdate(Global.homeInfo.mHomeId, Global.deviceInfo);
                                        }
                                    }
                            )
                            .show();
                }
                break;
            case R.ViewIds.rl_node_address:
                openNodeAddressSetting();
                break;
            case R.ViewIds.btn_del_dev:
                // On confirm, two requests go out. The first deletes the offline record keyed by
                // the upper-cased mMd5. The second clears the device's home, passing "hotel" or
                // "home" from Global.isHotelSystem. Both flags are set before finish() so its
                // broadcast carries isDevDel true. Cancel has no listener.
                DialogUtil.showConfirmDialog(this, getString(R.string.delete_confirm), new DialogClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                Global.soLib.deviceHandle.toServerDeleteOfflineSylarex(
                                        Global.homeInfo.mHomeId,
                                        Global.deviceInfo.mMd5.toUpperCase());
                                Global.soLib.deviceHandle.deviceHomeSetNoneReq(
                                        Global.homeInfo.mHomeId,
                                        Global.deviceInfo.mDeviceId,
                                        Global.isHotelSystem ? "hotel" : "home");
                                isChanged = true;
                                isDeleted = true;
                                finish();
                            }
                        },
                        null,
                        true, R.string.text_confirm, R.string.text_cancel);
                break;
            default:
                break;
        }
    }
}
