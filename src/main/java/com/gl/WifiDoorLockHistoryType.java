/*
 * Kind of a history entry, as stored in WifiDoorLockHistory.mHistoryType.
 */
package com.gl;

public enum WifiDoorLockHistoryType {
    FINGERPRINT,
    NORMAL_PWD,
    TEMP_PWD,
    DYNAMIC_PWD,
    CARD,
    KEY,
    APP,
    ALARM,
    POWER_ENUM,
    POWER_PERCENT,
    HIJACK,
    DOOR_BELL,
    UNKNOW,
}
