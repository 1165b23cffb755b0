/*
 * One plug timer, as listed by onGetPlugTimerListResponse and sent inside PlugTimerActionInfo. It
 * holds an id and an order, an on/off byte, the PlugCtrlState to apply, a week byte, a delay
 * on/off byte, a name, and int values for time and delay time.
 */
package com.gl;

import java.io.Serializable;

public final class PlugTimerInfo implements Serializable {
    public byte mTimerId;
    public byte mTimerOrder;
    public byte mTimerOnoff;
    /**
     * Held by reference, so editing a PlugCtrlState that is shared with another timer changes what
     * both timers hold.
     */
    public PlugCtrlState mTimerState;
    public byte mTimerWeek;
    public byte mTimerDelayOnoff;
    public String mTimerName;
    public int mTimerTime;
    public int mTimerDelayTime;

    /**
     * The on/off and delay on/off values are bytes here, while PlugDelayInfo and PlugCtrlState use
     * booleans for their flags. Cast them when building a timer, as in (byte) 1.
     */
    public PlugTimerInfo(byte timerId, byte timerOrder, byte timerOnoff, PlugCtrlState timerState, byte timerWeek, byte timerDelayOnoff, String timerName, int timerTime, int timerDelayTime) {
        this.mTimerId = timerId;
        this.mTimerOrder = timerOrder;
        this.mTimerOnoff = timerOnoff;
        this.mTimerState = timerState;
        this.mTimerWeek = timerWeek;
        this.mTimerDelayOnoff = timerDelayOnoff;
        this.mTimerName = timerName;
        this.mTimerTime = timerTime;
        this.mTimerDelayTime = timerDelayTime;
    }

    public byte getTimerId() {
        return mTimerId;
    }

    public byte getTimerOrder() {
        return mTimerOrder;
    }

    public byte getTimerOnoff() {
        return mTimerOnoff;
    }

    public PlugCtrlState getTimerState() {
        return mTimerState;
    }

    public byte getTimerWeek() {
        return mTimerWeek;
    }

    public byte getTimerDelayOnoff() {
        return mTimerDelayOnoff;
    }

    public String getTimerName() {
        return mTimerName;
    }

    public int getTimerTime() {
        return mTimerTime;
    }

    public int getTimerDelayTime() {
        return mTimerDelayTime;
    }
}
