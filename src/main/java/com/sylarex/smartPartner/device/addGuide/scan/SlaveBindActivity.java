/*
 * Lets the user name a newly added sub-device, choose its room and optionally add it to the home
 * quick list, then sends the name to the native layer and waits for a broadcast reply. onCreate
 * runs initView, which registers the four "thinkerSubSet" actions, wires the views, finds the
 * device in Global.soLib's device list, fills in a default name and the current room, and at once
 * moves the device into that room. Pressing OK calls saveName, which sets bindPending, sends the
 * update request, shows a loading dialog and arms a 10-second timeout task; onMyReceive then ends
 * the wait. On success with the quick toggle selected, addToHomeQuick appends the device before
 * the screen closes with RESULT_OK.
 */
package com.sylarex.smartPartner.device.addGuide.scan;

import app.broadcast.ApiManager;
import app.util.TextInputUtil;
import app.devicestate.SlaveResources;
import app.dialog.IosListDialog;
import app.util.DialogUtil;
import app.util.LoadingDialog;
import app.util.ToastUtil;
import app.util5.AppHelper;
import app.util5.NetTimeoutTask;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.old.data.Global;
import com.sylarex.old.enumdata.AddDevType;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.thinker.bean.StepBean;
import com.sylarex.thinker.view.HorizontalStepView;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.HomeQuickInfo;
import com.gl.HomeQuickType;
import com.gl.RoomInfo;
import com.gl.SubDevInfo;
import com.jiale.home.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import listener.DialogClickListener;

/**
 * 子设备设置名称
 */
public class SlaveBindActivity extends BaseActivity {
    private HorizontalStepView stepView;
    private ImageView homeQuickImage;
    private RelativeLayout roomLayout;
    private RelativeLayout homeQuickLayout;
    private EditText nameEditText;
    private TextView roomText;
    private Button okButton;
    /**
     * Read from the "subId" extra; loadDevice compares it with each slave device's mDeviceId, not
     * with mSubId.
     */
    private int subId;
    private int devType;
    /**
     * Posted on the base class handler by saveName and removed by every reply branch and by
     * addToHomeQuick, so a reply within 10 seconds keeps it from running.
     */
    private NetTimeoutTask timeoutTask;
    /**
     * Rooms offered by the picker; loadRooms may insert a default room with id 0 at index 0, so
     * positions here can be shifted by one against what getRoomList returned.
     */
    private List<RoomInfo> roomList = new ArrayList<>();
    /**
     * Room id the screen starts on; 0 when Global.currentRoom is null, which matches the inserted
     * default room when there is one.
     */
    private int currentRoomId = 0;
    /**
     * Position in roomList of the chosen room, handed to the picker so it opens on the current
     * choice.
     */
    private int roomIndex = 0;
    /**
     * Set by loadDevice; stays null if Global.homeInfo is null or no slave device matches subId,
     * and then pressing OK and changing the room do nothing.
     */
    private DeviceInfo deviceInfo;
    private RoomInfo selectedRoom;
    /**
     * Set only by saveName, so a "thinkerSubSetOk" broadcast that arrives before OK is pressed is
     * ignored.
     */
    private boolean bindPending = false;

    private void saveName() {
        String name = nameEditText.getText().toString();

        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToastRes(SlaveBindActivity.this, R.string.text_name_no_empty);
        } else if (name.getBytes().length > 24) {
            ToastUtil.showToastRes(SlaveBindActivity.this, R.string.text_number_limit);
        } else if (deviceInfo != null) {
            bindPending = true;
            // Only the name comes from the screen; the ids, types and md5 are copied from
            // deviceInfo, and the room is not part of this request because updateRoom sends it
            // separately.
            SubDevInfo subDevInfo = new SubDevInfo(
                deviceInfo.mSubId,
                deviceInfo.mMainType,
                deviceInfo.mSubType,
                0,
                0,
                CarrierType.CARRIER_20,
                name,
                new ArrayList<>(),
                deviceInfo.mMd5,
                0
            );
            // UPDATE request keyed by home id and device id; the answer arrives as one of the
            // broadcasts registered in initView.
            Global.soLib.slaveHandle.thinkerSubSetReqSub(Global.homeInfo.mHomeId, deviceInfo.mDeviceId, ActionFullType.UPDATE, subDevInfo);
            LoadingDialog.show(SlaveBindActivity.this, false);
            // If no reply removes it first, timeoutTask runs after 10000 ms.
            handler.postDelayed(timeoutTask, 10000);
        }
    }

    /**
     * Writes the room id into the cached DeviceInfo and sends it through roomHandle at once, so a
     * room change takes effect as soon as it is picked, whether or not OK is pressed.
     */
    private void updateRoom(RoomInfo roomInfo) {
        if (deviceInfo == null) {
            loadDevice();
        }

        if (deviceInfo != null) {
            deviceInfo.mRoomId = roomInfo.mRoomId;
            Global.soLib.roomHandle.roomDeviceSetUpdate(Global.homeInfo.mHomeId, deviceInfo);
        }
    }

    /**
     * Linear search over every device in the current home; the first slave whose device id equals
     * subId is kept. Global.soLib is created on demand because the search goes through it.
     */
    private void loadDevice() {
        if (Global.soLib == null) {
            Global.soLib = ApiManager.obtain(this);
        }

        // Without a home there is no device list to search, so deviceInfo stays as it was.
        if (Global.homeInfo == null) {
            return;
        }

        for (DeviceInfo info : Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId)) {
            if (info.mMainType == DeviceMainType.SLAVE && info.mDeviceId == subId) {
                deviceInfo = info;
                break;
            }
        }
    }

    private void initName() {
        if (deviceInfo == null) {
            loadDevice();
        }

        // Fallback text when no device was found; otherwise the label comes from the slave type
        // derived from the device's sub type.
        String devName = getString(R.string.text_unknow_dev);
        if (deviceInfo != null) {
            devName = getString(SlaveResources.nameRes(Global.soLib.roomHandle.getSlaveType(deviceInfo.mSubType)));
        }
        nameEditText.setText(devName);
        // Cursor goes to the end so typing appends to the default name.
        nameEditText.setSelection(devName.length());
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
                // Counts UTF-8 bytes: eight Chinese characters give 24 bytes and rest 0; typing a
                // ninth makes 27 bytes and rest -3, so the watcher shows a toast and trims.
                int rest = nameLimit - s.toString().getBytes(StandardCharsets.UTF_8).length;
                editStart = nameEditText.getSelectionStart();
                editEnd = nameEditText.getSelectionEnd();
                // With the cursor at position 0 there is nothing before it to delete, so over-long
                // text is left alone.
                if (rest < 0 && editStart > 0) {
                    ToastUtil.showToastRes(SlaveBindActivity.this, R.string.text_outof_limit);
                    // Removes the character just before the cursor plus any selected text, then
                    // writes the text back and moves the cursor to the end.
                    s.delete(editStart - 1, editEnd);
                    nameEditText.setText(s);
                    nameEditText.setSelection(s.length());
                }
            }
        });

        // setFilters replaces the field's filters with the emoji filters, the same set initView
        // already applied.
        nameEditText.setFilters(TextInputUtil.createEmojiFilters());
    }

    /**
     * Called only after a successful update with the quick toggle selected. It reads the home
     * quick list, refuses when the list already holds 40 entries, and otherwise appends this
     * device and writes the whole list back.
     */
    private void addToHomeQuick() {
        ArrayList<HomeQuickInfo> quickDevList = Global.soLib.homeHandle.getHomeQuickDeviceList(Global.homeInfo.mHomeId);
        // At exactly 40 entries the loading dialog and timeout are cleared and a confirm dialog is
        // shown; the screen stays open and sets no result.
        if (quickDevList.size() == 40) {
            LoadingDialog.dismiss();
            handler.removeCallbacks(timeoutTask);
            DialogUtil.showConfirm(
                    this,
                    R.string.text_quicky_btn_full,
                    new DialogClickListener(),
                    null,
                    false,
                    R.string.text_confirm,
                    R.string.text_cancel
            );
            return;
        }
        quickDevList.add(new HomeQuickInfo(HomeQuickType.DEVICE, deviceInfo.mDeviceId, 0));
        // The whole list is sent back, not just the new entry, and success is reported without
        // waiting for a reply.
        Global.soLib.homeHandle.homeQuickSet(Global.homeInfo.mHomeId, quickDevList);
        // 成功
        LoadingDialog.dismiss();
        handler.removeCallbacks(timeoutTask);
        ToastUtil.showToastRes(SlaveBindActivity.this, R.string.text_operate_success);

        setResult(Activity.RESULT_OK);
        this.finish();
    }

    /**
     * Picks the starting room: the one whose id equals Global.currentRoom's id, or else the first
     * entry. For example, a null current room gives id 0, which matches the default room at index
     * 0 when it was inserted.
     */
    private void loadRooms() {
        currentRoomId = Global.currentRoom == null ? 0 : Global.currentRoom.mRoomId;
        roomList = Global.soLib.roomHandle.getRoomList(Global.homeInfo.mHomeId);
        if (AppHelper.hasDevicesOutsideRooms(roomList)) {
            RoomInfo room = new RoomInfo(
                0,
                getResources().getString(R.string.text_default_room),
                1,
                "",
                0
            );
            // Put at the front so the default room (id 0) is the first choice in the picker.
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
        // Names are built in roomList order so the picked index maps back to the same RoomInfo.
        List<String> roomNames = new ArrayList<>();
        for (RoomInfo room : roomList) {
            roomNames.add(room.mName);
        }

        IosListDialog.show(SlaveBindActivity.this, roomNames, new IosListDialog.IosItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                roomIndex = index;
                selectedRoom = roomList.get(index);
                roomText.setText(selectedRoom.mName);
                // Picking a room sends the change right away through updateRoom.
                updateRoom(selectedRoom);
            }
        }, roomIndex);
    }

    @Override
    public void initView() {
        // Replies to the sub-device update sent by saveName; onMyReceive handles each of these
        // four actions.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubSetOk");
        filter.addAction("thinkerSubSetFail");
        filter.addAction("thinkerSubSetFull");
        filter.addAction("thinkerSubSetRepeat");
        registerReceiver(filter);

        CommonToolbar title = (CommonToolbar) findViewById(R.id.title);
        stepView = findViewById(R.id.stepView);
        nameEditText = (EditText) findViewById(R.id.nameEdt);
        roomLayout = (RelativeLayout) findViewById(R.id.setRoomLayout);
        roomText = (TextView) findViewById(R.id.roomTv);
        homeQuickLayout = (RelativeLayout) findViewById(R.id.setHomeQuickLayout);
        homeQuickImage = findViewById(R.id.isHomeQuickImgv);
        okButton = (Button) findViewById(R.id.okBtn);
        LinearLayout collectionLayout = (LinearLayout) findViewById(R.id.collectionLayout);

        roomLayout.setOnClickListener(this);
        homeQuickLayout.setOnClickListener(this);
        okButton.setOnClickListener(this);
        nameEditText.setFilters(TextInputUtil.createEmojiFilters());

        Intent intent = getIntent();
        intent.getIntExtra("deviceId", 0);
        subId = intent.getIntExtra("subId", 0);
        devType = intent.getIntExtra("devType", 0);

        Log.e("SlaveBindActivity", "setDevName: " + AddDevType.values()[devType].name());

        // The quick toggle starts selected, so by default a successful save also adds the device
        // to the home quick list.
        homeQuickImage.setSelected(true);

        List<StepBean> stepsBeanList = new ArrayList<>();
        StepBean stepBean0 = new StepBean("", 1);
        StepBean stepBean1 = new StepBean("", 0);
        stepsBeanList.add(stepBean0);
        stepsBeanList.add(stepBean1);
        stepView.setSteps(stepsBeanList);

        setupNameInput();
        // Order matters: initName and updateRoom use the deviceInfo found here, and updateRoom
        // needs the selectedRoom set by loadRooms.
        loadDevice();
        initName();
        loadRooms();
        updateRoom(selectedRoom);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.setHomeQuickLayout:
                // Only flips the view state; onMyReceive reads it when the update succeeds.
                homeQuickImage.setSelected(!homeQuickImage.isSelected());
                break;
            case R.id.setRoomLayout:
                showRoomPicker();
                break;
            case R.id.okBtn:
                saveName();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slave_bind_activity);
        initView();

        // Created after initView; it is first used when saveName posts it.
        timeoutTask = new NetTimeoutTask(this);
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "thinkerSubSetOk":
                // Success broadcasts are acted on only after saveName has sent a request.
                if (bindPending) {
                    if (homeQuickImage.isSelected()) {
                        // 将该设备添加至快捷功能键
                        addToHomeQuick();
                    } else {
                        // 成功
                        LoadingDialog.dismiss();
                        handler.removeCallbacks(timeoutTask);
                        ToastUtil.showToastRes(SlaveBindActivity.this, R.string.text_operate_success);

                        setResult(Activity.RESULT_OK);
                        this.finish();
                    }
                }
                break;
            // The failure outcomes clear the loading state and show a toast but leave the screen
            // open, so OK can be pressed again.
            case "thinkerSubSetFull":
                LoadingDialog.dismiss();
                handler.removeCallbacks(timeoutTask);
                ToastUtil.showToastRes(SlaveBindActivity.this, R.string.text_device_full);
                break;
            case "thinkerSubSetRepeat":
                // 子设备重复
                Log.e("SlaveBindActivity", "REPEAT");
                LoadingDialog.dismiss();
                handler.removeCallbacks(timeoutTask);
                ToastUtil.showToastRes(SlaveBindActivity.this, R.string.text_device_repeat);
                break;
            case "thinkerSubSetFail":
                LoadingDialog.dismiss();
                handler.removeCallbacks(timeoutTask);
                ToastUtil.showToastRes(SlaveBindActivity.this, R.string.text_operate_fail);
                break;
        }
    }
}
