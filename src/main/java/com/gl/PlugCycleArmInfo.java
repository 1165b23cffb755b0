/*
 * Cycle alarm for one switch. It is sent with PlugHandle.plugCycleArmSet, which is answered by
 * onPlugCycleArmSet, and listed back through PlugHandleObserver.onPlugCycleArmListGet. It holds an
 * on/off byte, two short timer values, a final-state byte, a week byte, int start and end times
 * and a name.
 */
package com.gl;

import java.io.Serializable;

public final class PlugCycleArmInfo implements Serializable {
    public byte mSwitchId;
    public byte mOnOff;
    /**
     * The two timers are shorts, so 32767 is the largest value they hold. An int cast down to them
     * wraps: 40000 becomes -25536.
     */
    public short mOnTimer;
    public short mOffTimer;
    public byte mFinalState;
    public byte mWeek;
    public int mStartTime;
    public int mEndTime;
    public String mName;

    /**
     * Byte and short parameters sit side by side, so literal arguments need explicit casts such as
     * (byte) 1 and (short) 60. A transposed pair of the same type still compiles.
     */
    public PlugCycleArmInfo(byte switchId, byte onOff, short onTimer, short offTimer, byte finalState, byte week, int startTime, int endTime, String name) {
        this.mSwitchId = switchId;
        this.mOnOff = onOff;
        this.mOnTimer = onTimer;
        this.mOffTimer = offTimer;
        this.mFinalState = finalState;
        this.mWeek = week;
        this.mStartTime = startTime;
        this.mEndTime = endTime;
        this.mName = name;
    }

    public byte getSwitchId() {
        return mSwitchId;
    }

    public byte getOnOff() {
        return mOnOff;
    }

    public short getOnTimer() {
        return mOnTimer;
    }

    public short getOffTimer() {
        return mOffTimer;
    }

    public byte getFinalState() {
        return mFinalState;
    }

    public byte getWeek() {
        return mWeek;
    }

    public int getStartTime() {
        return mStartTime;
    }

    public int getEndTime() {
        return mEndTime;
    }

    public String getName() {
        return mName;
    }
}
