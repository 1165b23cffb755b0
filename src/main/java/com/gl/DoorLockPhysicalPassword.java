/*
 * Physical door-lock password entry: id, DoorLockTempPasswordType kind and a note; no password
 * text.
 */
package com.gl;

import java.io.Serializable;

public final class DoorLockPhysicalPassword implements Serializable {
    public int mPasswordId;
    public DoorLockTempPasswordType mType;
    public String mNote;

    public DoorLockPhysicalPassword(int passwordId, DoorLockTempPasswordType type, String note) {
        this.mPasswordId = passwordId;
        this.mType = type;
        this.mNote = note;
    }
}
