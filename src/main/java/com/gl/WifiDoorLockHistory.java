/*
 * One door-lock history entry, set once through the constructor and delivered in the list of
 * fromServerLockHistoryGetResp. The fields are public and can be changed despite the getters. It
 * can be serialized because every field is a String, an int or an enum.
 */
package com.gl;

import java.io.Serializable;

public final class WifiDoorLockHistory implements Serializable {
    public String mTime;
    public int mType;
    public WifiDoorLockHistoryType mHistoryType;
    public WifiDoorLockAlarmType mAlarmType;
    public int mValue;
    public String mAccount;

    public WifiDoorLockHistory(String time, int type, WifiDoorLockHistoryType historyType, WifiDoorLockAlarmType alarmType, int value, String account) {
        this.mTime = time;
        this.mType = type;
        this.mHistoryType = historyType;
        this.mAlarmType = alarmType;
        this.mValue = value;
        this.mAccount = account;
    }

    public int getValue() {
        return mValue;
    }

    public String getAccount() {
        return mAccount;
    }
}
