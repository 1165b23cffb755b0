/*
 * Settings of a temporary door-lock password: id, name, password text, a list of type numbers, a
 * begin-end window, a week value, a long deadline and a count.
 */
package com.gl;

import java.io.Serializable;
import java.util.ArrayList;

public final class DoorLockTempPasswordSet implements Serializable {
    public int mPasswordId;
    public String mName;
    public String mPassword;
    /**
     * A list of Integer kept as given, not a DoorLockTempPasswordType; the caller's list is
     * shared.
     */
    public ArrayList<Integer> mType;
    public int mBegin;
    public int mEnd;
    public int mWeek;
    public long mDeadline;
    public int mCountTime;

    /**
     * begin, end and week are three ints in a row, so a swap compiles silently.
     */
    public DoorLockTempPasswordSet(int passwordId, String name, String password, ArrayList<Integer> type, int begin, int end, int week, long deadline, int countTime) {
        this.mPasswordId = passwordId;
        this.mName = name;
        this.mPassword = password;
        this.mType = type;
        this.mBegin = begin;
        this.mEnd = end;
        this.mWeek = week;
        this.mDeadline = deadline;
        this.mCountTime = countTime;
    }
}
