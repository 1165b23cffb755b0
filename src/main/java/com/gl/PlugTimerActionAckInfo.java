/*
 * Answer to PlugHandle.plugTimerAction, delivered through onPlugTimerActionResponse. It pairs the
 * action that was asked for and the timer id it concerns with a PlugTimerActionStateAck outcome,
 * which is OK, full or id error.
 */
package com.gl;

import java.io.Serializable;

public final class PlugTimerActionAckInfo implements Serializable {
    public PlugTimerAction mAction;
    public byte mTimerId;
    public PlugTimerActionStateAck mStateAck;

    public PlugTimerActionAckInfo(PlugTimerAction action, byte timerId, PlugTimerActionStateAck stateAck) {
        this.mAction = action;
        this.mTimerId = timerId;
        this.mStateAck = stateAck;
    }

    public PlugTimerAction getAction() {
        return mAction;
    }

    public byte getTimerId() {
        return mTimerId;
    }

    public PlugTimerActionStateAck getStateAck() {
        return mStateAck;
    }
}
