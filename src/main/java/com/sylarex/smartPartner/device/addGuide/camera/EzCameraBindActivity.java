/*
 * Collects a camera's name, serial and password plus a room, and inserts it into the current home
 * as a camera device. EZCameraSearchListActivity starts it with dev_name and dev_uid extras, which
 * initView copies into the fields before initRoomSelection chooses the starting room. onCreate
 * loads deviceList first because the confirm handler checks the serial against it. A successful
 * insert broadcasts CameraAddOk, which closes the search list, and then finishes this screen.
 */
package com.sylarex.smartPartner.device.addGuide.camera;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dialog.IosListDialog;
import app.util.DialogUtil;
import app.util.ToastUtil;
import app.util5.AppHelper;
import listener.DialogClickListener;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.ActionFullType;
import com.gl.DeviceBaseInfo;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.RoomInfo;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

public class EzCameraBindActivity extends BaseActivity {
    private EditText nameEdit, uidEdit, passwordEdit;
    private TextView roomText;
    private RelativeLayout roomLayout;
    private Button okButton;

    /**
     * Snapshot of the home's devices from onCreate, used only for the duplicate-serial check.
     */
    private ArrayList<DeviceInfo> deviceList;
    /**
     * Order here is the picker order; selectedRoomIndex indexes this list and selectedRoom
     * supplies the room id and order stored with the device.
     */
    private List<RoomInfo> roomList = new ArrayList<>();
    private RoomInfo selectedRoom;

    /**
     * Room to preselect: the current room's id, or 0 when no current room is set.
     */
    private int roomId = 0;
    private int selectedRoomIndex = 0;

    /**
     * Names are built in roomList order, so the index the dialog returns maps back to the same
     * room; the dialog opens on the current selection.
     */
    private void showRoomPicker() {
        List<String> names = new ArrayList<>();
        for (RoomInfo room : roomList) {
            names.add(room.mName);
        }

        IosListDialog.show(this, names, new IosListDialog.IosItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex) {
                selectedRoomIndex = selectedIndex;
                selectedRoom = roomList.get(selectedRoomIndex);
                roomText.setText(selectedRoom.mName);
            }
        }, selectedRoomIndex);
    }

    /**
     * Preselects the current room if the list has it. With room ids [5, 8] and current room 8 the
     * index is 1; if a default entry is prepended it becomes 2.
     */
    private void initRoomSelection() {
        roomId = Global.currentRoom == null ? 0 : Global.currentRoom.mRoomId;
        roomList = Global.soLib.roomHandle.getRoomList(Global.homeInfo.mHomeId);

        // The prepended entry shifts every later index by one, which is why the search below runs
        // after it.
        if (AppHelper.hasDevicesOutsideRooms(roomList)) {
            RoomInfo defaultRoom = new RoomInfo(0, getResources().getString(R.string.text_default_room), 1, "", 0);
            roomList.add(0, defaultRoom);
        }

        boolean roomExist = false;
        for (int i = 0; i < roomList.size(); i++) {
            if (roomId == roomList.get(i).mRoomId) {
                selectedRoom = roomList.get(i);
                selectedRoomIndex = i;
                roomExist = true;
                break;
            }
        }

        // Falls back to the first entry, which relies on the list holding at least one room.
        if (!roomExist) {
            selectedRoom = roomList.get(0);
            selectedRoomIndex = 0;
        }

        roomText.setText(selectedRoom.mName);
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = findViewById(R.id.title);
        uidEdit = findViewById(R.id.uidEdt);
        passwordEdit = findViewById(R.id.pswEdt);
        roomText = findViewById(R.id.roomTv);
        nameEdit = findViewById(R.id.nameEdt);
        roomLayout = findViewById(R.id.setRoomLayout);
        okButton = findViewById(R.id.okBtn);

        Intent intent = getIntent();
        String devName = intent.getStringExtra("dev_name");
        String devUid = intent.getStringExtra("dev_uid");

        nameEdit.setText(devName);
        // Cursor goes to the end of the prefilled text; both extras must be present because
        // length() is called on them.
        nameEdit.setSelection(devName.length());
        uidEdit.setText(devUid);
        uidEdit.setSelection(devUid.length());

        roomLayout.setOnClickListener(this);
        okButton.setOnClickListener(this);

        initRoomSelection();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.setRoomLayout:
                showRoomPicker();
                break;
            case R.id.okBtn:
                String devName = nameEdit.getText().toString();
                String uid = uidEdit.getText().toString();
                String psw = passwordEdit.getText().toString();

                // Checks run serial, then name, then password; the first empty one shows its toast
                // and stops the save.
                if (TextUtils.isEmpty(uid)) {
                    ToastUtil.showToastRes(this, R.string.text_input_uid);
                    return;
                }
                if (TextUtils.isEmpty(devName)) {
                    ToastUtil.showToastRes(this, R.string.text_input_nick_name);
                    return;
                }
                if (TextUtils.isEmpty(psw)) {
                    ToastUtil.showToastRes(this, R.string.text_input_pwd);
                    return;
                }

                boolean duplicated = false;
                // Serials match ignoring case, the same rule the search list uses to grey out
                // rows.
                for (DeviceInfo cam : deviceList) {
                    if (uid.equalsIgnoreCase(cam.mCamUID)) {
                        duplicated = true;
                        break;
                    }
                }

                if (duplicated) {
                    DialogClickListener listener = new DialogClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                        }
                    };
                    // On a duplicate only this dialog appears; nothing is inserted and the screen
                    // stays open.
                    DialogUtil.showConfirmDialog(EzCameraBindActivity.this, R.string.tips_add_camera_duplicated, listener, null, false, R.string.text_confirm, R.string.text_cancel);
                } else {
                    // The login name is fixed to "admin"; the password is the typed one, and room
                    // id and order come from the current selection.
                    DeviceBaseInfo cameraInfo = new DeviceBaseInfo(0, devName,
                            DeviceMainType.CAMERA, "", 1, 0, uid, "admin", psw, selectedRoom.mRoomId, selectedRoom.mOrder);
                    Global.soLib.roomHandle.roomDeviceSet(Global.homeInfo.mHomeId, ActionFullType.INSERT, cameraInfo);

                    // Broadcast before finishing so EZCameraSearchListActivity, which listens for
                    // CameraAddOk, closes as well.
                    Intent subIntent = new Intent();
                    subIntent.putExtra("dev_uid", uid);
                    subIntent.setAction("CameraAddOk");
                    this.sendBroadcast(subIntent);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_camera);
        deviceList = Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId);

        initView();
    }
}
