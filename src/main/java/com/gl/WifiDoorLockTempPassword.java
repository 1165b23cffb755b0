/*
 * A temporary door-lock password record, as listed by fromServerTempPswAcResp. It holds an id, a
 * name, start and end values, the password text and its WifiDoorLockTempPasswordType state. The
 * fields are public, so callers may change them after construction.
 */
package com.gl;

import java.io.Serializable;

public final class WifiDoorLockTempPassword implements Serializable {
    public int mPasswordId;
    public String mName;
    public int mStartTime;
    public int mEndTime;
    public String mPassword;
    public WifiDoorLockTempPasswordType mType;

    public WifiDoorLockTempPassword(int passwordId, String name, int startTime, int endTime, String password, WifiDoorLockTempPasswordType type) {
        this.mPasswordId = passwordId;
        this.mName = name;
        this.mStartTime = startTime;
        this.mEndTime = endTime;
        this.mPassword = password;
        this.mType = type;
    }

    public String getPassword() {
        return mPassword;
    }

    public WifiDoorLockTempPasswordType getType() {
        return mType;
    }
}
