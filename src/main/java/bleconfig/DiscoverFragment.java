/*
 * Scans for BLE devices and lists each one once, by name or address. A tap stops the scan and
 * connects to the picked device through a new BleConfigHelper stored on BleConfigAty. When the
 * helper posts MSG_READY to the main-thread handler, the SSID and password from setRouter are
 * built into JSON and sent. BleConfigAty holds the shared state: the Bluetooth adapter, chosen
 * device, helper and device type.
 */
package bleconfig;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarex.smartPartner.BaseFragment;
import com.sylarex.smartPartner.device.addGuide.location.BleConfigAty;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

import app.ble.BleConfigHelper;
import app.util.LoadingDialog;
import device.util.ConfigJsonBuilder;

/**
 * Page 1 of the Bluetooth setup: lists the BLE devices nearby; the one picked is connected and
 * sent the router's SSID and password. Its "ok" reply (BlueToothConfigOk) lets BleConfigAty look
 * for it on the network.
 */
public class DiscoverFragment extends BaseFragment {
    /**
     * devices and names are parallel lists filled together, so a row's position is also an index
     * into devices.
     */
    private final List<BluetoothDevice> devices = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> listAdapter;
    private TextView tipText;
    private BluetoothLeScanner scanner;
    private String ssid = "";
    private String password = "";

    /**
     * Bound to the main looper, so helper messages are handled on the UI thread. Every message
     * code except MSG_READY is ignored.
     */
    private final Handler helperHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == BleConfigHelper.MSG_READY) {
                ((BleConfigAty) mActivity).bleHelper.sendWifiConfig(ConfigJsonBuilder.buildWifiJson(ssid, password));
            }
        }
    };

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            // BluetoothDevice equality compares addresses, so repeat advertisements from the same
            // device add no second row.
            if (devices.contains(device)) {
                return;
            }
            String name = device.getName();
            devices.add(device);
            // A device with no name is listed by its hardware address.
            names.add(TextUtils.isEmpty(name) ? device.getAddress() : name);
            listAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.frag_ble_discover, null);
    }

    @Override
    protected void initViews(View rootView) {
        tipText = rootView.findViewById(R.id.tipTv);
        ListView listView = rootView.findViewById(R.id.device_list);
        listAdapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this::onDeviceClick);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View view) {
        // rows are picked through the list's item listener
    }

    void setRouter(String ssid, String password) {
        this.ssid = ssid;
        this.password = password;
    }

    void startScan() {
        BleConfigAty aty = (BleConfigAty) mActivity;
        scanner = aty.bluetoothAdapter == null ? null : aty.bluetoothAdapter.getBluetoothLeScanner();
        // With no adapter or no scanner, nothing is scanned and the tip text stays as it was.
        if (scanner == null) {
            return;
        }
        tipText.setText(R.string.text_searching_device);
        // No filters are given, so every advertising device nearby is reported.
        scanner.startScan(scanCallback);
    }

    private void stopScan() {
        if (scanner != null) {
            scanner.stopScan(scanCallback);
            // Clearing scanner makes a second stopScan, such as from onDestroy after a pick, do
            // nothing.
            scanner = null;
        }
    }

    private void onDeviceClick(AdapterView<?> parent, View view, int position, long id) {
        stopScan();
        BleConfigAty aty = (BleConfigAty) mActivity;
        aty.bluetoothDevice = devices.get(position);
        // Any helper from an earlier pick is released before the new one replaces it.
        if (aty.bleHelper != null) {
            aty.bleHelper.release();
        }
        aty.bleHelper = new BleConfigHelper(aty, helperHandler, aty.devType);
        // If prepare fails, no dialog is shown and no connection is made, though the device stays
        // recorded on the activity.
        if (aty.bleHelper.prepare()) {
            LoadingDialog.showIfNotFinishing(aty);
            aty.bleHelper.connectDevice(aty.bluetoothDevice.getAddress());
        }
    }

    @Override
    public void onDestroy() {
        stopScan();
        BleConfigAty aty = (BleConfigAty) mActivity;
        // The helper belongs to the activity, so it is released here to stop the connection
        // outliving this page. mActivity may already be null.
        if (aty != null && aty.bleHelper != null) {
            aty.bleHelper.release();
        }
        super.onDestroy();
    }
}
