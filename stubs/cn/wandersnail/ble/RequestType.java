// Stand-in for EasyBLE (cn.wandersnail.ble), a BLE library not served by Maven Central.
package cn.wandersnail.ble;

public enum RequestType {
    CHANGE_MTU, SET_NOTIFICATION, SET_INDICATION, WRITE_CHARACTERISTIC
}
