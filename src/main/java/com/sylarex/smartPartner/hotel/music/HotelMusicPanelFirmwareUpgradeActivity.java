/*
 * Finds the music panel over Bluetooth LE and asks it to start a firmware upgrade, then reports
 * progress from status broadcasts. Each resume checks for BLE support and that the adapter is on,
 * then starts a legacy LE scan. The scan callback connects to the first device whose name matches
 * and sets upgradeReady. The update button then sends an OTA start command and arms a 5-second
 * timeout. Status broadcasts handled in onMyReceive cancel that timeout or show dialogs, and
 * finish disconnects and releases the helper.
 */
package com.sylarex.smartPartner.hotel.music;

import app.ble.BleConfigHelper;
import listener.DialogClickListener;
import app.util.DialogUtil;
import app.util.LoadingDialog;
import app.util.ToastUtil;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.sylarex.old.enumdata.AddDevType;
import com.sylarex.smartPartner.BaseActivity;
import com.jiale.home.R;

/**
 * 固件升级
 */
public class HotelMusicPanelFirmwareUpgradeActivity extends BaseActivity {

    /**
     * Created only by the scan callback on the first matching device and null until then, so
     * finish and startUpgrade check it before use.
     */
    private BleConfigHelper otaHelper;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Records that startLeScan was called, so stopScan only calls stopLeScan after a scan really
     * started and bluetoothAdapter was set.
     */
    private boolean scanning = false;
    /**
     * Shared gate between the scan callback and startUpgrade; it is set to true in one place and
     * never reset in this class.
     */
    private boolean upgradeReady = false;
    /**
     * Set once the Bluetooth enable prompt has been shown, so a declined prompt is not shown again
     * on every resume.
     */
    private boolean enableRequested = false;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.updateBtn) {
            startUpgrade();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the system enable prompt with Bluetooth on
        // leads straight to startScan.
        initBluetooth();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Scanning stops whenever the screen is no longer visible; the next onResume starts it
        // again through initBluetooth.
        stopScan();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("HotelMucisPanelFirmware", "onCreate: ");
        setContentView(R.layout.activity_hotel_music_panel_ota_layout);

        // These five status actions are the ones handled by the switch in onMyReceive.
        IntentFilter filter = new IntentFilter();
        filter.addAction("firmwareNoUpgrade");
        filter.addAction("firmwareDownloadStart");
        filter.addAction("firmwareDownloadFail");
        filter.addAction("firmwareInstallStart");
        filter.addAction("firmwareInstallFail");
        registerReceiver(filter);
        initView();
    }

    @Override
    public void finish() {
        super.finish();
        // The helper only exists if a matching panel was seen during scanning.
        if(otaHelper != null) {
            otaHelper.disconnect();
            otaHelper.release();
        }
        // Cancels a pending timeout so it cannot show a toast after the screen has closed.
        handler.removeCallbacks(timeoutTask);
    }

    @Override
    public void initView() {
        Log.e("HotelMucisPanelFirmware", "initView: ");
        Button updateBtn = (Button) findViewById(R.id.updateBtn);
        updateBtn.setOnClickListener(this);
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "firmwareDownloadStart": {
                // A download start means the panel answered the start command, so the 5-second
                // timeout is cancelled and the loading dialog stays up.
                handler.removeCallbacks(timeoutTask);
                LoadingDialog.showIfNotFinishing(this);
                break;
            }
            case "firmwareDownloadFail": {
                LoadingDialog.dismiss();
                // This listener overrides nothing and does not call finish, unlike the
                // install-failure dialog, so the screen stays open and the button can be pressed
                // again.
                DialogUtil.showAlertDialog(this,
                        R.string.text_firmware_download_fail,
                        new DialogClickListener() {},
                        null,
                        false,
                        R.string.text_confirm, R.string.text_cancel);
                break;
            }
            case "firmwareInstallStart": {
                LoadingDialog.showIfNotFinishing(this);
                break;
            }
            case "firmwareInstallFail": {
                // Confirming closes the screen; finish then disconnects and releases the helper.
                DialogUtil.showAlertDialog(this,
                        R.string.text_firmware_install_fail,
                        new DialogClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                finish();
                            }
                        },
                        null,
                        false,
                        R.string.text_confirm, R.string.text_cancel);
                break;
            }
            case "firmwareNoUpgrade": {
                // The no-upgrade reply ends the wait: the loading dialog closes and the timeout is
                // cancelled before the notice appears.
                LoadingDialog.dismiss();
                handler.removeCallbacks(timeoutTask);
                DialogUtil.showAlertDialog(this,
                        R.string.text_no_update,
                        new DialogClickListener() {},
                        null,
                        false,
                        R.string.text_confirm, R.string.text_cancel);
                break;
            }
        }
    }


    /**
     * Any advertiser whose name starts with "jzs-" counts as the panel. The first match builds the
     * helper and connects; upgradeReady then stops later results and lets the update button send.
     */
    final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Devices without a name are skipped; for example, "jzs-01" matches and "JZS-01" does
            // not, because startsWith is case-sensitive.
            if (device.getName() != null && device.getName().startsWith("jzs-")) {  //device名称判断
                if (!upgradeReady) {
                    upgradeReady = true;
                    // The helper is given this activity's handler and the HotelMusicPanel ordinal
                    // as its device type.
                    otaHelper = new BleConfigHelper(HotelMusicPanelFirmwareUpgradeActivity.this, handler, AddDevType.HotelMusicPanel.ordinal());
                    // The connection and the loading dialog only start if prepare returns true.
                    if(otaHelper.prepare()) {
                        LoadingDialog.showIfNotFinishing(HotelMusicPanelFirmwareUpgradeActivity.this);
                        otaHelper.connectDevice(device.getAddress());
                    }
                }
            }
        }
    };


    private void initBluetooth() {
        Log.e("HotelMucisPanelFirmware", "initBlueTooth: ");
        // Without BLE hardware, an alert whose confirm button finishes the screen is shown, and
        // the method returns before the adapter is touched.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            DialogUtil.showAlertDialog(this,
                    R.string.ble_not_supported,
                    new DialogClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            finish();
                        }
                    },
                    null,
                    false,
                    R.string.text_confirm, R.string.text_cancel);
            return;
        }

        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();

        //query bluetooth on
        if (!bluetoothAdapter.isEnabled()) {
            Log.e("HotelMucisPanelFirmware", "initBlueTooth: ! isEnabled");
            // The prompt is shown at most once per activity instance; after that, a disabled
            // adapter only leaves the screen idle on resume.
            if (enableRequested) {
                return;
            }
            enableRequested = true;
            Intent enableAdapterIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // The result code is not read here; the next onResume calls initBluetooth again and
            // scans if Bluetooth is now on.
            startActivityForResult(enableAdapterIntent, 1102);
        } else  {
            Log.e("HotelMucisPanelFirmware", "initBlueTooth: isEnabled");
            // Scanning restarts on each resume; once upgradeReady is set, the callback ignores
            // every result.
            startScan();
        }
    }

    /**
     * Shows a toast and closes the loading dialog. The BLE link is left as it is when it fires.
     */
    Runnable timeoutTask = HotelMusicPanelFirmwareUpgradeActivity.this::showTimeoutDialog;

    private void startUpgrade() {
        // Clicks do nothing until a panel has been found and a helper created.
        if (upgradeReady && otaHelper != null) {
            // The command is a JSON object with msgType "OTA" and data "start", sent over the BLE
            // link.
            String json = "{\"msgType\": \"OTA\",\"msgDate\": {\"data\": \"start\"}}";
            Log.e("HotelMucisPanelFirmware", "onClick: json = " + json);
            otaHelper.sendJson(json);
            LoadingDialog.showIfNotFinishing(this);
            // After 5000 ms timeoutTask runs unless a firmwareDownloadStart or firmwareNoUpgrade
            // broadcast removes it first.
            handler.postDelayed(timeoutTask, 5000L);
        }
    }

    private void showTimeoutDialog() {
        LoadingDialog.dismiss();
        ToastUtil.showToastRes(this, R.string.text_net_out_time);
    }

    private void startScan() {
        Log.e("HotelMucisPanelFirmware", "startScan: ");
        // The adapter is still null if initBluetooth returned early for missing BLE support.
        if (bluetoothAdapter != null) {
            scanning = true;
            bluetoothAdapter.startLeScan(scanCallback);
        }
    }

    public void stopScan() {
        // Without this guard, stopLeScan would be called on each onStop even when no scan was ever
        // started.
        if (scanning) {
            scanning = false;
            bluetoothAdapter.stopLeScan(scanCallback);
        }
    }



}
