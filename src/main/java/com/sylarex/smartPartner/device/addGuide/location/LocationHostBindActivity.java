/*
 * Runs the last setup step for a location host found by MD5: it places the host in a room and then
 * renames it. As soon as the screen loads, the host is looked up in the home's device list and
 * bound to the starting room, and every later room pick rebinds it at once. OK checks the name,
 * sends a sub-device UPDATE carrying the new name, shows a loading dialog and arms a 10-second
 * timeout. The thinkerSubSet* broadcasts then dismiss the dialog and cancel the timeout, and
 * success also closes the screen. requestSent keeps a success broadcast from closing the screen
 * before the user has saved.
 */
package com.sylarex.smartPartner.device.addGuide.location;

import app.util.LoadingDialog;
import app.util.ToastUtil;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.thinker.view.HorizontalStepView;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.SylarexType;
import com.gl.RoomInfo;
import com.gl.SubDevInfo;
import com.jiale.home.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.util.TextInputUtil;
import app.device.DeviceUtils;
import app.dialog.IosListDialog;
import app.util5.AppHelper;
import app.util5.NetTimeoutTask;

public class LocationHostBindActivity extends BaseActivity {
    private EditText nameEdit;
    private Button okButton;
    private RelativeLayout roomLayout;
    private TextView roomText;

    private RoomInfo selectedRoom;
    /**
     * Created in onCreate after initView has run. It is safe to use here because saveName is
     * reached only from a click, which happens after onCreate.
     */
    private NetTimeoutTask timeoutTask;
    /**
     * Filled lazily by bindHostToRoom and then reused by every later room change and by saveName.
     * While it is null, neither a rename nor a room update is sent.
     */
    private DeviceInfo hostDevice;

    private List<RoomInfo> rooms = new ArrayList<>();
    private int currentRoomId = 0;
    private int selectedRoomIndex = 0;
    private String hostMd5 = "";
    private String hostName = "";

    /**
     * Set only when an update request is actually sent. Only the success broadcast checks it.
     */
    private boolean requestSent = false;

    private void saveName() {
        String text = nameEdit.getText().toString();
        // Checks run in order: an empty name is rejected first, then a name over 24 bytes. Only a
        // name that passes both leads to a request.
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showToastRes(LocationHostBindActivity.this, R.string.text_name_no_empty);
        } else if (text.getBytes().length > 24) {
            ToastUtil.showToastRes(LocationHostBindActivity.this, R.string.text_number_limit);
        } else {
            // If the host was never found in the device list, OK does nothing beyond the
            // validation toasts.
            if (hostDevice != null) {
                requestSent = true;
                // Copies the host's sub id, types and MD5, so only the name changes, with carrier
                // CARRIER_20 and an empty list.
                SubDevInfo subDevInfo = new SubDevInfo(hostDevice.mSubId, hostDevice.mMainType, hostDevice.mSubType, 0, 0, CarrierType.CARRIER_20, text, new ArrayList<>(), hostDevice.mMd5, 0);
                Global.soLib.slaveHandle.thinkerSubSetReqSub(Global.homeInfo.mHomeId, hostDevice.mDeviceId, ActionFullType.UPDATE, subDevInfo);
                LoadingDialog.show(LocationHostBindActivity.this, false);
                // NetTimeoutTask fires after 10000 ms unless a result broadcast removes it first.
                handler.postDelayed(timeoutTask, 10000);
            }
        }
    }

    private void bindHostToRoom(RoomInfo roomInfo) {
        if (hostDevice == null) {
            // Searches the home's full device list on every call until a host is found. Once
            // found, the cached reference is used from then on.
            for (DeviceInfo deviceInfo : Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId)) {
                Log.e("SlaveBindActivity", "changeDevRoom: deviceInfo.mSubId = " + deviceInfo.mSubId + " ; deviceInfo.mDeviceId = " + deviceInfo.mDeviceId + "  ; mMd5 = " + hostMd5);
                // A device matches only if its main type is SYLAREX, its sub type maps to
                // LOCATION_HOST and its MD5 equals the one received from the intent.
                if (deviceInfo.mMainType == DeviceMainType.SYLAREX && DeviceUtils.getSylarexType(deviceInfo.mSubType) == SylarexType.LOCATION_HOST && TextUtils.equals(deviceInfo.mMd5, hostMd5)) {
                    hostDevice = deviceInfo;
                    break;
                }
            }
        }
        if (hostDevice != null) {
            // Changes the room on the cached object itself and sends that object as the update, so
            // hostDevice always reflects the last room sent.
            hostDevice.mRoomId = roomInfo.mRoomId;
            Global.soLib.roomHandle.roomDeviceSetUpdate(Global.homeInfo.mHomeId, hostDevice);
        }
    }

    private void setupNameInput() {
        nameEdit.addTextChangedListener(new TextWatcher() {
            int selStart;
            int selEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the same byte count as the save check. For example, 25 ASCII letters are 25
                // bytes, remaining becomes -1, and the character before the cursor is removed.
                int remaining = 24 - s.toString().getBytes(StandardCharsets.UTF_8).length;
                selStart = nameEdit.getSelectionStart();
                selEnd = nameEdit.getSelectionEnd();
                // Nothing is trimmed when the cursor is at position 0. An over-limit name can then
                // remain, and saveName rejects it.
                if (remaining < 0 && selStart > 0) {
                    ToastUtil.showToastRes(LocationHostBindActivity.this, R.string.text_outof_limit);
                    s.delete(selStart - 1, selEnd);
                    nameEdit.setText(s);
                    nameEdit.setSelection(s.length());
                }
            }
        });
        nameEdit.setFilters(TextInputUtil.createEmojiFilters());
    }

    private void loadSelectedRoom() {
        currentRoomId = Global.currentRoom == null ? 0 : Global.currentRoom.mRoomId;
        rooms = Global.soLib.roomHandle.getRoomList(Global.homeInfo.mHomeId);
        // When this default room with id 0 is added, it becomes row 0, so a null current room (id
        // 0) selects it.
        if (AppHelper.hasDevicesOutsideRooms(rooms)) {
            RoomInfo noRoom = new RoomInfo(0, getResources().getString(R.string.text_default_room), 1, "", 0);
            rooms.add(0, noRoom);
        }
        boolean isFound = false;
        for (int i = 0; i < rooms.size(); i++) {
            if (currentRoomId == rooms.get(i).mRoomId) {
                selectedRoom = rooms.get(i);
                selectedRoomIndex = i;
                isFound = true;
                break;
            }
        }
        // Uses row 0 when the current room id is missing from the list, which requires the list to
        // be non-empty.
        if (!isFound) {
            selectedRoom = rooms.get(0);
            selectedRoomIndex = 0;
        }
        roomText.setText(selectedRoom.mName);
    }

    private void showRoomPicker() {
        List<String> roomNames = new ArrayList<>();
        for (RoomInfo roomInfo : rooms) {
            roomNames.add(roomInfo.mName);
        }
        IosListDialog.show(this, roomNames, new IosListDialog.IosItemSelectedListener() {
            @Override
            public void onItemSelected(int itemIndex) {
                selectedRoomIndex = itemIndex;
                selectedRoom = rooms.get(itemIndex);
                roomText.setText(selectedRoom.mName);
                // The room is applied as soon as it is picked, independently of the OK button and
                // of the rename request.
                bindHostToRoom(selectedRoom);
            }
        }, selectedRoomIndex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_host_bind_activity);
        initView();
        // Must exist before any click can call saveName, which posts it to the handler.
        timeoutTask = new NetTimeoutTask(this);
    }

    @Override
    public void initView() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubSetOk");
        filter.addAction("thinkerSubSetFail");
        filter.addAction("thinkerSubSetFull");
        filter.addAction("thinkerSubSetRepeat");
        // Registers exactly the four result actions that onMyReceive handles.
        registerReceiver(filter);
        CommonToolbar titleBar = findViewById(R.id.title);
        nameEdit = findViewById(R.id.nameEdt);
        roomLayout = findViewById(R.id.setRoomLayout);
        roomText = findViewById(R.id.roomTv);
        okButton = findViewById(R.id.okBtn);
        HorizontalStepView stepView = findViewById(R.id.stepView);
        stepView.setProgress(2, 2);

        roomLayout.setOnClickListener(this);
        okButton.setOnClickListener(this);
        nameEdit.setFilters(TextInputUtil.createEmojiFilters());
        Intent intent = getIntent();
        hostMd5 = intent.getStringExtra("mMd5");
        hostName = intent.getStringExtra("mName");
        // The incoming name is set before the watcher is installed, so it is not trimmed. An
        // absent mName gives an empty field.
        nameEdit.setText(hostName);
        nameEdit.setSelection(nameEdit.getText().length());
        setupNameInput();
        loadSelectedRoom();
        // Binds the host to the starting room right away, so it is placed in a room even if the
        // picker is never opened.
        bindHostToRoom(selectedRoom);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.setRoomLayout:
                showRoomPicker();
                break;
            case R.id.okBtn:
                saveName();
                break;
            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "thinkerSubSetOk":
                // Without this check, a success broadcast caused by the room update or another
                // request could close the screen before the user saves.
                if (requestSent) {
                    LoadingDialog.dismiss();
                    handler.removeCallbacks(timeoutTask);
                    ToastUtil.showToastRes(this, R.string.text_operate_success);
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case "thinkerSubSetFail":
                // Unlike success, the failure outcomes are not checked against requestSent. They
                // dismiss the dialog, cancel the timeout and leave the screen open so the user can
                // retry.
                LoadingDialog.dismiss();
                handler.removeCallbacks(timeoutTask);
                ToastUtil.showToastRes(this, R.string.text_operate_fail);
                break;
            case "thinkerSubSetFull":
                LoadingDialog.dismiss();
                handler.removeCallbacks(timeoutTask);
                ToastUtil.showToastRes(this, R.string.text_device_full);
                break;
            case "thinkerSubSetRepeat":
                Log.e("SlaveBindActivity", "REPEAT");
                LoadingDialog.dismiss();
                handler.removeCallbacks(timeoutTask);
                ToastUtil.showToastRes(this, R.string.text_device_repeat);
                break;
            default:
                break;
        }
    }
}
