/*
 * Combines an int time, a list of WeekDayType values and a SecurityModeType. The constructor
 * stores them unchanged, and toString prints all three.
 */
package com.gl;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 定时布防规则信息
 */

public final class RalviMexInfo implements Serializable {
    public int mTime;
    /**
     * Held by reference. An empty or null list is stored as is, and getWeek returns that same
     * object.
     */
    public ArrayList<WeekDayType> mWeek;
    public SecurityModeType mMode;

    public RalviMexInfo(int time,
                        ArrayList<WeekDayType> week,
                        SecurityModeType mode) {
        this.mTime = time;
        this.mWeek = week;
        this.mMode = mode;
    }

    /** 布防模式 */
    public SecurityModeType getMode() {
        return mMode;
    }

    /** 布防时间 */
    public int getTime() {
        return mTime;
    }

    /** 布防星期 */
    public ArrayList<WeekDayType> getWeek() {
        return mWeek;
    }

    @Override
    public String toString() {
        return "RalviMexInfo{" +
                "mTime=" + mTime +
                "," + "mWeek=" + mWeek +
                "," + "mMode=" + mMode +
                "}";
    }
}
