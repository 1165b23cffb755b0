/*
 * Three alert kinds for a Wi-Fi door lock: doorbell, door alarm and hijack alarm.
 */
package com.gl;

public enum WifiDoorLockAlertType {
    DOOR_BELL,
    DOOR_ALARM,
    HIJACK_ALARM,
}
