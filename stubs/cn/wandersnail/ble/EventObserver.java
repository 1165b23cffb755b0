// Stand-in for EasyBLE (cn.wandersnail.ble), a BLE library not served by Maven Central:
// what a registered observer hears about connections.
package cn.wandersnail.ble;

import java.util.UUID;

public interface EventObserver {
    default void onConnectionStateChanged(Device device) {}

    default void onCharacteristicChanged(Device device, UUID service, UUID characteristic, byte[] value) {}

    default void onCharacteristicWrite(Request request, byte[] value) {}

    default void onNotificationChanged(Request request, boolean isEnabled) {}
}
