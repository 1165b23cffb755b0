/*
 * Lets the user name a doorbell-type camera and pick a room, then inserts it into the current
 * home. The starting intent supplies did, adminPwd, sub_chan and IS_TOSEE_CAMERA, which initView
 * reads before initRoomSelection preselects a room. On confirm the device record is inserted, a
 * DoorBellAddOk broadcast goes out with the did, SubscribeIntentService is started with did and
 * channel, and the screen finishes.
 */
package com.sylarex.smartPartner.device.addGuide.camera;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dialog.IosListDialog;
import app.util.ToastUtil;
import app.util5.AppHelper;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.ActionFullType;
import com.gl.DeviceBaseInfo;
import com.gl.DeviceMainType;
import com.gl.RoomInfo;
import com.jiale.home.R;
import com.ixretro.push.SubscribeIntentService;

import java.util.ArrayList;
import java.util.List;

public class ToSeeBindActivity extends BaseActivity {
    private EditText nameEdit, passwordEdit;
    private TextView roomText;
    private RelativeLayout roomLayout;
    private Button okButton;

    private List<RoomInfo> roomList = new ArrayList<>();
    private RoomInfo selectedRoom;

    /**
     * did and adminPwd come from the starting intent; defaultName depends on isTosee.
     */
    private String did = "", defaultName, adminPwd = "";
    /**
     * Channel taken from the "sub_chan" extra; it is appended to the did in the stored uid and
     * sent to the subscribe service.
     */
    private int channel;
    private int roomId = 0;
    private int selectedRoomIndex = 0;

    /**
     * From IS_TOSEE_CAMERA, defaulting to false; it picks the default name and one numeric field
     * of the stored record.
     */
    private boolean isTosee = false;

    private void showRoomPicker() {
        List<String> names = new ArrayList<>();
        for (RoomInfo room : roomList) {
            names.add(room.mName);
        }

        // Names follow roomList order so the index returned maps straight back to roomList.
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
     * Preselects the current room if present, after an optional default entry is prepended at
     * index 0; otherwise it falls back to the first entry, so the list must hold at least one
     * room.
     */
    private void initRoomSelection() {
        roomId = Global.currentRoom == null ? 0 : Global.currentRoom.mRoomId;
        roomList = Global.soLib.roomHandle.getRoomList(Global.homeInfo.mHomeId);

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

        if (!roomExist) {
            selectedRoom = roomList.get(0);
            selectedRoomIndex = 0;
        }

        roomText.setText(selectedRoom.mName);
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = findViewById(R.id.title);
        passwordEdit = findViewById(R.id.pswEdt);
        roomText = findViewById(R.id.roomTv);
        nameEdit = findViewById(R.id.nameEdt);
        roomLayout = findViewById(R.id.setRoomLayout);
        okButton = findViewById(R.id.okBtn);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The intent must carry an extras bundle with these keys; sub_chan reads 0 when absent.
        did = bundle.getString("did");
        String ssid = bundle.getString("ssid");
        adminPwd = bundle.getString("adminPwd");
        channel = bundle.getInt("sub_chan");
        isTosee = bundle.getBoolean("IS_TOSEE_CAMERA", false);
        // The prefilled name depends on the camera kind passed in by the caller.
        if(isTosee){
            defaultName = getString(R.string.text_tosee_camera);
        }else{
            defaultName = getString(R.string.text_doorbell_default_name);
        }

        nameEdit.setText(defaultName);
        nameEdit.setSelection(defaultName.length());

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
                String psw = passwordEdit.getText().toString();

                // Both the name and the password field must be non-empty before anything is saved.
                if (TextUtils.isEmpty(devName)) {
                    ToastUtil.showToastRes(this, R.string.text_input_nick_name);
                    return;
                }
                if (TextUtils.isEmpty(psw)) {
                    ToastUtil.showToastRes(this, R.string.text_input_pwd);
                    return;
                }


                // The uid is did plus ":" plus channel, so did "ABC" on channel 2 is stored as
                // "ABC:2"; the credentials are the current user name and the adminPwd extra.
                DeviceBaseInfo cameraInfo = new DeviceBaseInfo(0,TextUtils.isEmpty(devName) ? defaultName : devName,
                        DeviceMainType.DOORBELL, "", isTosee?1:0, 0, did + ":" + channel,
                        Global.soLib.api.getCurUsername(), adminPwd, selectedRoom.mRoomId, selectedRoom.mOrder);
                Global.soLib.roomHandle.roomDeviceSet(Global.homeInfo.mHomeId, ActionFullType.INSERT, cameraInfo);

                // The broadcast carries the bare did, without the channel suffix.
                Intent subIntent = new Intent();
                subIntent.putExtra("dev_uid", did);
                subIntent.setAction("DoorBellAddOk");
                this.sendBroadcast(subIntent);
                // The subscription service receives did and channel separately.
                Intent serviceIntent = new Intent(this, SubscribeIntentService.class);
                serviceIntent.putExtra("did",did);
                serviceIntent.putExtra("sub_chan",channel);
                startService(serviceIntent);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tosee);
        Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId);

        initView();
    }
}
