// Stand-in for EasyBLE (cn.wandersnail.ble), a BLE library not served by Maven Central:
// scans with the phone's BLE scanner, connects through BluetoothGatt and tells the registered
// observers, on the main thread, what happens.
package cn.wandersnail.ble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.wandersnail.ble.callback.ScanListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class EasyBLE {
    private static EasyBLE instance;

    private final List<EventObserver> observers = new ArrayList<>();
    private final List<ScanListener> scanListeners = new ArrayList<>();
    private final Map<String, ConnectionImpl> connections = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private boolean logEnabled;
    private boolean scanning;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            Device device = new Device(result.getDevice());
            for (ScanListener listener : new ArrayList<>(scanListeners)) {
                // Every advertisement gives a new Device, and the second argument is always false
                // here, where EasyBLE reports whether the system already holds a connection to the
                // device.
                listener.onScanResult(device, false);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            scanError(errorCode, "scan failed");
        }
    };

    public static synchronized EasyBLE getInstance() {
        if (instance == null) {
            instance = new EasyBLE();
        }
        return instance;
    }

    public void initialize(Application application) {
        // Only stores the context that connect needs; unlike EasyBLE, nothing listens for the
        // adapter turning on or off.
        context = application;
    }

    public void setLogEnabled(boolean enabled) {
        // Kept but never read: this stub logs nothing.
        logEnabled = enabled;
    }

    public boolean isBluetoothOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void registerObserver(EventObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterObserver(EventObserver observer) {
        observers.remove(observer);
    }

    public void addScanListener(ScanListener listener) {
        if (!scanListeners.contains(listener)) {
            scanListeners.add(listener);
        }
    }

    public void removeScanListener(ScanListener listener) {
        scanListeners.remove(listener);
    }

    private void scanError(int code, String message) {
        for (ScanListener listener : new ArrayList<>(scanListeners)) {
            listener.onScanError(code, message);
        }
    }

    public void startScan() {
        if (scanning) {
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            scanError(1, "Bluetooth is off");
            return;
        }
        try {
            // No scan settings, filters or timeout, so the scan runs until stopScan, while EasyBLE
            // stops after its configured scan period.
            scanner.startScan(scanCallback);
        } catch (SecurityException e) {
            scanError(2, "no permission to scan");
            return;
        }
        scanning = true;
        for (ScanListener listener : new ArrayList<>(scanListeners)) {
            listener.onScanStart();
        }
    }

    public void stopScan() {
        if (!scanning) {
            return;
        }
        scanning = false;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner != null) {
            try {
                scanner.stopScan(scanCallback);
            } catch (SecurityException ignored) {
                // scanning stops with the permission anyway
            }
        }
        for (ScanListener listener : new ArrayList<>(scanListeners)) {
            listener.onScanStop();
        }
    }

    public Connection connect(Device device) {
        if (device == null || context == null) {
            return null;
        }
        ConnectionImpl connection = connections.get(device.getAddress());
        // An existing connection is returned as it is, even when disconnected; nothing reconnects
        // on its own and SCANNING_FOR_RECONNECTION is never set, unlike EasyBLE.
        if (connection == null) {
            connection = new ConnectionImpl(this, device);
            connections.put(device.getAddress(), connection);
            connection.connect(context);
        }
        return connection;
    }

    public Connection getConnection(Device device) {
        return device == null ? null : connections.get(device.getAddress());
    }

    public void releaseConnection(Device device) {
        if (device == null) {
            return;
        }
        ConnectionImpl connection = connections.remove(device.getAddress());
        if (connection != null) {
            connection.release();
        }
    }

    void stateChanged(Device device, ConnectionState state) {
        device.connectionState = state;
        mainHandler.post(() -> {
            for (EventObserver observer : new ArrayList<>(observers)) {
                observer.onConnectionStateChanged(device);
            }
        });
    }

    void characteristicChanged(Device device, UUID service, UUID characteristic, byte[] value) {
        mainHandler.post(() -> {
            for (EventObserver observer : new ArrayList<>(observers)) {
                observer.onCharacteristicChanged(device, service, characteristic, value);
            }
        });
    }

    void characteristicWritten(Request request, byte[] value) {
        mainHandler.post(() -> {
            for (EventObserver observer : new ArrayList<>(observers)) {
                observer.onCharacteristicWrite(request, value);
            }
        });
    }

    void notificationChanged(Request request, boolean enabled) {
        mainHandler.post(() -> {
            for (EventObserver observer : new ArrayList<>(observers)) {
                observer.onNotificationChanged(request, enabled);
            }
        });
    }
}
