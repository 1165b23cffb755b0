/*
 * Subclasses supply the transport. init registers the observer that receives the answers to every
 * byte-returning request here, so it belongs before them. getPlugState is the exception: it
 * returns its PlugCtrlBackInfo directly.
 */
package com.gl;

/**
 * Wi-Fi socket requests: switching, timers, delay, cycle alarm, power use and records. Answers
 * come through PlugHandleObserver.
 */
public abstract class PlugHandle {
    public abstract void init(PlugHandleObserver observer);

    public abstract byte plugCtrl(String homeId, int deviceId, PlugCtrlState state);

    public abstract PlugCtrlBackInfo getPlugState(String homeId, int deviceId);

    public abstract byte checkPlugState(String homeId, int deviceId);

    public abstract byte getPlugTimerList(String homeId, int deviceId);

    public abstract byte plugTimerAction(String homeId, int deviceId, PlugTimerActionInfo actionInfo);

    public abstract byte plugDelayAct(String homeId, int deviceId, PlugDelayAction action, PlugDelayInfo delayInfo);

    /**
     * The answer arrives in onPlugElectricConsumeCheckResponse with the same type byte, a short
     * range, totalNum, num and a list of int readings.
     */
    public abstract byte plugElectricConsumeCheck(String homeId, int deviceId, byte type, short year, byte month, byte day);

    public abstract byte plugCycleArmListGet(String homeId, int deviceId);

    public abstract byte plugCycleArmSet(String homeId, int deviceId, PlugCycleArmInfo armInfo);

    public abstract byte plugGetActRecord(String homeId, int deviceId);

    /**
     * Answered by onPlugPushSwitchResponse, which echoes the same type and subId pair.
     */
    public abstract byte plugPushSwitch(String homeId, int deviceId, byte type, byte subId);
}
