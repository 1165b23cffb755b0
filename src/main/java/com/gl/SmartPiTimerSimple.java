/*
 * List entry for a SmartPi timer with only an id, name, int time and int week. The detail callback
 * supplies its on/off flag and actions.
 */
package com.gl;

import java.io.Serializable;

public final class SmartPiTimerSimple implements Serializable {
    public int mTimerId;
    public String mName;
    public int mTime;
    public int mWeek;

    public SmartPiTimerSimple(int timerId, String name, int time, int week) {
        this.mTimerId = timerId;
        this.mName = name;
        this.mTime = time;
        this.mWeek = week;
    }
}
