/*
 * Scans for BLE devices while animating a "searching" label for up to five minutes, and offers the
 * first device whose name starts with "glbt0" in a bottom sheet. scanFound lets only one sheet
 * show at a time: confirming clears it so the next match can appear, while any other dismissal
 * stops the scan and the timer. Before scanning it checks for BLE support and asks to switch
 * Bluetooth on, resuming in onActivityResult. The screen closes itself when the setup screen
 * broadcasts "deviceHomeSetOk".
 */
package com.sylarex.smartPartner.device.addGuide.mesh;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;

import app.util.DialogUtil;

import cn.wandersnail.ble.Device;
import cn.wandersnail.ble.EasyBLE;

import com.sylarex.smartPartner.BaseActivity;
import com.jiale.home.R;

import app.bottomsheet.BleDiscoverSheet;

import cn.wandersnail.ble.callback.ScanListener;

import listener.DialogClickListener;

public class BleMeshDeviceScanActivity extends BaseActivity {
    /**
     * Grows on every tick; dotCount % 4 cycles the dots 1, 2, 3, 0.
     */
    private int dotCount = 0;
    private TextView searchText;
    /**
     * Set when a sheet is shown and cleared only when the sheet is confirmed.
     */
    private boolean scanFound = false;
    /**
     * Ticks each second to animate the label; after five minutes stopSearch runs.
     */
    private CountDownTimer searchTimer
            = new CountDownTimer(5 * 60 * 1000, 1000) {
        @Override
        public void onFinish() {
            stopSearch();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            updateSearchText();
        }
    };

    /**
     * Cancels the timer and shows the result text; it does not stop the BLE scan.
     */
    private void stopSearch() {
        searchTimer.cancel();
        searchText.setText(R.string.text_search_result);
    }

    /**
     * With dotCount 5 the label gets 5 % 4 = 1 dot.
     */
    private void updateSearchText() {
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.text_searching_device));
        dotCount++;
        for (int i = 0; i < dotCount % 4; i++) {
            sb.append(".");
        }
        searchText.setText(sb.toString());
    }

    /**
     * Checks run in order: BLE support (finishes on confirm), then Bluetooth on, then start the
     * label timer and the scan.
     */
    private void startScan() {
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            DialogUtil.showConfirmDialogRes(this, R.string.ble_not_supported, new DialogClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            finish();
                        }
                    }, null,
                    false, R.string.text_confirm, R.string.text_cancel);
            return;
        }
        // When Bluetooth is off, it asks the user to enable it. onActivityResult re-enters here
        // only when the user accepts, so a refusal leaves the scan unstarted.
        if (!EasyBLE.getInstance().isBluetoothOn()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 1102);
            return;
        }
        searchText.setText(R.string.text_searching_device);
        searchTimer.start();
        EasyBLE.getInstance().addScanListener(scanCallback);
        EasyBLE.getInstance().startScan();
    }

    /**
     * Confirming keeps the scan running and allows the next match to open a sheet; any other
     * dismissal stops scanning and the label timer.
     */
    private void onDeviceDialogDismiss(boolean isConfirm) {
        if (isConfirm) {
            Log.e("BleMeshDeviceScanActivi", "onDismiss: 11111");
            scanFound = false;
        } else {
            Log.e("BleMeshDeviceScanActivi", "onDismiss: 2222");
            EasyBLE.getInstance().stopScan();
            EasyBLE.getInstance().removeScanListener(scanCallback);
            searchTimer.cancel();
        }
    }

    private void showDeviceDialog(Device device) {
        new BleDiscoverSheet(device, this::onDeviceDialogDismiss)
                .showDialog(this);
    }
    private ScanListener scanCallback = new ScanListener() {
        @Override
        public void onScanStart() {

        }

        @Override
        public void onScanError(int errorCode, String message) {

        }

        @Override
        public void onScanResult(Device device, boolean brandNewDevice) {
            Log.e("BleMeshDeviceScanActivi", "onScanResult: device.getName() = " + device.getName()
                    + " ； device.getAddress() = " + device.getAddress());
            // Only names starting with "glbt0" are offered, and only while no sheet is showing.
            if (device.getName().startsWith("glbt0") && !scanFound) {
                scanFound = true;
                showDeviceDialog(device);
            }

        }

        @Override
        public void onScanStop() {

        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1102 is the request code used by startScan; any other result leaves the scan unstarted.
        if (requestCode == 1102 && resultCode == RESULT_OK) {
            startScan();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_mesh_device_scan);
        IntentFilter filter = new IntentFilter();
        filter.addAction("deviceHomeSetOk");
        // Listens for "deviceHomeSetOk" so this screen closes once setup finishes.
        registerReceiver(filter);
        searchText = findViewById(R.id.searchTv);
        startScan();
    }

    @Override
    protected void onDestroy() {
        // Stops the scan and timer so no result or tick reaches a destroyed activity.
        EasyBLE.getInstance().stopScan();
        EasyBLE.getInstance().removeScanListener(scanCallback);
        searchTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "deviceHomeSetOk":
                finish();
                break;
        }
    }
}
