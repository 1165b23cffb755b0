/*
 * Full form of a SmartPi timer: the same id, name, time and week as SmartPiTimerSimple, plus an
 * on/off flag and the list of SmartPiTimerAction entries.
 */
package com.gl;

import java.io.Serializable;
import java.util.ArrayList;

public final class SmartPiTimerFull implements Serializable {
    public int mTimerId;
    public String mName;
    public int mTime;
    public int mWeek;
    public boolean mOnOff;
    /**
     * Stored by reference; the list passed to the constructor is not copied.
     */
    public ArrayList<SmartPiTimerAction> mActionList;

    public SmartPiTimerFull(int timerId, String name, int time, int week, boolean onOff, ArrayList<SmartPiTimerAction> actionList) {
        this.mTimerId = timerId;
        this.mName = name;
        this.mTime = time;
        this.mWeek = week;
        this.mOnOff = onOff;
        this.mActionList = actionList;
    }
}
