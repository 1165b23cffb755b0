// Stand-in for EasyBLE (cn.wandersnail.ble), a BLE library not served by Maven Central.
package cn.wandersnail.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;

import java.util.UUID;

public interface Connection {
    Device getDevice();

    BluetoothGatt getGatt();

    int getMtu();

    boolean hasProperty(UUID service, UUID characteristic, int property);

    void setBluetoothGattCallback(BluetoothGattCallback callback);

    void execute(Request request);
}
