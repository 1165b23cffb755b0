/*
 * Lets the user name a newly discovered device, pick its room and set the control-centre and
 * quick-access options, then binds it to the current home. Everything works on
 * Global.discoverDeviceInfo. initView shows or hides options by main type and host flag, fills a
 * default name, finds an existing device of the same type and picks the room. Pressing OK
 * validates the name, sends deviceHomeSetReq and starts a 5 second timeout. The broadcasts then
 * close the loading dialog and either chain a home MD5 update or open remote-control setup for
 * SMART_PI, finishing with RESULT_OK on success.
 */
package com.sylarex.smartPartner.device.addGuide;

import app.util.LoadingDialog;
import app.util.ToastUtil;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.device.detailSylarex.smartPi.AddYKBControlDevActivity;
import com.sylarex.thinker.view.HorizontalStepView;
import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.SylarexType;
import com.gl.HomeInfo;
import com.gl.RoomInfo;
import com.jiale.home.R;

import app.devicestate.DeviceIconHelper;

import java.util.ArrayList;
import java.util.List;

import app.dialog.IosListDialog;

import app.util5.NetTimeoutTask;

import app.util.TextInputUtil;

public class HostAdvanceSettingActivity extends BaseActivity {

    private EditText nameEdit;
    private TextView roomText;
    private ImageView homeQuickCheckbox, centerCheckbox;
    /**
     * Replaced in loadRoomSelection by the home's room list, with a default room added when that
     * list is empty or null.
     */
    private List<RoomInfo> roomList = new ArrayList<>();
    private RoomInfo selectedRoom;
    /**
     * First home device with the same main and sub type as the discovered one, or null if none
     * matches.
     */
    private DeviceInfo existingDevice;
    /**
     * Created in onCreate after initView; it is only posted from saveDeviceSettings, so it exists
     * by the time OK can be pressed.
     */
    private NetTimeoutTask timeoutTask;

    /**
     * Index of selectedRoom in roomList, passed to the picker so it opens on the current choice.
     */
    private int roomIndex = 0;
    private String deviceName = "";
    private HorizontalStepView stepView;

    private void loadRoomSelection() {
        //为选择房间做数据准备
        int curRoomId = Global.currentRoom == null ? 0 : Global.currentRoom.mRoomId;
        boolean exist = false;
        roomList = Global.soLib.roomHandle.getRoomList(Global.homeInfo.mHomeId);
        //房间列表为空时添加默认房间
        if (roomList == null || roomList.size() == 0) {
            if (roomList == null) {
                roomList = new ArrayList<>();
            }
            RoomInfo defaultRoom = new RoomInfo(0, getResources().getString(R.string.text_default_room), 1, "", 0);
            roomList.add(0, defaultRoom);
        }
        // The first room whose id equals the current one wins.
        for (int i = 0; i < roomList.size(); i++) {
            if (curRoomId == roomList.get(i).mRoomId) {
                selectedRoom = roomList.get(i);
                roomIndex = i;
                exist = true;
                break;
            }
        }
        if (!exist) {
            selectedRoom = roomList.get(0);
            roomIndex = 0;
        }
        roomText.setText(selectedRoom.mName);
    }

    private void showRoomPicker() {
        List<String> items = new ArrayList<>();
        for (RoomInfo room : roomList) {
            items.add(room.mName);
        }
        // Goes through selectRoom so roomIndex, selectedRoom and the label stay in step.
        IosListDialog.show(HostAdvanceSettingActivity.this, items, index -> {
            selectRoom(index);
        }, roomIndex);
    }

    private void saveDeviceSettings() {
        Log.e("HostBindActivity", "run: deviceHomeSet");
        deviceName = nameEdit.getText().toString();
        if (TextUtils.isEmpty(deviceName)) {
            ToastUtil.showToastRes(HostAdvanceSettingActivity.this, R.string.text_name_no_empty);
            return;
        }
        // The limit counts bytes, not characters: with Android's UTF-8 default, eight Chinese
        // characters (24 bytes) pass and nine (27 bytes) are refused.
        if (deviceName.getBytes().length > 24) {
            ToastUtil.showToastRes(HostAdvanceSettingActivity.this, R.string.text_number_limit);
            return;
        }
        // Only once the user confirms is the matched existing device moved into the selected room.
        if (existingDevice != null) {
            // Sent as its own room update, before the bind request, and without waiting for a
            // reply.
            existingDevice.mRoomId = selectedRoom.mRoomId;
            Global.soLib.roomHandle.roomDeviceSetUpdate(Global.homeInfo.mHomeId, existingDevice);
        }
        // Started before the request so that a missing reply still ends the loading state after
        // 5000 ms through timeoutTask.
        LoadingDialog.show(HostAdvanceSettingActivity.this, false);
        handler.postDelayed(timeoutTask, 5000);
        // The edited name is written into the shared discovered-device record, which is what
        // deviceHomeSetReq sends.
        Global.discoverDeviceInfo.mName = deviceName;
        // The quick-access state travels with the request; the control-centre choice is only acted
        // on when the reply arrives.
        Global.soLib.deviceHandle.deviceHomeSetReq(Global.homeInfo.mHomeId, selectedRoom.mRoomId,
                Global.discoverDeviceInfo, Global.isHotelSystem ? "hotel" : "home", homeQuickCheckbox.isSelected());
    }

    private void findExistingDevice() {
        // 查找家庭中已有的同类型设备
        List<DeviceInfo> devices = Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId);
        for (DeviceInfo device : devices) {
            // Compares the home device's sub type with the discovered type number; the first match
            // is kept and later ones are ignored.
            if (device.mMainType == Global.discoverDeviceInfo.mMainType && device.mSubType == Global.discoverDeviceInfo.mType) {
                existingDevice = device;
                break;
            }
        }
    }

    private void selectRoom(int index) {
        roomIndex = index;
        selectedRoom = roomList.get(index);
        roomText.setText(selectedRoom.mName);
    }

    private void initDefaultName() {
        String defaultName;
        // GUOGEE devices show three steps; THINKER, THINKER_PRO and THINKER_485 switch the
        // progress to five steps, and other types keep the three steps set in initView.
        if (Global.discoverDeviceInfo.getMainType() == DeviceMainType.GUOGEE) {
            defaultName = getResources().getString(R.string.text_hotel_music_panel);
            stepView.setProgress(3, 3);
        } else {
            int nameResId = DeviceIconHelper.getNameRes(Global.discoverDeviceInfo.getSylarexType());
            defaultName = getResources().getString(nameResId);
            switch (Global.discoverDeviceInfo.getSylarexType()) {
                case THINKER:
                case THINKER_PRO:
                case THINKER_485:
                    stepView.setProgress(5, 5);
                    break;
                default:
                    break;
            }
        }
        // Puts the cursor at the end so the suggested name can be extended or trimmed directly.
        nameEdit.setText(defaultName);
        nameEdit.setSelection(defaultName.length());
    }

    /**
     * Rebuilds the current home with its own id, name, image and admin but the discovered device's
     * MD5; the reply comes back as homeSetOk or homeSetFail.
     */
    private void updateHomeMd5() {
        HomeInfo home = new HomeInfo(Global.homeInfo.mHomeId, Global.homeInfo.mName, Global.homeInfo.mImgId,
                Global.homeInfo.mAdmin, Global.discoverDeviceInfo.getMD5());
        Global.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE, home);
    }

    @Override
    public void initView() {
        // Registered first so that replies for both the device bind and the home update reach
        // onMyReceive.
        IntentFilter filter = new IntentFilter();
        filter.addAction("homeSetOk");
        filter.addAction("homeSetFail");
        filter.addAction("deviceHomeSetOk");
        filter.addAction("deviceHomeSetFail");
        registerReceiver(filter);
        nameEdit = (EditText) findViewById(R.id.nameEdt);
        RelativeLayout setRoomLayout = (RelativeLayout) findViewById(R.id.setRoomLayout);
        roomText = (TextView) findViewById(R.id.roomTv);
        stepView = (HorizontalStepView) findViewById(R.id.stepView);
        centerCheckbox = (ImageView) findViewById(R.id.isSetCenterImgv);
        RelativeLayout setHomeQuickLayout = (RelativeLayout) findViewById(R.id.setHomeQuickLayout);
        homeQuickCheckbox = (ImageView) findViewById(R.id.isHomeQuickImgv);
        RelativeLayout setCtrlCenterLayout = (RelativeLayout) findViewById(R.id.setCtrlCenterLayout);
        Button okBtn = (Button) findViewById(R.id.okBtn);
        LinearLayout roomLayout = (LinearLayout) findViewById(R.id.roomLayout);
        LinearLayout centerLayout = (LinearLayout) findViewById(R.id.centerLayout);
        LinearLayout collectionLayout = (LinearLayout) findViewById(R.id.collectionLayout);
        stepView = findViewById(R.id.stepView);
        stepView.setProgress(3, 3);

        setRoomLayout.setOnClickListener(this);
        setCtrlCenterLayout.setOnClickListener(this);
        setHomeQuickLayout.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        nameEdit.setFilters(TextInputUtil.createEmojiFilters());

        // Hotel homes hide the room and quick-access rows. Otherwise, GUOGEE and non-host devices
        // other than SMART_PI preselect quick access, hosts preselect control centre, and SMART_PI
        // shows neither option.
        if (Global.isHotelSystem) {
            roomLayout.setVisibility(View.GONE);
            collectionLayout.setVisibility(View.GONE);
        } else {
            if (Global.discoverDeviceInfo.getMainType() == DeviceMainType.GUOGEE) {
                centerLayout.setVisibility(View.GONE);
                collectionLayout.setVisibility(View.GONE);
                homeQuickCheckbox.setSelected(true);
            } else {
                if (Global.discoverDeviceInfo.getSylarexTypeInfo().getIsHost()) {
                    centerLayout.setVisibility(View.VISIBLE);
                    collectionLayout.setVisibility(View.GONE);
                    centerCheckbox.setSelected(true);
                } else if(Global.discoverDeviceInfo.getSylarexType() == SylarexType.SMART_PI){
                    centerLayout.setVisibility(View.GONE);
                    collectionLayout.setVisibility(View.GONE);
                } else {
                    centerLayout.setVisibility(View.GONE);
                    collectionLayout.setVisibility(View.VISIBLE);
                    homeQuickCheckbox.setSelected(true);
                }
            }
        }

        nameEdit.setText(Global.discoverDeviceInfo.mName);
        nameEdit.setSelection(Global.discoverDeviceInfo.mName.length());

        // Order matters: the default name needs stepView.
        initDefaultName();
        findExistingDevice();
        // Needs roomText, found above, because it writes the chosen room's name.
        loadRoomSelection();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.okBtn:
                saveDeviceSettings();
                break;
            case R.id.setHomeQuickLayout:
                // These rows only toggle the selected state of their image, which
                // saveDeviceSettings and the deviceHomeSetOk handling read as the option values.
                homeQuickCheckbox.setSelected(!homeQuickCheckbox.isSelected());
                break;
            case R.id.setCtrlCenterLayout:
                centerCheckbox.setSelected(!centerCheckbox.isSelected());
                break;
            case R.id.setRoomLayout:
                showRoomPicker();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host_bind_activity);

        initView();
        timeoutTask =  new NetTimeoutTask(HostAdvanceSettingActivity.this);
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        Log.e("HostBindActivity", "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            // The home MD5 update succeeded, which ends the control-centre path.
            case "homeSetOk":
                LoadingDialog.dismiss();
                handler.removeCallbacks(timeoutTask);
                ToastUtil.showToastRes(HostAdvanceSettingActivity.this, R.string.text_operate_success);
                setResult(RESULT_OK);
                finish();
                break;
            // Failures keep the screen open, so the user can change the name or room and press OK
            // again.
            case "homeSetFail":
            case "deviceHomeSetFail":
                LoadingDialog.dismiss();
                handler.removeCallbacks(timeoutTask);
                ToastUtil.showToastRes(HostAdvanceSettingActivity.this, R.string.text_operate_fail);
                break;
            case "deviceHomeSetOk":
                // When the device is set as control centre, the screen stays open until the home
                // MD5 update answers with homeSetOk or homeSetFail; for a non-SYLAREX device
                // nothing else arrives here, so only the timeout clears the loading dialog.
                if (centerCheckbox.isSelected()) {
                    if (Global.discoverDeviceInfo.getMainType() == DeviceMainType.SYLAREX) {
                        updateHomeMd5();
                    }
                    break;
                } else {
                    // 如果是pi host，添加成功后直接跳转到添加遥控器页面
                    if (Global.discoverDeviceInfo.getMainType() == DeviceMainType.SYLAREX
                            && Global.discoverDeviceInfo.getSylarexType() == SylarexType.SMART_PI) {
                        // Marks the remote-control screen as the first add for this SMART_PI and
                        // passes its MD5.
                        Intent addIntent = new Intent(HostAdvanceSettingActivity.this, AddYKBControlDevActivity.class);
                        addIntent.putExtra("PI_MINI_FIRST_ADD", true);
                        addIntent.putExtra("PI_MINI_MD5", Global.discoverDeviceInfo.getMD5());
                        startActivity(addIntent);
                    }
                }
                LoadingDialog.dismiss();
                handler.removeCallbacks(timeoutTask);
                ToastUtil.showToastRes(HostAdvanceSettingActivity.this, R.string.text_operate_success);
                setResult(RESULT_OK);
                finish();
                break;
        }
    }


}
