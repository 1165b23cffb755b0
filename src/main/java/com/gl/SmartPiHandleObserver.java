/*
 * Timers arrive at two levels. fromDeviceSmartPiTimerList gives SmartPiTimerSimple entries with no
 * actions, and fromDeviceSmartPiTimerDetail gives one SmartPiTimerFull with its action list.
 */
package com.gl;

import java.util.ArrayList;

/**
 * Callbacks of SmartPi timer requests made through SmartPiHandle.
 */
public abstract class SmartPiHandleObserver {
    public abstract void fromDeviceSmartPiTimerDetail(StateType state, String homeId, int deviceId, SmartPiTimerFull timer);

    public abstract void fromDeviceSmartPiTimerList(StateType state, String homeId, int deviceId, ArrayList<SmartPiTimerSimple> timerList);

    public abstract void fromDeviceSmartPiTimerSet(StateType state, String homeId, int deviceId, SingleTimerActionType action);
}
