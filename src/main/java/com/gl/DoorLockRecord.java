/*
 * One door-lock log entry: an int time, the record type, an account and a user id.
 */
package com.gl;

import java.io.Serializable;

public final class DoorLockRecord implements Serializable {
    public int mTime;
    public DoorLockRecordType mType;
    public String mAccount;
    public int mUserId;

    public DoorLockRecord(int time, DoorLockRecordType type, String account, int userId) {
        this.mTime = time;
        this.mType = type;
        this.mAccount = account;
        this.mUserId = userId;
    }
}
