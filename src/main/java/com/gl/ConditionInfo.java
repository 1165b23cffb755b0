/*
 * One scene trigger or extra condition, kept as public fields: its ConditionType, the target
 * device by md5 and sub id, an encoded value string, and time, week, begin, end and duration
 * numbers, plus an unlock password id and a security mode. MacroInfo keeps its triggers as lists
 * of these.
 */
package com.gl;

import java.io.Serializable;
import com.sylarex.old.enumdata.ConditionType;

/** scene trigger or additional condition */
public final class ConditionInfo implements Serializable {
    public ConditionType mType;
    public String mMd5;
    public int mSubId;
    /**
     * Encoded per kind of condition; ConditionUtil holds the matching builders and readers, so
     * build and read it there rather than by hand.
     */
    public String mValue;
    public int mTime;
    public int mWeek;
    public int mBegin;
    public int mEnd;
    public int mDuration;
    public int mUnlockPWDID;
    public SecurityModeType mSecurityType;

    /**
     * Six int parameters follow one another (time, week, begin, end, duration, unlockPWDID), so a
     * swap compiles silently; mMd5 and mSecurityType have no getter and are read from the fields.
     */
    public ConditionInfo(ConditionType type, String md5, int subId, String value, int time, int week, int begin, int end, int duration, int unlockPWDID, SecurityModeType securityType) {
        this.mType = type;
        this.mMd5 = md5;
        this.mSubId = subId;
        this.mValue = value;
        this.mTime = time;
        this.mWeek = week;
        this.mBegin = begin;
        this.mEnd = end;
        this.mDuration = duration;
        this.mUnlockPWDID = unlockPWDID;
        this.mSecurityType = securityType;
    }

    public ConditionType getType() {
        return mType;
    }

    public int getSubId() {
        return mSubId;
    }

    public String getValue() {
        return mValue;
    }

    public int getTime() {
        return mTime;
    }

    public int getWeek() {
        return mWeek;
    }

    public int getBegin() {
        return mBegin;
    }

    public int getEnd() {
        return mEnd;
    }

    public int getDuration() {
        return mDuration;
    }

    public int getUnlockPWDID() {
        return mUnlockPWDID;
    }
}
