/*
 * Thirteen alarm kinds for a Wi-Fi door lock, from FINGERPRINT at ordinal 0 to VIBRATION at 12.
 */
package com.gl;

public enum WifiDoorLockAlarmType {
    FINGERPRINT,
    PASSWORD,
    CARD,
    FACE,
    FALSE_LOCKING,
    HIGH_TEMPERATURE,
    OVERTIME,
    POP_OUT,
    ANTI_PRYING,
    KEY,
    LOW_POWER,
    POWER_DEPLETION,
    VIBRATION,
}
