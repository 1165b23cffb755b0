/*
 * Serializable record for one timer, used in SingleHandle timer-set requests and in the timer
 * lists of SingleHandleObserver. Fields are public and mutable, so getters and toString show any
 * value assigned after construction.
 */
package com.gl;

import java.io.Serializable;

/*
 * 单品定时器
 */
public final class SingleSmartTimer implements Serializable {
    public int mTimerId;
    public String mName;
    public int mTime;
    public int mWeek;
    public boolean mOnOff;
    public String mValue;

    /**
     * Each argument is stored as given; name and value may be null, and time and week are not
     * range-checked.
     */
    public SingleSmartTimer(int timerId, String name, int _time, int week, boolean onOff, String value) {
        this.mTimerId = timerId;
        this.mName = name;
        this.mTime = _time;
        this.mWeek = week;
        this.mOnOff = onOff;
        this.mValue = value;
    }

    public int getTimerId() {
        return mTimerId;
    }

    public String getName() {
        return mName;
    }

    public int getTime() {
        return mTime;
    }

    public int getWeek() {
        return mWeek;
    }

    public boolean getOnOff() {
        return mOnOff;
    }

    public String getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        // String concatenation prints a null name or value as the text null instead of throwing.
        return "SingleSmartTimer{" +
                "mTimerId=" + mTimerId +
                ",mName=" + mName +
                ",mTime=" + mTime +
                ",mWeek=" + mWeek +
                ",mOnOff=" + mOnOff +
                ",mValue=" + mValue +
                "}";
    }
}
