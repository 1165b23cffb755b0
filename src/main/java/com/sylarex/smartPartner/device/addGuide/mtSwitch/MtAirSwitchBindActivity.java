/*
 * Finishes adding a device identified by the "SN" and "Mac" intent extras. Pressing OK asks the
 * server to bind that SN to the current home, then shows a loading dialog and posts an 8 second
 * timeout task. The reply arrives later as a "fromServerPhoneSetDeviceHome" broadcast in
 * onMyReceive. On success the device is inserted into the chosen room under the typed name. It is
 * then either pinned to the home quick list after a 3 second delay, or the screen finishes at
 * once. finishWithSuccess is the shared exit: it clears the timeout and the dialog, broadcasts
 * "CameraAddOk" and returns RESULT_OK.
 */
package com.sylarex.smartPartner.device.addGuide.mtSwitch;

import app.util.DialogUtil;
import app.util.LoadingDialog;
import app.util.ToastUtil;
import listener.DialogClickListener;
import app.dialog.IosListDialog;
import app.util.TextInputUtil;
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
import com.gl.DeviceBaseInfo;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.HomeQuickInfo;
import com.gl.HomeQuickType;
import com.gl.RoomInfo;
import com.jiale.home.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class MtAirSwitchBindActivity extends BaseActivity {

    private TextView roomTextView;
    private RelativeLayout setRoomLayout;
    private EditText nameEdit;
    private RelativeLayout setHomeQuickLayout;
    private ImageView homeQuickImage;
    private Button okButton;
    /**
     * Posted by bindDevice and removed in finishWithSuccess and in the full quick-list path of
     * addToHomeQuick, always through the same handler.
     */
    private NetTimeoutTask timeoutTask;
    private RoomInfo currentRoom;
    /**
     * Rooms offered by the picker. initRoom may prepend a synthetic default room, which shifts
     * every real room down one index from the list the room handle returns.
     */
    private List<RoomInfo> roomList = new ArrayList<RoomInfo>();
    /**
     * roomIndex is currentRoom's position in roomList and is passed to the picker as its
     * preselected item.
     */
    private int roomId = 0, roomIndex = 0;
    private String sn, mac;
    /**
     * Filled lazily by findDeviceByMac and stays null until an MT device with this MAC is found.
     */
    private DeviceInfo device;


    /**
     * Cancels the pending timeout first, so it cannot run after the device has been added.
     */
    private void finishWithSuccess() {
        handler.removeCallbacks(timeoutTask);
        LoadingDialog.dismiss();
        ToastUtil.showToastRes(this, R.string.text_adding_extension_ok);
        Intent addOkIntent = new Intent();
        // The broadcast reaches any receiver registered for "CameraAddOk", while RESULT_OK reaches
        // only the activity that started this one.
        addOkIntent.setAction("CameraAddOk");
        sendBroadcast(addOkIntent);
        setResult(RESULT_OK);
        finish();
    }

    private void bindDevice() {
        Log.e("fromServerPhone", "bindDevice: homeId = " + Global.homeInfo.mHomeId);
        // The reply comes back asynchronously through onMyReceive, not as a return value of this
        // call.
        Global.soLib.deviceHandle.toServerPhoneSetDeviceHome(Global.homeInfo.mHomeId, sn);
        LoadingDialog.show(this, false);
        // 8 * 1000 ms is 8 seconds.
        handler.postDelayed(timeoutTask, 8 * 1000);
    }

    /**
     * Linear search over every device of the current home. It keeps the first MT device whose
     * mCamUID equals mac and leaves device unchanged if none match. TextUtils.equals treats two
     * nulls as equal.
     */
    private void findDeviceByMac(){
        for (DeviceInfo deviceInfo : Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId)) {
            Log.e("MtAirSwitchBindActivity", "getDev: " + deviceInfo.mName+" ; deviceInfo.mCamUID = "+deviceInfo.mCamUID+" ; Mac = "+mac );
            // 通过mac 匹配设备
            if (deviceInfo.mMainType == DeviceMainType.MT && TextUtils.equals(deviceInfo.mCamUID, mac)) {
                device = deviceInfo;
                break;
            }
        }
    }

    /**
     * Runs from the delayed post in onMyReceive and does nothing beyond calling addToHomeQuick.
     */
    private void retryAddHomeQuick() {
        addToHomeQuick();
    }

    private void setupNameInput() {
        nameEdit.addTextChangedListener(new TextWatcher() {

            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable text) {
                // the name may take at most 24 UTF-8 bytes
                int diff = 24 - text.toString().getBytes(StandardCharsets.UTF_8).length;
                selectionStart = nameEdit.getSelectionStart();
                selectionEnd = nameEdit.getSelectionEnd();
                // The selectionStart > 0 check keeps delete from getting a negative start. With
                // the cursor at 0, an over-long name is left as it is.
                if (diff < 0 && selectionStart > 0) {
                    ToastUtil.showToastRes(MtAirSwitchBindActivity.this, R.string.text_outof_limit);
                    // Removes the character just before the cursor together with any selected
                    // range, then moves the cursor to the end.
                    text.delete(selectionStart - 1, selectionEnd);
                    nameEdit.setText(text);
                    nameEdit.setSelection(text.length());
                }
            }

        });
        nameEdit.setFilters(TextInputUtil.createEmojiFilters());

    }

    /**
     * Looks up the device if it is not yet known, reads the home's quick list and writes it back
     * with the device appended. A list of exactly 40 entries counts as full: the wait ends, a
     * confirm dialog is shown, and the activity stays open.
     */
    private void addToHomeQuick() {
        if (device == null){
            findDeviceByMac();
        }
        ArrayList<HomeQuickInfo> quickInfos = Global.soLib.homeHandle.getHomeQuickDeviceList(Global.homeInfo.mHomeId);
        if (quickInfos.size() == 40) {
            LoadingDialog.dismiss();
            handler.removeCallbacks(timeoutTask);
            DialogUtil.showConfirm(
                    this,
                    R.string.text_quicky_btn_full,
                    new DialogClickListener(),
                    null,
                    false,
                    R.string.text_confirm,
                    R.string.text_cancel);
            return;
        }
        // If findDeviceByMac found nothing, the device is bound but not pinned to the quick list.
        if (device == null) {
            finishWithSuccess();
            return;
        }
        // The new entry goes at the end of the list with 0 as its third argument.
        HomeQuickInfo homeQuick = new HomeQuickInfo(HomeQuickType.DEVICE, device.mDeviceId, 0);
        quickInfos.add(homeQuick);
        // The whole list, the old entries plus the new one, replaces the stored quick list.
        Global.soLib.homeHandle.homeQuickSet(Global.homeInfo.mHomeId, quickInfos);
        finishWithSuccess();
    }

    /**
     * Preselects the room whose id matches Global.currentRoom, or room id 0 when it is null.
     * roomList must hold at least one room because the fallback reads index 0.
     */
    private void initRoom() {
        roomId = Global.currentRoom == null ? 0 : Global.currentRoom.mRoomId;
        roomList = Global.soLib.roomHandle.getRoomList(Global.homeInfo.mHomeId);
        if (AppHelper.hasDevicesOutsideRooms(roomList)) {
            // The synthetic room has id 0, so a null Global.currentRoom matches it.
            RoomInfo defRoom = new RoomInfo(0, getResources().getString(R.string.text_default_room), 1, "", 0);
            roomList.add(0, defRoom);
        }
        boolean isFound = false;
        for (int i = 0; i < roomList.size(); i++) {
            if (roomId == roomList.get(i).mRoomId) {
                currentRoom = roomList.get(i);
                isFound = true;
                roomIndex = i;
                break;
            }
        }
        // Example: a roomId of 7 that is absent from the list falls back to the first entry, which
        // is the default room when one was added.
        if (!isFound) {
            currentRoom = roomList.get(0);
            roomIndex = 0;
        }
        roomTextView.setText(currentRoom.mName);
    }

    private void showRoomPicker() {
        // 选择房间
        List<String> names = new ArrayList<>();
        for (RoomInfo roomInfo : roomList) {
            names.add(roomInfo.mName);
        }
        // names is built in roomList order, so the selected pos indexes roomList directly.
        IosListDialog.show(this, names, new IosListDialog.IosItemSelectedListener() {

            @Override
            public void onItemSelected(int pos) {
                roomIndex = pos;
                currentRoom = roomList.get(pos);
                roomTextView.setText(currentRoom.mName);
            }


        }, roomIndex);
    }


    @Override
    public void initView() {
        CommonToolbar commonToolbar = findViewById(R.id.title);
        roomTextView =  findViewById(R.id.roomTv);
        nameEdit =  findViewById(R.id.nameEdt);
        setRoomLayout =  findViewById(R.id.setRoomLayout);
        setHomeQuickLayout =  findViewById(R.id.setHomeQuickLayout);
        homeQuickImage =  findViewById(R.id.isHomeQuickImgv);
        okButton =  findViewById(R.id.okBtn);

        nameEdit.setText(R.string.text_mt_air_switch);
        nameEdit.setSelection(nameEdit.getText().length());

        // The quick-list toggle starts selected, so a bound device is pinned unless the user turns
        // it off.
        homeQuickImage.setSelected(true);

        setRoomLayout.setOnClickListener(this);
        setHomeQuickLayout.setOnClickListener(this);
        okButton.setOnClickListener(this);

        setupNameInput();
        initRoom();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.okBtn) {
            // Only an empty name is rejected here; the byte limit is enforced while typing.
            if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                ToastUtil.showToastRes(this, R.string.text_input_nick_name);
                return;
            }
            bindDevice();
        } else if (id == R.id.setHomeQuickLayout) {
            homeQuickImage.setSelected(!homeQuickImage.isSelected());
        } else if (id == R.id.setRoomLayout) {
            showRoomPicker();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mt_air_switch);
        // The returned list is not kept; findDeviceByMac fetches it again when it is needed.
        Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("fromServerPhoneSetDeviceHome");
        registerReceiver(intentFilter);
        // sn goes into the bind request, and both values go into the DeviceBaseInfo on success.
        sn = getIntent().getStringExtra("SN");
        mac = getIntent().getStringExtra("Mac"); // 接收 mac
        timeoutTask = new NetTimeoutTask(this);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "fromServerPhoneSetDeviceHome": //绑定返回
                // A missing state extra reads as 0 and takes the success branch.
                if (intent.getIntExtra("state", 0) == 0) {
                    DeviceBaseInfo baseInfo = new DeviceBaseInfo(0, nameEdit.getText().toString(),
                            DeviceMainType.MT, sn, 1, 0, mac, "", "", currentRoom.mRoomId, currentRoom.mOrder);
                    Global.soLib.roomHandle.roomDeviceSet(Global.homeInfo.mHomeId, ActionFullType.INSERT, baseInfo);
                    if (homeQuickImage.isSelected()) {
                        // The 3 second delay runs before addToHomeQuick searches the device list
                        // for this MAC. If the device is still not listed then, the flow finishes
                        // without a quick entry.
                        handler.postDelayed(() -> retryAddHomeQuick(), 3000);
                    } else {
                        finishWithSuccess();
                    }
                } else {
                    // On failure the activity stays open, so OK can be pressed again.
                    ToastUtil.showToastRes(this, R.string.text_add_fail);
                }
                break;
            default:
                break;
        }
    }
}
