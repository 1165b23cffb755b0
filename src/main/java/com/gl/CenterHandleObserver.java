/*
 * Receives control-centre results: each callback has the home id and usually a device id with a
 * StateType outcome; get responses bring the fetched lists, while the set response echoes the
 * ActionFullType and the item involved.
 */
package com.gl;

import java.util.ArrayList;

/**
 * Callbacks of control-centre requests made through CenterHandle.
 */
public abstract class CenterHandleObserver {
    public abstract void deviceCloseAlarmResp(StateType state, String homeId, int deviceId);

    public abstract void deviceLightMultCtrlGetResp(StateType state, String homeId, int deviceId, ArrayList<LightMultCtrlInfo> list);

    public abstract void deviceLightMultCtrlSetResp(StateType state, String homeId, int deviceId, ActionFullType action, LightMultCtrlInfo info);

    public abstract void fromDeviceCenterLinkGet(StateType state, String homeId, int deviceId, ArrayList<CenterLinkInfo> list);

    /**
     * Has no device id; echoes the LocationStateAction (check, alarm on or off) with the
     * auto-alarm flag and per-location states.
     */
    public abstract void fromDeviceLocationState(StateType state, String homeId, LocationStateAction action, boolean autoAlarm, ArrayList<LocationPartState> list);

    /**
     * Carries no StateType, only the home and device ids.
     */
    public abstract void onThinkerShowAlarmResponse(String homeId, int deviceId);
}
