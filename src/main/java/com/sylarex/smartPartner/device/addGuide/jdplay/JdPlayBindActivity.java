/*
 * Collects a display name and a room for a device whose uid arrives in the intent, then inserts
 * that device into the current home with main type BGM. initView reads the extras, fills the name
 * field, installs a 24-byte UTF-8 name guard and chooses the starting room. The room row opens a
 * picker that replaces selectedRoom. The OK button stores the device, broadcasts its uid and
 * closes the screen with RESULT_OK.
 */
package com.sylarex.smartPartner.device.addGuide.jdplay;

import app.util.ToastUtil;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.gl.DeviceMainType;
import com.gl.RoomInfo;
import com.jiale.home.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.util.TextInputUtil;
import app.dialog.IosListDialog;
import app.util5.AppHelper;

public class JdPlayBindActivity extends BaseActivity {

    private RelativeLayout roomLayout;
    private EditText nameEdit;
    private TextView roomText;
    private Button okButton;

    /**
     * selectedRoom and selectedRoomIndex always change together: the object supplies the room id
     * and order used by the insert, and the index preselects the matching row when the picker
     * reopens.
     */
    private RoomInfo selectedRoom;
    private String deviceName;
    private String deviceUid;
    /**
     * Replaced in loadSelectedRoom by the home's room list, which may have a default room
     * prepended; picker row i always maps to rooms.get(i).
     */
    private List<RoomInfo> rooms = new ArrayList<>();
    private int currentRoomId = 0;
    private int selectedRoomIndex = 0;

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
                // Counts UTF-8 bytes, not characters. For example, 8 three-byte characters exactly
                // fill 24 bytes, and a 9th makes 27, so remaining becomes -3.
                int remaining = 24 - s.toString().getBytes(StandardCharsets.UTF_8).length;
                selStart = nameEdit.getSelectionStart();
                selEnd = nameEdit.getSelectionEnd();
                // Trimming needs a character before the cursor. With the cursor at position 0,
                // over-limit text is left in place.
                if (remaining < 0 && selStart > 0) {
                    ToastUtil.showToastRes(JdPlayBindActivity.this, R.string.text_outof_limit);
                    // Removes the character just before the cursor together with any selected
                    // range, which is usually the character just typed.
                    s.delete(selStart - 1, selEnd);
                    nameEdit.setText(s);
                    nameEdit.setSelection(s.length());
                }
            }
        });
        nameEdit.setFilters(TextInputUtil.createEmojiFilters());
    }

    private void loadSelectedRoom() {
        // Room id 0 means no current room and matches the default room that may be prepended
        // below.
        currentRoomId = Global.currentRoom == null ? 0 : Global.currentRoom.mRoomId;
        rooms = Global.soLib.roomHandle.getRoomList(Global.homeInfo.mHomeId);
        if (AppHelper.hasDevicesOutsideRooms(rooms)) {
            // Prepended so it becomes row 0, and its id 0 lines up with the fallback current-room
            // id.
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
        // Falls back to the first row when the current room is not in the list, so the list must
        // hold at least one room at this point.
        if (!isFound) {
            selectedRoom = rooms.get(0);
            selectedRoomIndex = 0;
        }
        roomText.setText(selectedRoom.mName);
    }

    private void showRoomPicker() {
        List<String> roomNames = new ArrayList<>();
        for (RoomInfo room : rooms) {
            roomNames.add(room.mName);
        }
        IosListDialog.show(this, roomNames, new IosListDialog.IosItemSelectedListener() {
            @Override
            public void onItemSelected(int itemIndex) {
                // The index addresses rooms directly because roomNames was built from rooms in the
                // same order.
                selectedRoomIndex = itemIndex;
                selectedRoom = rooms.get(itemIndex);
                roomText.setText(selectedRoom.mName);
            }
        }, selectedRoomIndex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_jdplay);
        Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId);
        initView();
    }

    @Override
    public void initView() {
        CommonToolbar titleBar = findViewById(R.id.title);
        roomText = findViewById(R.id.roomTv);
        nameEdit = findViewById(R.id.nameEdt);
        roomLayout = findViewById(R.id.setRoomLayout);
        okButton = findViewById(R.id.okBtn);

        Intent intent = getIntent();
        deviceName = intent.getStringExtra("dev_name");
        deviceUid = intent.getStringExtra("dev_uid");
        // The name is filled in before setupNameInput adds the watcher, so the initial value is
        // not trimmed. The dev_name extra must be present because its length is read.
        nameEdit.setText(deviceName);
        nameEdit.setSelection(deviceName.length());
        roomLayout.setOnClickListener(this);
        okButton.setOnClickListener(this);

        setupNameInput();
        loadSelectedRoom();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.setRoomLayout:
                showRoomPicker();
                break;
            case R.id.okBtn:
                String name = nameEdit.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showToastRes(JdPlayBindActivity.this, R.string.text_input_nick_name);
                } else {
                    // Uses the uid from the intent and the id and order of the currently chosen
                    // room. Any room picked later is not applied after this insert.
                    DeviceBaseInfo info = new DeviceBaseInfo(0, name, DeviceMainType.BGM, "", 0, 0, deviceUid, "", "", selectedRoom.mRoomId, selectedRoom.mOrder);
                    Global.soLib.roomHandle.roomDeviceSet(Global.homeInfo.mHomeId, ActionFullType.INSERT, info);
                    Intent intent = new Intent();
                    intent.putExtra("dev_uid", deviceUid);
                    // Other components can learn from this action, with dev_uid attached, that the
                    // device was added.
                    intent.setAction("JdPlayDeviceAddOk");
                    sendBroadcast(intent);
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
