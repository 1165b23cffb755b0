// Stand-in for EasyBLE (cn.wandersnail.ble), a BLE library not served by Maven Central.
package cn.wandersnail.ble.callback;

import cn.wandersnail.ble.Device;

public abstract class ScanListener {
    public abstract void onScanStart();

    public abstract void onScanStop();

    public abstract void onScanResult(Device device, boolean isConnectedBySys);

    public abstract void onScanError(int errorCode, String errorMsg);
}
