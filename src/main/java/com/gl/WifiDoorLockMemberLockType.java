/*
 * Kind of a member's lock entry, kept in WifiDoorLockMemberLock.mLockType.
 */
package com.gl;

public enum WifiDoorLockMemberLockType {
    FINGERPRINT,
    PASSWORD,
    CARD,
}
