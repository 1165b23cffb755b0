/*
 * Collects a name and a room for a new remote-control sub-device, sends an insert request for it,
 * then waits for the result broadcast. onCreate builds the screen through initView. initView reads
 * the device type, sub type, file id, carrier and default name from the launching Intent, attaches
 * the name limit and fills in the room choice. The confirm button runs bindDevice, which sends the
 * request through Global.soLib.slaveHandle, shows a loading dialog and posts a 3.5 s timeout task.
 * In onMyReceive, an OK broadcast cancels that timeout and finishes the screen, while fail and
 * repeat broadcasts cancel it and report the error so the user can retry.
 */
package com.sylarex.smartPartner.device.addGuide.RC;

import app.util.TextInputUtil;
import app.dialog.IosListDialog;
import app.util.LoadingDialog;
import app.util.ToastUtil;
import app.util5.AppHelper;
import app.util5.NetTimeoutTask;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.DeviceMainType;
import com.gl.RoomInfo;
import com.gl.SubDevInfo;
import com.jiale.home.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class RemoteControlBindActivity extends BaseActivity {
    private EditText nameEdt;
    private RelativeLayout roomSetLayout;
    private TextView roomText;
    private RelativeLayout homeQuickLayout;
    private ImageView homeQuickImage;
    private Button okButton;

    /**
     * These request parameters are copied from the launching Intent in initView and passed
     * unchanged into the SubDevInfo that bindDevice builds.
     */
    private DeviceMainType deviceMainType;
    private int subType;
    private int fileId;
    private CarrierType carrierType;
    private String deviceName;
    /**
     * Created in onCreate after initView, posted by bindDevice, and removed by onMyReceive when an
     * OK, fail or repeat broadcast arrives.
     */
    private NetTimeoutTask timeoutTask;
    /**
     * The room the device is inserted into; loadRooms sets it and the picker replaces it.
     */
    private RoomInfo selectedRoom;

    /**
     * roomList and selectedRoomIndex stay in step: the picker shows the names of roomList in
     * order, and the index it returns selects back into the same list.
     */
    private List<RoomInfo> roomList = new ArrayList<>();
    private int currentRoomId = 0;
    private int selectedRoomIndex = 0;

    /**
     * Checks the name before anything is sent: an empty name, or one over 24 UTF-8 bytes, stops
     * here with a toast. For example, 8 Chinese characters at 3 bytes each make 24 bytes and pass,
     * while a 9th makes 27 bytes and is rejected.
     */
    private void bindDevice() {
        String devName = nameEdt.getText().toString();
        if (TextUtils.isEmpty(devName)) {
            ToastUtil.showToastRes(RemoteControlBindActivity.this, R.string.text_name_no_empty);
            return;
        }
        byte[] nameBytes = devName.getBytes(StandardCharsets.UTF_8);
        if (nameBytes.length > 24) {
            ToastUtil.showToastRes(RemoteControlBindActivity.this, R.string.text_outof_limit);
            return;
        }
        Log.e("RemoteControlBindAct", "bindDevice: Global.addDevThinker = " + Global.addDevThinker.mName);
        // The new entry takes its sub id from Global.addSlaveHost, its type fields from the Intent
        // extras and its name from the edit box.
        SubDevInfo newSubDev = new SubDevInfo(0, deviceMainType, subType, Global.addSlaveHost.mSubId, fileId, carrierType, devName, new ArrayList<>(), "", 0);
        // The last argument is the home-quick toggle state, which initView starts as selected and
        // each tap on the toggle row flips.
        Global.soLib.slaveHandle.thinkerSubSetReqHost(Global.homeInfo.mHomeId, Global.addDevThinker.mDeviceId, selectedRoom.mRoomId, ActionFullType.INSERT, newSubDev, homeQuickImage.isSelected());
        LoadingDialog.showIfNotFinishing(RemoteControlBindActivity.this);
        // Unless a result broadcast removes timeoutTask first, it runs 3500 ms after the request
        // is sent.
        handler.postDelayed(timeoutTask, 3500);
    }

    private void setupNameInput() {
        final TextWatcher watcher = new TextWatcher() {

            int selStart;

            int selEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Measures the text in UTF-8 bytes, the same unit bindDevice checks, so the
                // 24-byte cap also holds while the user types.
                byte[] nameBytes = s.toString().getBytes(StandardCharsets.UTF_8);
                selStart = nameEdt.getSelectionStart();
                selEnd = nameEdt.getSelectionEnd();
                if (24 - nameBytes.length < 0) {
                    // Over the cap, deletes the character before the cursor plus any selected
                    // range, rewrites the text and moves the cursor to the end. With the cursor at
                    // position 0 nothing is deleted, and the check in bindDevice still blocks the
                    // name.
                    if (selStart > 0) {
                        ToastUtil.showToastRes(RemoteControlBindActivity.this, R.string.text_outof_limit);
                        s.delete(selStart - 1, selEnd);
                        nameEdt.setText(s);
                        nameEdt.setSelection(s.length());
                    }
                }
            }
        };
        nameEdt.addTextChangedListener(watcher);
        nameEdt.setFilters(TextInputUtil.createEmojiFilters());
    }

    /**
     * 选择将该设备加入的房间
     */
    private void loadRooms() {
        // 当前房间Id
        currentRoomId = Global.currentRoom == null ? 0 : Global.currentRoom.mRoomId;
        // 房间列表
        roomList = Global.soLib.roomHandle.getRoomList(Global.homeInfo.mHomeId);
        // An empty list gets a default room with id 0, so the loop below always has an entry to
        // fall back on.
        if (AppHelper.isEmpty(roomList)) {
            RoomInfo defaultRoom = new RoomInfo(0, getResources().getString(R.string.text_default_room), 1, "", 0);
            roomList.add(0, defaultRoom);
        }
        // 选中的房间
        boolean roomExist = false;
        // Picks the room whose id equals the current room id, or index 0 if none matches. With no
        // current room the id is 0, which matches the default room added above when the list was
        // empty.
        for (int k = 0; k < roomList.size(); k++) {
            if (currentRoomId == roomList.get(k).mRoomId) {
                roomExist = true;
                selectedRoom = roomList.get(k);
                selectedRoomIndex = k;
                break;
            }
        }
        if (!roomExist) {
            selectedRoom = roomList.get(0);
            selectedRoomIndex = 0;
        }
        roomText.setText(selectedRoom.mName);
    }

    /**
     *  修改房间
     */
    private void showRoomPicker() {
        List<String> roomNames = new ArrayList<>();
        for (RoomInfo roomInfo : roomList) {
            roomNames.add(roomInfo.mName);
        }

        // The dialog opens with selectedRoomIndex selected, and its callback updates the index,
        // the room and the label together.
        IosListDialog.show(RemoteControlBindActivity.this, roomNames, new IosListDialog.IosItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selectedRoomIndex = index;
                selectedRoom = roomList.get(index);
                roomText.setText(selectedRoom.mName);
            }
        }, selectedRoomIndex);
    }

    @Override
    public void initView() {
    	// Subscribes to the four result actions that onMyReceive handles for the insert request
    	// that bindDevice sends.
    	IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerSubSetOk");
        intentFilter.addAction("thinkerSubSetFail");
        intentFilter.addAction("thinkerSubSetFull");
        intentFilter.addAction("thinkerSubSetRepeat");
        registerReceiver(intentFilter);

        CommonToolbar toolbar = (CommonToolbar)findViewById(R.ViewIds.title);
        nameEdt = (EditText)findViewById(R.ViewIds.nameEdt);
        roomSetLayout = (RelativeLayout)findViewById(R.ViewIds.setRoomLayout);
        roomText = (TextView)findViewById(R.ViewIds.roomTv);
        homeQuickLayout = (RelativeLayout)findViewById(R.ViewIds.setHomeQuickLayout);
        homeQuickImage = (ImageView)findViewById(R.ViewIds.isHomeQuickImgv);
        okButton = (Button)findViewById(R.ViewIds.okBtn);
        roomSetLayout.setOnClickListener(this);
        homeQuickLayout.setOnClickListener(this);
        okButton.setOnClickListener(this);

        // Hotel systems hide the room and collection rows, but loadRooms still runs, so the
        // request goes to the current room or the first room.
        if (Global.isHotelSystem) {
            findViewById(R.ViewIds.roomLayout).setVisibility(View.GONE);
            findViewById(R.ViewIds.collectionLayout).setVisibility(View.GONE);
        }

        nameEdt.setFilters(TextInputUtil.createEmojiFilters());

        // 传入值
        Intent intent = getIntent();
        // Enum extras arrive as ordinals: a missing extra gives the first constant, and a value
        // outside the enum's range throws ArrayIndexOutOfBoundsException.
        deviceMainType = DeviceMainType.values()[intent.getIntExtra("DEV_MAIN_TYPE", 0)];
        subType = intent.getIntExtra("SUB_TYPE", 0);
        fileId = intent.getIntExtra("FILE_ID", 0);
        carrierType = CarrierType.values()[intent.getIntExtra("CARRIER_TYPE", 0)];
        deviceName = intent.getStringExtra("DEV_NAME");

        // The toggle starts selected, so bindDevice sends true unless the user taps the row.
        homeQuickImage.setSelected(true);
        nameEdt.setText(deviceName);
        // Needs the DEV_NAME extra: the cursor goes after the prefilled name, and a null name
        // would throw here.
        nameEdt.setSelection(deviceName.length());

        // 设备名称输入
        setupNameInput();

        // 选择房间
        loadRooms();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.ViewIds.setHomeQuickLayout:
            	homeQuickImage.setSelected(!homeQuickImage.isSelected());
                break;
            case R.ViewIds.setRoomLayout:
                showRoomPicker();
                break;
            case R.ViewIds.okBtn:
            	bindDevice();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_control_bind);
        initView();
        // Must exist before bindDevice first runs; the button can only be tapped after onCreate
        // returns, so creating it after initView is enough.
        timeoutTask = new NetTimeoutTask(RemoteControlBindActivity.this);
    }

    @Override
    public void onMyReceive(Intent intent) {
        Log.e("RemoteControlBindAct", "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "thinkerSubSetOk":
                // On success the timeout is cancelled and the screen closes.
                handler.removeCallbacks(timeoutTask);
                finish();
                break;
            // Fail and repeat both dismiss the loading dialog and cancel the timeout, leaving the
            // form open so the user can change the name or room and try again.
            case "thinkerSubSetFail":
                LoadingDialog.dismiss();
                handler.removeCallbacks(timeoutTask);
                ToastUtil.showToastRes(RemoteControlBindActivity.this, R.string.text_operate_fail);
                break;
            // This action has no handling, so the loading dialog and the pending timeout stay as
            // they were.
            case "thinkerSubSetFull":
                break;
            case "thinkerSubSetRepeat":
                LoadingDialog.dismiss();
                handler.removeCallbacks(timeoutTask);
                ToastUtil.showToastRes(RemoteControlBindActivity.this, R.string.text_repeat_device);
                break;
        }
    }
}
