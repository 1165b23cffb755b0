/*
 * One lock entry of a member: its id, its kind and the mIsHijack flag, all set once by the
 * constructor.
 */
package com.gl;

import java.io.Serializable;

public final class WifiDoorLockMemberLock implements Serializable {
    public int mLockId;
    public WifiDoorLockMemberLockType mLockType;
    public boolean mIsHijack;

    public WifiDoorLockMemberLock(int lockId, WifiDoorLockMemberLockType lockType, boolean isHijack) {
        this.mLockId = lockId;
        this.mLockType = lockType;
        this.mIsHijack = isHijack;
    }
}
