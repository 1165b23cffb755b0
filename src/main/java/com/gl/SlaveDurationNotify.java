/*
 * Serializable record for a notification that is on or off, with a begin and end, a list of
 * WeekDayType days, a duration and a string value. Fields are public and mutable and are stored as
 * given, with no check on begin, end or duration.
 */
package com.gl;

import java.io.Serializable;
import java.util.ArrayList;

public final class SlaveDurationNotify implements Serializable {

    public int mNotifyId;
    public boolean mOnOff;
    public int mBegin;
    public int mEnd;
    /**
     * The list is kept by reference, so changes made by the caller through this field or getWeek
     * show up in this object.
     */
    public ArrayList<WeekDayType> mWeek;
    /** 持续时间 */
    public int mDuration;
    public String mValue;

    /**
     * _week is stored as is, without a copy; a null list stays null.
     */
    public SlaveDurationNotify(int notifyId, boolean onOff, int _begin, int _end, ArrayList<WeekDayType> _week, int duration, String value) {
        this.mNotifyId = notifyId;
        this.mOnOff = onOff;
        this.mBegin = _begin;
        this.mEnd = _end;
        this.mWeek = _week;
        this.mDuration = duration;
        this.mValue = value;
    }

    public int getNotifyId() {
        return mNotifyId;
    }

    public boolean getOnOff() {
        return mOnOff;
    }

    public int getBegin() {
        return mBegin;
    }

    public int getEnd() {
        return mEnd;
    }

    public ArrayList<WeekDayType> getWeek() {
        // Returns the stored list itself, so changes made through it change this record.
        return mWeek;
    }

    public int getDuration() {
        return mDuration;
    }

    public String getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        // mWeek prints through ArrayList.toString, or as null when unset.
        return "SlaveDurationNotify{" +
                "mNotifyId=" + mNotifyId +
                ",mOnOff=" + mOnOff +
                ",mBegin=" + mBegin +
                ",mEnd=" + mEnd +
                ",mWeek=" + mWeek +
                ",mDuration=" + mDuration +
                ",mValue=" + mValue +
                "}";
    }
}
