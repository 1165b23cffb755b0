/*
 * Ordinals differ from alarm bits: ALARM01 is ordinal 7, ALARM10 ordinal 11.
 */
package com.gl;

/**
 * How a door lock record came about: who or what opened the lock, or which alarm the lock raised
 * (ALARMxx carry the lock's alarm bit, 0x01 to 0x10).
 */
public enum DoorLockRecordType {
    SERVER,
    APP,
    CARD,
    FINGERPRINT,
    PASSWORD,
    MIX,
    TEMP,
    ALARM01,
    ALARM02,
    ALARM04,
    ALARM08,
    ALARM10,
}
