/*
 * Receives the outcome of air-con timer requests; each callback gets the StateType result with the
 * home and device ids, and the set callback also echoes the ActionFullType that was asked for.
 */
package com.gl;

import java.util.ArrayList;

/**
 * Callbacks of air-conditioner timer requests made through AirConHandle.
 */
public abstract class AirConHandleObserver {
    public abstract void fromDeviceAcManageTimerList(StateType state, String homeId, int deviceId, ArrayList<AcManageTimer> timerList);

    public abstract void fromDeviceAcManageTimerSet(StateType state, String homeId, int deviceId, ActionFullType action);
}
