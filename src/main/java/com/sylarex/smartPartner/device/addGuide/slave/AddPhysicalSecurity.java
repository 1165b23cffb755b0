/*
 * Collects a name, a sensor type and a room for a third-party security sensor, then asks the
 * native layer to record its code through the host device in Global.addSlaveHost. onCreate
 * registers the four scan-result actions; then initView wires the views, setupNameInput adds the
 * byte-length limit and loadRooms picks the starting room. The icon row opens AddOtherSecurityAty,
 * whose result sets the name, icon and securityType. The record button checks the name, sends a
 * "315m" scan request and shows a progress dialog whose cancel sends a "cancel" request;
 * onMyReceive closes the dialog and on success returns result code 57 and finishes.
 */
package com.sylarex.smartPartner.device.addGuide.slave;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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

import app.util.TextInputUtil;
import app.dialog.IosListDialog;
import app.util.ToastUtil;
import app.util5.AppHelper;
import app.util5.DeviceConfig;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.CompanyType;
import com.gl.RF315mType;
import com.gl.RoomInfo;
import com.jiale.home.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加第三方体感设备
 */
public class AddPhysicalSecurity extends BaseActivity {
    private ImageView iconImage;
    /**
     * Room used by both the scan request and the cancel request; set by loadRooms and changed only
     * through the picker.
     */
    private RoomInfo selectedRoom;
    private TextView roomText;
    private EditText nameEditText;
    /**
     * Created anew on each record press; onMyReceive dismisses it for every scan result.
     */
    private ProgressDialog progressDialog;

    /**
     * May start with a default room of id 0 that loadRooms inserts.
     */
    private List<RoomInfo> roomList = new ArrayList<>();
    private int roomIndex = 0;

    /**
     * Indexed by the type position returned from AddOtherSecurityAty, in the same order as that
     * screen's typeIcons.
     */
    int[] iconResIds = new int[]{
            R.drawable.dev_rf315m_pir_online,
            R.drawable.dev_rf315m_door_online,
            R.drawable.dev_rf315m_smoke_online,
            R.drawable.dev_rf315m_gas_online,
            R.drawable.dev_rf315m_sos_online,
            R.drawable.dev_rf315m_shake_online,
            R.drawable.dev_rf315m_water_leak_online,
            R.drawable.dev_rf315m_other_online
    };

    /**
     * Sensor type sent with the scan: 0 until a type is picked, then the picked position plus one.
     */
    private int securityType = 0;

    /**
     * Uses the same choice as SlaveBindActivity.loadRooms: the room whose id equals
     * Global.currentRoom's, or else the first. A null current room means id 0, which matches the
     * default room when it was inserted.
     */
    private void loadRooms() {
        int currentRoomId = Global.currentRoom == null ? 0 : Global.currentRoom.mRoomId;
        roomList = Global.soLib.roomHandle.getRoomList(Global.homeInfo.mHomeId);
        if (AppHelper.hasDevicesOutsideRooms(roomList)) {
            RoomInfo room = new RoomInfo(
                    0,
                    getResources().getString(R.string.text_default_room),
                    1,
                    "",
                    0
            );
            // Put at index 0 so the default room is listed first.
            roomList.add(0, room);
        }

        boolean findRoom = false;
        for (int i = 0; i < roomList.size(); i++) {
            if (currentRoomId == roomList.get(i).mRoomId) {
                selectedRoom = roomList.get(i);
                roomIndex = i;
                findRoom = true;
                break;
            }
        }
        if (!findRoom) {
            selectedRoom = roomList.get(0);
            roomIndex = 0;
        }

        roomText.setText(selectedRoom.mName);
    }

    private void showRoomPicker() {
        List<String> roomNames = new ArrayList<>();
        for (RoomInfo room : roomList) {
            roomNames.add(room.mName);
        }

        // The choice only updates local state; the room travels with the scan request, not in a
        // request of its own.
        IosListDialog.show(
                AddPhysicalSecurity.this,
                roomNames,
                index -> selectRoom(index),
                roomIndex
        );
    }

    /**
     * Sends the same scan request as the record button but with "cancel" as the mode, using the
     * current room and securityType and the name captured when the dialog was built; the dialog
     * argument is not used.
     */
    private void cancelScan(String name, DialogInterface dialogInterface) {
        Global.soLib.slaveHandle.thinkerScanReq(
                Global.homeInfo.mHomeId,
                Global.addSlaveHost.mDeviceId,
                selectedRoom.mRoomId,
                "cancel",
                securityType,
                name
        );
    }

    private void selectRoom(int index) {
        roomIndex = index;
        selectedRoom = roomList.get(index);
        roomText.setText(selectedRoom.mName);
    }

    private void setupNameInput() {
        nameEditText.addTextChangedListener(new TextWatcher() {
            int editStart;
            int editEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                final int nameLimit = 24;
                // Counts UTF-8 bytes against 24: 24 ASCII letters give rest 0 and pass, and a 25th
                // makes rest -1 and is trimmed.
                int rest = nameLimit - s.toString().getBytes(StandardCharsets.UTF_8).length;
                editStart = nameEditText.getSelectionStart();
                editEnd = nameEditText.getSelectionEnd();
                // With the cursor at 0 there is nothing before it to delete, so the check is
                // skipped.
                if (rest < 0 && editStart > 0) {
                    ToastUtil.showToastRes(AddPhysicalSecurity.this, R.string.text_outof_limit);
                    // Deletes the character before the cursor plus any selection, rewrites the
                    // field and moves the cursor to the end.
                    s.delete(editStart - 1, editEnd);
                    nameEditText.setText(s);
                    nameEditText.setSelection(s.length());
                }
            }
        });

        // The emoji filters replace any filters the field had.
        nameEditText.setFilters(TextInputUtil.createEmojiFilters());
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.title);
        nameEditText = (EditText) findViewById(R.id.nameEdt);
        roomText = (TextView) findViewById(R.id.roomTv);
        RelativeLayout roomLayout = (RelativeLayout) findViewById(R.id.setRoomLayout);
        RelativeLayout iconLayout = (RelativeLayout) findViewById(R.id.setIconLayout);
        iconImage = (ImageView) findViewById(R.id.devIconImgv);
        Button recordCode = (Button) findViewById(R.id.record_code_btn);

        toolbar.setMainTitle(R.string.text_add_third_party_security);
        roomLayout.setOnClickListener(this);
        iconLayout.setOnClickListener(this);
        recordCode.setOnClickListener(this);

        // For this company type the name field is cleared at start.
        if (DeviceConfig.getCompanyType() == CompanyType.GRATIA) {
            nameEditText.setText("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with RESULT_OK carry a picked type; the icon picker is the only activity
        // started here.
        if (resultCode == Activity.RESULT_OK) {
            if (getIntent().getExtras() != null) {
                // The name and the position come from the result extras of AddOtherSecurityAty.
                Bundle bundle = data.getExtras();
                String name = bundle.getString("name");
                int type = bundle.getInt("type");
                nameEditText.setText(name);
                nameEditText.setSelection(name.length());
                iconImage.setImageResource(iconResIds[type]);
                Log.e("AddPhysicalSecurity1", " type:" + type);
                // Positions shift by one into sensor type values: position 0 gives securityType 1,
                // and a position not below the number of RF315mType constants falls back to 0.
                if (type < RF315mType.values().length) {
                    securityType = type + 1;
                } else {
                    securityType = 0;
                }
                Log.e("AddPhysicalSecurity1", " securityType:" + securityType);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setRoomLayout: {
                showRoomPicker();
                break;
            }
            case R.id.record_code_btn: {
                String nameStr = nameEditText.getText().toString();
                if (TextUtils.isEmpty(nameStr)) {
                    ToastUtil.showToastRes(AddPhysicalSecurity.this, R.string.text_input_blank);
                } else if (nameStr.getBytes().length > 24) {
                    ToastUtil.showToastRes(AddPhysicalSecurity.this, R.string.text_number_limit);
                } else {
                    // show progress dialog
                    progressDialog = new ProgressDialog(AddPhysicalSecurity.this);
                    progressDialog.setTitle(R.string.text_record_code);
                    // Cancelling the dialog, for example with the back key, tells the host to stop
                    // recording and reuses this name.
                    progressDialog.setOnCancelListener(dialog -> cancelScan(nameStr, dialog));
                    // Mode "315m" starts recording on the host device in Global.addSlaveHost, with
                    // the selected room, the chosen type and the name.
                    Global.soLib.slaveHandle.thinkerScanReq(
                            Global.homeInfo.mHomeId,
                            Global.addSlaveHost.mDeviceId,
                            selectedRoom.mRoomId,
                            "315m",
                            securityType,
                            nameStr
                    );
                    progressDialog.show();
                }
                break;
            }

            case R.id.setIconLayout:
                Intent intent = new Intent(AddPhysicalSecurity.this, AddOtherSecurityAty.class);
                // Request code 10; onActivityResult does not check it.
                startActivityForResult(intent, 10);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_physical_security_aty);

        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerScanResultRepeat");
        filter.addAction("thinkerScanResultOk");
        filter.addAction("thinkerScanResultFull");
        filter.addAction("thinkerScanResultFail");
        // Replies to the scan request sent by the record button.
        registerReceiver(filter);

        initView();
        setupNameInput();
        loadRooms();
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Every scan result closes the progress dialog before its action is handled.
        progressDialog.dismiss();
        switch (intent.getAction()) {
            case "thinkerScanResultOk":
                // Returns result code 57 rather than RESULT_OK; AddOtherSecurityAty closes itself
                // when a child returns this same value.
                setResult(57);
                finish();
                break;
            case "thinkerScanResultFail":
                ToastUtil.showToastRes(AddPhysicalSecurity.this, R.string.text_record_signal_fail);
                progressDialog.dismiss();
                break;
            // The repeat and full results leave the screen open with the entered data, so the user
            // can change it and record again.
            case "thinkerScanResultRepeat":
                ToastUtil.showToastRes(AddPhysicalSecurity.this, R.string.text_device_repeat);
                break;
            case "thinkerScanResultFull":
                ToastUtil.showToastRes(AddPhysicalSecurity.this, R.string.text_device_full);
                break;
        }
    }
}
