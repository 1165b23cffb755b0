/*
 * A door-lock account member and the lock entries held for it, as listed by
 * fromServerAccountActResp. The lock list is stored as given, so getLockList returns that same
 * ArrayList and edits to it show through.
 */
package com.gl;

import java.io.Serializable;
import java.util.ArrayList;

public final class WifiDoorLockMember implements Serializable {
    public int mMemberId;
    public String mAccount;
    public String mName;
    public ArrayList<WifiDoorLockMemberLock> mLockList;

    public WifiDoorLockMember(int memberId, String account, String name, ArrayList<WifiDoorLockMemberLock> lockList) {
        this.mMemberId = memberId;
        this.mAccount = account;
        this.mName = name;
        this.mLockList = lockList;
    }

    public String getName() {
        return mName;
    }

    public ArrayList<WifiDoorLockMemberLock> getLockList() {
        return mLockList;
    }
}
