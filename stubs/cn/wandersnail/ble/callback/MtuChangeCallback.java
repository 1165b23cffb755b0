// Stand-in for EasyBLE (cn.wandersnail.ble), a BLE library not served by Maven Central.
package cn.wandersnail.ble.callback;

import cn.wandersnail.ble.Request;

public class MtuChangeCallback {
    public void onMtuChanged(Request request, int mtu) {}

    public void onRequestFailed(Request request, int failType, Object value) {}
}
