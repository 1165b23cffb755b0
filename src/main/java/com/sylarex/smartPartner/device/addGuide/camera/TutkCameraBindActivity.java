/*
 * Collects a camera UID, nickname and password, lets the user pick a room, and stores the camera
 * as a new device of the current home. onCreate loads the home's full device list and then calls
 * initView. initView fills the UID from the launching intent and runs initRoomSelection to choose
 * a starting room, and onNewIntent refills the UID the same way. The room picker and
 * initRoomSelection share roomList, selectedRoom and selectedRoomIndex, which must stay aligned by
 * index. Pressing OK validates the input, rejects a UID already in the loaded device list, inserts
 * the device, broadcasts the UID and closes the screen.
 */
package com.sylarex.smartPartner.device.addGuide.camera;

import app.dialog.IosListDialog;
import app.util.DialogUtil;
import app.util.ToastUtil;
import app.util5.AppHelper;
import listener.DialogClickListener;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

/**
 * 绑定TUTK摄像头
 */
public class TutkCameraBindActivity extends BaseActivity {
    private EditText uidEdt;
    private EditText nameEdt;
    private TextView roomTv;
    private EditText pswEdt;

    private RelativeLayout setRoomLayout;
    private Button okBtn;

    /**
     * Room the new camera is stored in; always set together with selectedRoomIndex so the picker
     * can preselect the same entry.
     */
    private RoomInfo selectedRoom;
    private List<RoomInfo> roomList = new ArrayList<>();

    /**
     * Room id to preselect; 0 when no current room is set, which matches the default-room entry
     * that initRoomSelection may insert with id 0.
     */
    private int currentRoomId = 0;
    private int selectedRoomIndex = 0;

    private ArrayList<DeviceInfo> deviceList;


    private void showRoomPicker() {
        // Names are added in roomList order, so the index the dialog reports maps straight back to
        // roomList.
        List<String> roomNames = new ArrayList<String>();
        for (RoomInfo info : roomList) {
            roomNames.add(info.mName);
        }
        IosListDialog.show(TutkCameraBindActivity.this, roomNames, new IosListDialog.IosItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selectedRoomIndex = index;
                selectedRoom = roomList.get(index);
                roomTv.setText(selectedRoom.mName);
            }
        }, selectedRoomIndex);
    }

    private void initRoomSelection() {
        currentRoomId = Global.currentRoom == null ? 0 : Global.currentRoom.mRoomId;
        roomList = Global.soLib.roomHandle.getRoomList(Global.homeInfo.mHomeId);
        // When some devices belong to no room, a default room with id 0 is put first; e.g. rooms
        // with ids 5 and 7 become 0, 5, 7.
        if (AppHelper.hasDevicesOutsideRooms(roomList)) {
            RoomInfo info = new RoomInfo(0, getResources().getString(R.string.text_default_room),
                    1, "", 0);
            roomList.add(0, info);
        }
        boolean isCurrentRoomExist = false;
        for (int i = 0; i < roomList.size(); i++) {
            if (currentRoomId == roomList.get(i).mRoomId) {
                isCurrentRoomExist = true;
                selectedRoom = roomList.get(i);
                selectedRoomIndex = i;
                break;
            }
        }
        // No room matched the current id, so the first entry is used; with the list 0, 5, 7 and
        // current id 9 that is the default room.
        if (!isCurrentRoomExist) {
            selectedRoom = roomList.get(0);
            selectedRoomIndex = 0;
        }
        roomTv.setText(selectedRoom.mName);
    }


    @Override
    public void initView() {
        CommonToolbar commonToolbar = (CommonToolbar) findViewById(R.id.title);
        uidEdt = (EditText) findViewById(R.id.uidEdt);
        pswEdt = (EditText) findViewById(R.id.pswEdt);
        roomTv = (TextView) findViewById(R.id.roomTv);
        nameEdt = (EditText) findViewById(R.id.nameEdt);
        setRoomLayout = (RelativeLayout) findViewById(R.id.setRoomLayout);
        okBtn = (Button) findViewById(R.id.okBtn);
        Intent intent = getIntent();
        // A UID extra wins over a QR_STR extra; either way the cursor is moved to the end of the
        // text.
        if (intent.hasExtra("UID")) {
            String uid = intent.getStringExtra("UID");
            uidEdt.setText(uid);
            uidEdt.setSelection(uidEdt.getText().length());
        } else if (intent.hasExtra("QR_STR")) {
            String uid = intent.getStringExtra("QR_STR");
            uidEdt.setText(uid);
            uidEdt.setSelection(uidEdt.getText().length());
        }
        setRoomLayout.setOnClickListener(this);
        okBtn.setOnClickListener(this);

        initRoomSelection();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int viewId = view.getId();
        if (viewId == R.id.okBtn) {
            String deviceName = nameEdt.getText().toString();
            String dev_uid = uidEdt.getText().toString();
            String dev_psw = pswEdt.getText().toString();
            if (TextUtils.isEmpty(dev_uid)) {
                ToastUtil.showToastRes(TutkCameraBindActivity.this, R.string.text_input_uid);
                return;
            }

            // Checks run in the order UID present, UID exactly 20 characters, nickname, password;
            // the first failure shows its toast and stops.
            if (dev_uid.length() != 20) {
                ToastUtil.showToastRes(TutkCameraBindActivity.this, R.string.text_input_error);
                return;
            }
            if (TextUtils.isEmpty(deviceName)) {
                ToastUtil.showToastRes(TutkCameraBindActivity.this, R.string.text_input_nick_name);
                return;
            }
            if (TextUtils.isEmpty(dev_psw)) {
                ToastUtil.showToastRes(TutkCameraBindActivity.this, R.string.text_input_pwd);
                return;
            }
            boolean isDevUidExist = false;
            // Matching ignores case, so a typed UID that differs from a stored mCamUID only by
            // letter case still counts as a duplicate.
            for (DeviceInfo item : deviceList) {
                if (dev_uid.equalsIgnoreCase(item.mCamUID)) {
                    isDevUidExist = true;
                    break;
                }
            }
            if (isDevUidExist) {

                DialogUtil.showConfirmDialog(TutkCameraBindActivity.this, R.string.tips_add_camera_duplicated, new DialogClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);

                    }
                }, null, false, R.string.text_confirm, R.string.text_cancel);

                // A duplicate only shows the confirm dialog; nothing is inserted and the screen
                // stays open.
                return;
            }
            // The camera is stored with the fixed user name "admin", the entered password, and the
            // selected room's id and order.
            DeviceBaseInfo device = new DeviceBaseInfo(0, deviceName, DeviceMainType.CAMERA,
                    "", 0, 0, dev_uid, "admin", dev_psw, selectedRoom.mRoomId, selectedRoom.mOrder);
            Global.soLib.roomHandle.roomDeviceSet(Global.homeInfo.mHomeId, ActionFullType.INSERT, device);
            // Broadcasts the "CameraAddOk" action carrying the UID, then closes this screen.
            Intent bindresultIntent = new Intent();
            bindresultIntent.putExtra("dev_uid", dev_uid);
            bindresultIntent.setAction("CameraAddOk");
            sendBroadcast(bindresultIntent);
            finish();
        } else if (viewId == R.id.setRoomLayout) {
            showRoomPicker();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bing_tutk_camera);
        // Loaded before initView so the duplicate check in onClick has data; devices added
        // elsewhere while this screen is open are not in it.
        deviceList = Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId);
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Repeats initView's UID handling so a reused instance shows the newly delivered UID; the
        // other fields and the room choice are kept.
        if (intent.hasExtra("UID")) {
            String uid = intent.getStringExtra("UID");
            uidEdt.setText(uid);
            uidEdt.setSelection(uidEdt.getText().length());
        } else if (intent.hasExtra("QR_STR")) {
            String uid = intent.getStringExtra("QR_STR");
            uidEdt.setText(uid);
            uidEdt.setSelection(uidEdt.getText().length());
        }

    }

}
