/*
 * State of a temporary password, kept in WifiDoorLockTempPassword.mType.
 */
package com.gl;

public enum WifiDoorLockTempPasswordType {
    STAY,
    EXPIRE,
    NOT_EFFECT,
    USE,
    WAIT_DELETE,
}
