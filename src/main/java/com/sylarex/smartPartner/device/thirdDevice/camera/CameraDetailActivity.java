/*
 * Shows and edits the details of the camera held in Global.deviceInfo: its name, room, host device
 * and connection status. Admins of the current home can also rename it, move it to another room,
 * delete it or open a settings screen. The subtype chooses how status is found: IOTC callbacks
 * reach a main-thread Handler, or an EZOpenSDK lookup runs on a worker thread and posts back to
 * the UI. Every edit writes to Global.deviceInfo and the room store, then sets the changed flag.
 * finish() reads that flag to tell the rest of the app through a broadcast.
 */
package com.sylarex.smartPartner.device.thirdDevice.camera;

import iotc.IotcCamera;
import app.device.DeviceUtils;
import app.home.EzDeviceListTask;
import listener.DialogClickListener;
import listener.OnItemClickListener;
import app.sdk.SdkConfig;
import app.util.DialogUtil;
import app.util.ListDialog;
import app.util.ToastUtil;
import app.util5.AppHelper;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.device.thirdDevice.heyCamera.HeyCameraSetActivity;
import com.sylarex.smartPartner.device.thirdDevice.videogo.deviceMgt.EZDeviceSettingActivity;
import com.gl.DeviceInfo;
import com.gl.RoomInfo;
import com.gl.SlaveStateInfo;
import com.jiale.home.R;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.List;

/**
 * Depends on Global.homeInfo and Global.deviceInfo being set before launch; every lookup and write
 * below uses them.
 */
public class CameraDetailActivity extends BaseActivity {
    /**
     * 删除设备确认弹窗
     *
     * @param messageRes 提示语资源
     */
    private void confirmDelete(int messageRes) {
        DialogUtil.showConfirmDialog(this, messageRes, new DialogClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Setting changed before deleting makes finish() send the deviceInfoChange
                // broadcast, so the device lists are refreshed. The activity then closes, since
                // the device it shows no longer exists.
                super.onClick(dialog, which);
                changed = true;

                Global.soLib.roomHandle.roomDeviceSetDelete(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
                finish();
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    private void showRenameDialog(String currentName) {
        // The input field is prefilled from the name shown on screen, not from currentName. The
        // entered text goes to applyNewName.
        DialogUtil.showInputDialog(this, R.string.text_input_new_name, deviceNameText.getText().toString(), newName -> applyNewName(newName));
    }

    /**
     * Runs on the worker thread started by applyNewName. It reads the name from Global.deviceInfo,
     * so the name must be stored there first. A BaseException is only printed, and the local
     * rename stays in place.
     */
    private static void syncDeviceNameToCloud() {
        try {
            EZOpenSDK sdk = SdkConfig.getSdk();
            DeviceInfo deviceInfo = Global.deviceInfo;
            sdk.setDeviceName(deviceInfo.mCamUID, deviceInfo.mName);
        } catch (BaseException e) {
            e.printStackTrace();
        }
    }

    /**
     * The order is: mark changed, update the shared object, the label and the local store, then
     * push to the cloud. The network call runs off the UI thread so the dialog does not block.
     */
    private void applyNewName(String newName) {
        changed = true;
        Global.deviceInfo.mName = newName;
        deviceNameText.setText(newName);
        Global.soLib.roomHandle.roomDeviceSetUpdate(Global.homeInfo.mHomeId, Global.deviceInfo);
        new Thread(() -> syncDeviceNameToCloud()).start();
    }

    /**
     * Finds the host device by matching mHostDeviceId against every device in the home and takes
     * the first match. If nothing matches, the host label keeps its layout text.
     */
    private void loadHostName() {
        slaveState = Global.soLib.slaveHandle.getSlaveState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        List<DeviceInfo> deviceList = Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId);
        for (DeviceInfo info : deviceList) {
            if (info.mDeviceId == slaveState.mHostDeviceId) {
                hostNameText.setText(info.mName);
                break;
            }

        }
    }

    private void updateDeviceImage() {
        // Subtype 4 gets its own picture; every other subtype shares the default camera image.
        if (Global.deviceInfo.getSubType() != 4) {
            deviceImage.setImageResource(R.drawable.room_shexiangtou);
        } else {
            deviceImage.setImageResource(R.drawable.room_hey_camera);
        }
    }

    /**
     * Read once in initView; it decides both whether admin controls are visible and whether
     * onClick acts on them.
     */
    private boolean isAdmin;
    private RoomInfo room;
    private TextView deviceNameText;
    private LinearLayout settingLayout;
    /**
     * Only set for subtype 0, and only when a camera with the device UID is found; otherwise it
     * stays null.
     */
    private IotcCamera camera;
    private CameraDataListener listener;
    private CommonToolbar toolbar;
    private EZDeviceInfo ezDeviceInfo;
    private TextView connectionStatusText;
    private ImageView deviceImage;
    private TextView hostNameText;
    private TextView roomNameText;
    /**
     * Becomes true after any rename, room move or delete, and is never reset on this screen;
     * finish() reads it.
     */
    private boolean changed;
    /**
     * Loaded lazily on the first room click, then cached for the life of the activity.
     */
    private List<RoomInfo> roomList;
    private SlaveStateInfo slaveState;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * listener callbacks end up updating views on the UI thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what carries either a connection state code or an IOCtrl message type from
            // CameraDataListener; only the three state constants change the label.
            switch (msg.what) {
                case Camera.CONNECTION_STATE_CONNECTING:
                    // A "connecting" report is shown only while the session or channel 0 is not
                    // yet up, so it cannot replace a status that is already connected.
                    if (!camera.isSessionConnected() || !camera.isChannelConnected(0)) {
                        connectionStatusText.setText(R.string.connstus_connecting);
                    }
                    break;
                case Camera.CONNECTION_STATE_CONNECTED:
                    connectionStatusText.setText(R.string.connstus_connected);
                    break;
                case Camera.CONNECTION_STATE_DISCONNECTED:
                    connectionStatusText.setText(R.string.connstus_disconnect);
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

    @Override
    public void finish() {
        super.finish();
        // The refresh happens only if something was edited. For subtype 1 the EZ device list is
        // also reloaded, so the new name or room shows up there.
        if (changed) {
            sendBroadcast(new Intent("deviceInfoChange"));
            if (Global.deviceInfo.mSubType == 1) {
                new EzDeviceListTask(this, null).execute();
            }
        }

    }


    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        connectionStatusText = findViewById(R.id.text_curtain_state);
        deviceImage = findViewById(R.id.dev_img);
        deviceNameText = findViewById(R.id.dev_name);
        roomNameText = findViewById(R.id.room_name);
        hostNameText = findViewById(R.id.host_name);
        settingLayout = findViewById(R.id.text_setting);
        updateDeviceImage();
        loadHostName();
        toolbar.setMainTitle(R.string.text_dev_attribute);

        //查看当前设备所属房间名称
        deviceNameText.setText(Global.deviceInfo.mName);
        // The room label is read from the result with no null check, so the device is expected to
        // resolve to a room.
        room = DeviceUtils.findRoomOfDevice(CameraDetailActivity.this, Global.homeInfo.mHomeId, Global.deviceInfo);
        roomNameText.setText(room.mName);

        //判断设备类型，IOTC摄像头与萤石摄像头共存一个界面，需要不同的界面展示
        switch (Global.deviceInfo.mSubType) {
            // Subtype 0 needs the listener from onCreate to exist before this point, because it is
            // registered with the camera here.
            case 0:
                //IOTC摄像头
                camera = DeviceUtils.findCameraByUid(Global.deviceInfo.mCamUID);
                if (camera != null) {
                    camera.registerIOTCListener(listener);
                    // Connection is started only when no session exists. In that case it connects,
                    // starts channel 0 with the stored account and password, and sends three
                    // AVIOCTRLDEFs requests on that channel. Their replies come back through
                    // receiveIOCtrlData.
                    if (!camera.isSessionConnected()) {
                        camera.connect(Global.deviceInfo.mCamUID);
                        camera.start(0, Global.deviceInfo.mCamAcc, Global.deviceInfo.mCamPwd);
                        camera.sendIOCtrl(0, 808, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
                        camera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
                        camera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
                    }
                }
                break;
            case 4:
                findViewById(R.id.onlineStatusLayout).setVisibility(View.GONE);
                break;
            case 2:
                connectionStatusText.setText(R.string.camera_not_online);
                break;
            case 1:
                //萤石摄像头
                if (EZOpenSDK.getInstance().getEZAccessToken() == null) {
                    connectionStatusText.setText(R.string.connstus_disconnect);
                    ToastUtil.showToastRes(this, R.string.text_request_fial);
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The serial lookup runs on a worker thread and is written to
                            // ezDeviceInfo, which the settings click reads. Until it finishes,
                            // tapping settings for this subtype does nothing.
                            ezDeviceInfo = DeviceUtils.findEzDeviceBySerial(Global.deviceInfo.mCamUID);
                            if (ezDeviceInfo == null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        connectionStatusText.setText(R.string.connstus_disconnect);

                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A status of 1 is shown as connected; any other value is
                                        // shown as disconnected.
                                        if (ezDeviceInfo.getStatus() == 1) {
                                            connectionStatusText.setText(R.string.connstus_connected);
                                        } else {
                                            connectionStatusText.setText(R.string.connstus_disconnect);
                                        }
                                    }
                                });
                            }
                        }
                    }).start();
                }
            default:
                break;
        }
        //判断是否为房屋管理员
        isAdmin = Global.soLib.homeHandle.getHomeAdminIsMe(Global.homeInfo.mHomeId);

        findViewById(R.id.rl_room).setOnClickListener(this);
        findViewById(R.id.rl_dev_name).setOnClickListener(this);
        Button button = findViewById(R.id.btn_del_dev);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(this);
        settingLayout.setVisibility(View.VISIBLE);
        settingLayout.setOnClickListener(this);
        // Both controls are made visible first and hidden again for non-admins. onClick also
        // checks isAdmin, so the room and name rows do nothing for them either.
        if (!isAdmin) {
            button.setVisibility(View.GONE);
            settingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        ListDialog.ListDialogBuilder builder;
        switch (v.getId()) {
            case R.id.rl_room:
                if (!isAdmin) {
                    return;
                }
                // When AppHelper reports devices outside rooms, a default room with id 0 is put at
                // the front. Example: one real room plus such devices gives a list of size 2, so
                // the picker opens.
                if (roomList == null) {
                    roomList = Global.soLib.roomHandle.getRoomList(Global.homeInfo.mHomeId);
                    if (AppHelper.hasDevicesOutsideRooms(roomList)) {
                        RoomInfo defaultRoom = new RoomInfo(0, this.getResources().getString(R.string.text_default_room), 0, "", 0);
                        roomList.add(0, defaultRoom);
                    }
                }
                // With one room or fewer there is nothing to move to, so no dialog is shown.
                if (roomList.size() <= 1) {
                    return;
                }
                builder = new ListDialog.ListDialogBuilder();
                builder
                        .create(this, new CommonAdapter<RoomInfo>(this, R.layout.home_edit_list_item, roomList) {
                            @Override
                            public void convert(ViewHolder holder, RoomInfo elem, int position) {
                                holder.setText(R.id.item_name, elem.mName);
                                // Marks the row whose id matches the device's current room.
                                if (elem.mRoomId == room.mRoomId) {
                                    holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                                } else {
                                    holder.getView(R.id.item_slected).setVisibility(View.GONE);
                                }
                            }
                        }, new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // The picked room becomes current in memory, on screen and in
                                // Global.deviceInfo before it is saved, so finish() broadcasts the
                                // move.
                                room = roomList.get(position);
                                roomNameText.setText(room.mName);
                                Global.deviceInfo.mRoomId = room.mRoomId;
                                changed = true;
                                Global.soLib.roomHandle.roomDeviceSetUpdate(Global.homeInfo.mHomeId, Global.deviceInfo);
                            }
                        })
                        .show();
                break;
            case R.id.btn_del_dev:
                //删除
                if (!isAdmin) {
                    return;
                }
                confirmDelete(R.string.text_delete_this_device);
                break;
            case R.id.rl_dev_name:
                if (!isAdmin) {
                    return;
                }
                showRenameDialog(Global.deviceInfo.mName);
                break;
            case R.id.text_setting:
                switch (Global.deviceInfo.mSubType) {
                    case 0:
                        //IOTC摄像头
                        Global.editCameraDevInfo = Global.deviceInfo;
                        Intent intent = new Intent();
                        intent.setClass(this, AdvancedSettingActivity.class);
                        startActivityForResult(intent, 1101);
                        break;
                    case 1:
                        //萤石摄像头
                        if (ezDeviceInfo != null) {
                            intent = new Intent(this, EZDeviceSettingActivity.class);
                            Bundle bundle = new Bundle();
                            // The settings screen receives the EZ device as a Parcelable inside a
                            // Bundle, stored under the extra name "Bundle".
                            bundle.putParcelable("com.videogo.EXTRA_DEVICE_INFO", ezDeviceInfo);
                            intent.putExtra("Bundle", bundle);
                            this.startActivity(intent);
                        }
                        break;
                    case 4:
                        //Hey摄像头
                        Intent xmIntent = new Intent(this, HeyCameraSetActivity.class);
                        // The Hey settings screen gets the device UID and password as the "hid"
                        // and "psw" extras.
                        xmIntent.putExtra("hid", Global.deviceInfo.mCamUID);
                        xmIntent.putExtra("psw", Global.deviceInfo.mCamPwd);
                        startActivity(xmIntent);
                        break;
                    default:
                        break;
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView, whose findViewById calls need the inflated
        // layout.
        setContentView(R.layout.camera_info_aty);
        listener = new CameraDataListener();
        initView();

    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the camera from delivering more callbacks to this listener once the
        // screen is gone.
        if (camera != null) {
            camera.unregisterIOTCListener(listener);
        }
        // Dropping all queued messages keeps pending status updates from touching the views after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    @Override
    public void onMyReceive(Intent intent) {

    }

    /**
     * Forwards camera callbacks as Handler messages instead of touching views directly. Each
     * callback's result code or IOCtrl type becomes msg.what.
     */
    private class CameraDataListener implements IRegisterIOTCListener {

        /**
         * Frame callbacks are ignored; this screen shows status only, not video.
         */
        @Override
        public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
        }

        @Override
        public void receiveFrameInfo(Camera camera, int avChannel, long bitRate,
                                     int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {
        }

        /**
         * The session result code is passed on as-is, so the handler can match it against the
         * Camera connection state constants.
         */
        @Override
        public void receiveSessionInfo(Camera camera, int resultCode) {
            Bundle bundle = new Bundle();
            Message msg = handler.obtainMessage();
            msg.what = resultCode;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

        @Override
        public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", avChannel);
            Message msg = handler.obtainMessage();
            msg.what = resultCode;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

        @Override
        public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType,
                                      byte[] data) {
            // The IOCtrl type is sent as msg.what, with the channel number and raw payload in the
            // bundle.
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", avChannel);
            bundle.putByteArray("data", data);
            Message msg = handler.obtainMessage();
            msg.what = avIOCtrlMsgType;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

        @Override
        public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf,
                                                  int length, int pFrmSizeW, int pFrmSizeH, byte[] finaybuf, boolean isChn,
                                                  int nReserve1) {

        }
    }


}
