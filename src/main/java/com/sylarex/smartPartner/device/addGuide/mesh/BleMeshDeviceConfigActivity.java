/*
 * Connects to a BLE device passed in the launching intent and runs a two-step setup over a
 * two-page pager: the first page sends Wi-Fi credentials and the second sends a home name. Each
 * outgoing JSON message is cut into framed chunks kept in configDataList.
 * sendBleConfigDataWithSplit writes the first chunk, and the raw GATT write callback writes each
 * next one by advancing writeIndex. Incoming notification frames are reassembled in splitData by
 * index and handed to handleDeviceResponse, which acts on the "link" and "setHome" replies.
 * dataService and dataCharacteristic are filled only when services are discovered, so sends depend
 * on connectDevice having reached that state. Handler runnables and a 60 s countdown drive the
 * timeouts.
 */
package com.sylarex.smartPartner.device.addGuide.mesh;

import app.util.DialogUtil;
import app.util.LoadingDialog;
import app.util.ToastUtil;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import cn.wandersnail.ble.EventObserver;
import cn.wandersnail.ble.Connection;
import cn.wandersnail.ble.Request;
import cn.wandersnail.ble.RequestBuilderFactory;
import cn.wandersnail.ble.RequestType;
import cn.wandersnail.ble.WriteCharacteristicBuilder;
import cn.wandersnail.ble.WriteOptions;
import cn.wandersnail.ble.Device;
import cn.wandersnail.ble.EasyBLE;

import com.sylarex.old.adapter.FragmentAdapter;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonViewPager;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.global.been.BleConfigData;
import com.gl.ActionFullType;
import com.gl.DeviceBaseInfo;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.SylarexType;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import app.setup.BlueMeshNameFragment;
import app.setup.WifiSetFragment;

import cn.wandersnail.ble.callback.MtuChangeCallback;

import listener.DialogClickListener;

import cn.wandersnail.commons.observer.Observe;

import cn.wandersnail.commons.poster.Tag;
import cn.wandersnail.commons.poster.RunOn;
import cn.wandersnail.commons.poster.ThreadMode;

import cn.wandersnail.commons.util.StringUtils;
import device.util.ConfigJsonBuilder;

/**
 * Implements EventObserver so EasyBLE delivers notifications, write results and state changes
 * here; the two fragment listeners receive the button actions from the pager pages.
 */
public class BleMeshDeviceConfigActivity extends BaseActivity implements EventObserver, WifiSetFragment.OnConfigWifiListener,
        BlueMeshNameFragment.OnHomeSetListener {
    /**
     * Read from the "device" intent extra in onCreate and used for connecting, the
     * connection-state check in onResume and releasing the connection.
     */
    private Device device;
    private Connection connector;
    /**
     * Both stay null until SERVICE_DISCOVERED finds a matching service and characteristic;
     * onStartConfigWifi refuses to send while either is null.
     */
    private BluetoothGattService dataService;
    private BluetoothGattCharacteristic dataCharacteristic;
    /**
     * Reassembly buffer for one incoming message, sized from the split count of its first fragment
     * and set back to null once the message is complete.
     */
    private String[] splitData = null;
    private CommonViewPager viewPager;
    private FragmentAdapter fragmentAdapter;
    private WifiSetFragment wifiConfigFragment;
    private BlueMeshNameFragment homeSetFragment;
    private List<Fragment> fragments;
    /**
     * Posted with 60 s for the Wi-Fi step and 10 s for the home step, and removed when a reply
     * with a state arrives.
     */
    Runnable timeoutRunnable = () -> showFailedPage();
    /**
     * Posted 5 s after each connect attempt and removed on CONNECTED, so only a connection that
     * stalls shows the failure toast.
     */
    Runnable connectTimeoutRunnable = () -> showConnectFailed();

    /**
     * Advanced on the GATT callback thread and reset on the sending thread, hence volatile.
     */
    private volatile int writeIndex = 0;
    /**
     * Chunks of the message currently being sent; cleared at the start of every new send.
     */
    private List<BleConfigData> configDataList = new ArrayList<>();
    /**
     * Incremented once per outgoing message and written as a byte, so 128 is sent as -128.
     */
    private int packageId = 0;
    /**
     * Saved by onStartHomeSet and used as the name of the device record when the "setHome" reply
     * is ok.
     */
    private String deviceName = "";

    /**
     * Taken from the "link" reply; it identifies the device in the host-list match and in the
     * stored device record.
     */
    private String md5 = "";
    /**
     * Set on CONNECTED and refreshed from the device in onResume; the Wi-Fi step checks it before
     * sending.
     */
    private boolean connected = false;

    /**
     * Counts 60 s in 1 s ticks and shows whole seconds left in the loading dialog, e.g. 45999 ms
     * left gives 45999 / 1000 = 45, so "45s" is appended to the text.
     */
    private final CountDownTimer configTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            LoadingDialog.updateMessage(
                    getResources().getString(R.string.text_ble_mesh_configing) + millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {

        }
    };

    /**
     * Called from onCreate and from the reconnect dialog, so each retry registers the observer
     * again and posts another 5 s connect timeout.
     */
    private void connectDevice() {
        EasyBLE.getInstance().registerObserver(this);
        LoadingDialog.showIfNotFinishing(this);
        handler.postDelayed(connectTimeoutRunnable, 5000);
        connector = EasyBLE.getInstance().connect(device);
        if (connector != null) {
            // A raw GATT callback is used so every completed chunk write can trigger the next one
            // in order.
            connector.setBluetoothGattCallback(new BluetoothGattCallback() {
                @Override
                public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                                  int status) {
                    Log.d("BleMeshDeviceConfigAct", "原始写入数据：" + StringUtils.toHex(characteristic.getValue()));
                    // On any other status writeIndex stays put and no further chunk is sent,
                    // leaving the reply to the pending timeout.
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        try {
                            // Sleeps 200 ms on the callback thread between chunks to pace them for
                            // the device.
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // send the next split packet once the previous one is written
                        writeIndex++;
                        // Stops after the last chunk: with 3 chunks, the write of index 2 moves
                        // writeIndex to 3 and nothing more is sent.
                        if (writeIndex < configDataList.size()) {
                            writeData(configDataList.get(writeIndex).getValues(), dataCharacteristic);
                        }
                    }
                }

            });
        }
    }

    /**
     * Runs from timeoutRunnable when no reply with a state arrives in time.
     */
    private void showFailedPage() {

        LoadingDialog.dismiss();
        startActivity(new Intent(this, BleMeshDeviceConfigFailedActivity.class));
        finish();
    }

    /**
     * Only a toast; the activity stays open, and the Wi-Fi button later offers a reconnect dialog.
     */
    private void showConnectFailed() {
        ToastUtil.showToastRes(this, R.string.text_not_connect_device);
        LoadingDialog.dismiss();
    }

    /**
     * Dispatches on the "act" key of a reassembled message; malformed JSON is only logged.
     */
    private void handleDeviceResponse(String jsonStr) {
        Log.e("BleMeshDeviceConfigAct", "dataReceiver: jsonStr = " + jsonStr);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (!jsonObject.isNull("act")) {
                String act = jsonObject.getString("act");
                if (TextUtils.equals(act, "link")) {
                    if (!jsonObject.isNull("state")) {
                        // Any "link" reply that carries a state ends the wait, whether the state
                        // is ok or not.
                        configTimer.cancel();
                        LoadingDialog.dismiss();
                        handler.removeCallbacks(timeoutRunnable);
                        String state = jsonObject.getString("state");
                        String md5 = jsonObject.optString("md5");
                        // optBoolean yields false when "home" is absent, which leads to the
                        // home-name page.
                        boolean isHome = jsonObject.optBoolean("home");
                        this.md5 = md5;
                        if (TextUtils.equals(state, "ok")) {
                            // "home" true means the device is already bound; comparing its md5
                            // case-insensitively with the hosts of the current home picks which
                            // message to show.
                            if (isHome) {
                                boolean isCurrentHome = false;
                                List<DeviceInfo> hostList =
                                        Global.soLib.roomHandle.getHostList(Global.homeInfo.mHomeId);
                                for (int j = 0; j < hostList.size(); j++) {
                                    if (TextUtils.equals(md5.toLowerCase(), hostList.get(j).mMd5.toLowerCase())) {
                                        isCurrentHome = true;
                                        break;
                                    }
                                }

                                // Only the confirm button has a listener: it releases the
                                // connection, broadcasts "deviceHomeSetOk" so the scan screen
                                // closes too, and finishes.
                                DialogUtil.showConfirmDialog(this, isCurrentHome ? getString(R.string.text_config_successed_and_dev_has_already_in_this_home) :
                                                getString(R.string.text_config_successed_and_dev_has_already_in_other_home)
                                        , new DialogClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                super.onClick(dialog, which);
                                                dialog.dismiss();
                                                unregisterListeners();
                                                sendBroadcast(new Intent("deviceHomeSetOk"));
                                                finish();
                                            }
                                        }, null, false, R.string.text_confirm, R.string.text_cancel);
                            } else {
                                // An unbound device moves on to the home-name page.
                                viewPager.setCurrentItem(1);
                            }
                        } else {
                            // Any state other than "ok" opens the failure screen; onDestroy then
                            // releases the connection.
                            startActivity(new Intent(this, BleMeshDeviceConfigFailedActivity.class));
                            finish();
                        }
                    }
                } else if (TextUtils.equals(act, "setHome")) {
                    if (!jsonObject.isNull("state")) {
                        String state = jsonObject.getString("state");
                        if (TextUtils.equals(state, "ok")) {
                            int roomId = Global.currentRoom == null ? 0 : Global.currentRoom.mRoomId;
                            // The record takes md5 from the earlier "link" reply and deviceName
                            // from onStartHomeSet, so it relies on the link step having run first.
                            DeviceBaseInfo info = new DeviceBaseInfo(0, deviceName, DeviceMainType.SYLAREX, md5,
                                    SylarexType.THINKER_BLE.ordinal(), 0, "", "", "",
                                    roomId, 0);
                            // Inserts the new device record into the current home.
                            Global.soLib.roomHandle.roomDeviceSet(Global.homeInfo.mHomeId, ActionFullType.INSERT,
                                    info);
                            sendBroadcast(new Intent("deviceHomeSetOk"));
                            LoadingDialog.dismiss();
                            handler.removeCallbacks(timeoutRunnable);
                            ToastUtil.showToastRes(this, R.string.text_operate_success);
                            unregisterListeners();
                            sendBroadcast(new Intent("deviceHomeSetOk"));
                            finish();
                        } else {
                            LoadingDialog.dismiss();
                            handler.removeCallbacks(timeoutRunnable);
                            ToastUtil.showToastRes(this, R.string.text_operate_fail);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached from both success paths and from onDestroy, so it can run twice for one activity.
     */
    private void unregisterListeners() {
        EasyBLE.getInstance().unregisterObserver(this);
        EasyBLE.getInstance().releaseConnection(device);
    }

    /**
     * Page 0 is the Wi-Fi form and page 1 the home-name form; only handleDeviceResponse moves the
     * pager to page 1.
     */
    @Override
    public void initView() {
        viewPager = findViewById(R.id.viewpager);
        fragments = new ArrayList<>();
        wifiConfigFragment = new WifiSetFragment();
        wifiConfigFragment.setListener(this);
        fragments.add(wifiConfigFragment);
        homeSetFragment = new BlueMeshNameFragment();
        homeSetFragment.setListener(this);
        fragments.add(homeSetFragment);
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setScanScroll(false);
        viewPager.setAdapter(fragmentAdapter);
        viewPager.setCurrentItem(0);
    }

    /**
     * Incoming frames mirror the outgoing layout: byte 1 package id, byte 2 split count, byte 3
     * index, payload from byte 5; byte 4 is not read, and the payload is everything after the
     * header, trimmed.
     */
    @Override
    public void onCharacteristicChanged(Device device, UUID service, UUID characteristic, byte[] value) {
        Log.i("BleMeshDeviceConfigAct", "onCharacteristicChanged!");
        // Anything shorter than the 5-byte header is ignored.
        if (value == null || value.length < 5) {
            return;
        }
        byte packId = value[1];
        byte splitSize = value[2];
        byte splitIndex = value[3];
        Log.i("BleMeshDeviceConfigAct", "onCharacteristicChanged! pkgId = " + packId
                + " ; splitNum = " + splitSize + " ; index =" + splitIndex);
        // The count and index are signed bytes, so values above 127 read as negative and the frame
        // is dropped.
        if (splitSize <= 0 || splitIndex < 0) {
            return;
        }
        byte[] payload = new byte[value.length - 5];
        System.arraycopy(value, 5, payload, 0, value.length - 5);
        String data = new String(payload).trim();
        Log.i("BleMeshDeviceConfigAct", "onCharacteristicChanged! 接收到数据 ： " + data);
        // Sized only on the first fragment of a message; later fragments reuse the array and their
        // count byte is not compared.
        if (splitData == null) {
            splitData = new String[splitSize];
        }
        // An index beyond the buffer is dropped without touching the stored parts.
        if (splitIndex >= splitData.length) {
            return;
        }
        splitData[splitIndex] = data;
        // Complete when every slot is non-empty; fragments arriving as 0, 2, 1 complete the
        // message on the third.
        boolean hasCompletePackage = true;
        for (int i = 0; i < splitData.length; ++i) {
            if (TextUtils.isEmpty(splitData[i])) {
                hasCompletePackage = false;
                break;
            }
        }
        if (hasCompletePackage) {
            String dataStr = "";
            for (int i = 0; i < splitData.length; ++i) {
                // Joined in index order, whatever order the fragments arrived in.
                dataStr += splitData[i];
            }
            Log.e("BleMeshDeviceConfigAct", "onCharacteristicChanged: 接收到的完整数据：" + dataStr);
            handleDeviceResponse(dataStr);
            // Reset so the next message sizes a new buffer from its own first fragment.
            splitData = null;
        }
    }

    @Override
    public void onCharacteristicWrite(Request request, byte[] value) {
        byte[] payload = new byte[value.length - 5];
        System.arraycopy(value, 5, payload, 0, value.length - 5);
        Log.d("BleMeshDeviceConfigAct", "成功写入：" + new String(payload).trim());
    }

    @Observe
    @RunOn(ThreadMode.MAIN)
    @Tag("onConnectionStateChanged")
    public void onConnectionStateChanged(Device device) {
        Log.e("BleMeshDeviceConfigAct", "onConnectionStateChanged: " + device.getConnectionState().name());
        switch (device.getConnectionState()) {
            // Picks the first service whose UUID contains "ffe0" that has a characteristic whose
            // UUID contains "ffe1"; a service without one is skipped and the search continues.
            case SERVICE_DISCOVERED:
                List<BluetoothGattService> gattServices = connector.getGatt().getServices();
                for (BluetoothGattService gattService : gattServices) {
                    String serverUuid = gattService.getUuid().toString();
                    Log.e("BleMeshDeviceConfigAct", "getReadAndWriteAndMd5Characteristic: serverUuid = " + serverUuid);
                    if (serverUuid.toLowerCase().contains("ffe0")) {
                        dataService = gattService;
                        List<BluetoothGattCharacteristic> bgcs = gattService.getCharacteristics();
                        for (BluetoothGattCharacteristic bgc : bgcs) {
                            String cUuid = bgc.getUuid().toString();
                            Log.e("BleMeshDeviceConfigAct", " cUuid:" + cUuid);
                            if (cUuid.toLowerCase().contains("ffe1")) {
                                dataCharacteristic = bgc;
                                break;
                            }
                        }
                        if (dataCharacteristic != null) {
                            break;
                        }
                    }
                }
                // Asks for an MTU of 503; writeData sizes its pieces from the MTU the connection
                // ends up with.
                EasyBLE.getInstance().getConnection(device).execute(new RequestBuilderFactory().getChangeMtuBuilder(503).setCallback(new MtuChangeCallback() {
                })
                        .build());
                break;
            // Only this state clears the connect timeout and the loading dialog.
            case CONNECTED:
                connected = true;
                LoadingDialog.dismiss();
                handler.removeCallbacks(connectTimeoutRunnable);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_mesh_device_config);
        // The device must come in the intent, since connectDevice and onResume use it without
        // checks.
        device = getIntent().getParcelableExtra("device");
        initView();
        connectDevice();
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown and releases the BLE connection and observer so nothing calls back
        // into a finished activity.
        super.onDestroy();
        configTimer.cancel();
        unregisterListeners();
    }


    @Observe
    public void onNotificationChanged(Request request, boolean status) {
        if (request.getType() == RequestType.SET_NOTIFICATION) {
            Log.d("BleMeshDeviceConfigAct", status ? "通知开启了" : "通知关闭了");
        } else {
            Log.d("BleMeshDeviceConfigAct", status ? "Indication开启了" : "Indication关闭了");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume from the device's current state, so a connection kept while
        // paused still counts.
        this.connected = device.isConnected();
    }

    @Override
    public void onStartConfigWifi(String ssid, String password) {
        if (!connected || dataService == null || dataCharacteristic == null) {
            DialogUtil.showConfirmDialog(this, getResources().getString(R.string.text_not_connect_device),
                    new DialogClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            connectDevice();
                        }
                    },
                    null,
                    true, R.string.text_reconnect, R.string.text_cancel);
        } else {
            String json = ConfigJsonBuilder.buildLinkJson(ssid, password);
            sendBleConfigDataWithSplit(json);
            LoadingDialog.show(this, false);
            handler.postDelayed(timeoutRunnable, 60 * 1000);
            configTimer.start();
        }
    }

    @Override
    public void onStartHomeSet(String name) {
        deviceName = name;
        String json = ConfigJsonBuilder.buildSetHomeJson(name, Global.homeInfo.mHomeId);
        Log.e("BleMeshDeviceConfigAct", "onClick: json = " + json);
        sendBleConfigDataWithSplit(json);
        LoadingDialog.show(this, false);
        handler.postDelayed(timeoutRunnable, 10 * 1000);
    }

    /**
     * Frames JSON for the device. Example: 120 bytes gives 3 chunks of 51, 51 and 18 bytes, each
     * sent as 5 header bytes plus payload, so 56, 56 and 23 bytes.
     */
    public void sendBleConfigDataWithSplit(String jsonStr) {
        packageId++;
        configDataList.clear();
        Log.w("BleMeshDeviceConfigAct", "json length: " + jsonStr.length());
        byte[] data = jsonStr.getBytes();
        Log.e("BleMeshDeviceConfigAct", "sendBleConfigDataWithSplit: data.length = " + data.length);
        // Rounds up: 102 bytes gives exactly 2 chunks, 103 gives 3.
        int splitSize = (data.length % 51) == 0 ? data.length / 51 : data.length / 51 + 1;
        for (int i = 0; i < splitSize; i++) {
            int len;
            // A single chunk carries the whole payload, which is at most 51 bytes.
            if (splitSize > 1) {
                if (splitSize - 1 == i) {//last one
                    len = data.length - i * 51;
                } else {
                    len = 51;
                }
            } else {
                len = data.length;
            }
            Log.e("BleMeshDeviceConfigAct", "sendBleConfigDataWithSplit: len = " + len);
            // header: 0x55, package id, split count, split index, payload length
            byte[] sendData = new byte[len + 5];
            sendData[0] = 0x55;
            sendData[1] = (byte) packageId;
            sendData[2] = (byte) splitSize;
            sendData[3] = (byte) i;
            // The length fits a byte because a chunk never exceeds 51 bytes.
            sendData[4] = (byte) len;
            // Chunk i starts at byte i * 51 of the encoded JSON.
            System.arraycopy(data, i * 51, sendData, 5, len);

            BleConfigData configData = new BleConfigData();
            configData.setValues(sendData);
            configDataList.add(configData);
        }
        // Reset before the first write so the callback chain counts this message from 0.
        writeIndex = 0;
        // Notifications are switched on before each message so the device's reply reaches
        // onCharacteristicChanged.
        enableNotification(dataService, dataCharacteristic, true);
        // Only the first chunk is written here; the GATT write callback sends the rest.
        writeData(configDataList.get(0).getValues(), dataCharacteristic);
    }


    private void enableNotification(BluetoothGattService service, BluetoothGattCharacteristic characteristic,
                                    boolean enable) {
        new RequestBuilderFactory().getSetNotificationBuilder(service.getUuid(), characteristic.getUuid(), enable).build().execute(connector);
    }

    /**
     * Uses write-without-response when the characteristic supports it. Pieces are MTU minus the
     * 3-byte ATT header: with a 503 MTU a 56-byte chunk goes in one write, with the default 23 it
     * goes as 20, 20 and 16 bytes.
     */
    private void writeData(byte[] data, BluetoothGattCharacteristic characteristic) {
        Log.d("EasyBLE", "开始写入，长度 = " + data.length);
        WriteCharacteristicBuilder builder = new RequestBuilderFactory().getWriteCharacteristicBuilder(dataService.getUuid(), characteristic.getUuid(), data);
        boolean canWriteNoRsp = connector.hasProperty(dataService.getUuid(), characteristic.getUuid(),
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE);
        int writeType = canWriteNoRsp ? BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                : BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT;
        builder.setWriteOptions(new WriteOptions.Builder().setPackageSize(connector.getMtu() - 3).setPackageWriteDelayMillis(5).setRequestWriteDelayMillis(10).setWaitWriteResult(true).setWriteType(writeType).build());
        builder.build().execute(connector);
    }

}
