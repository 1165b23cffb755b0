/*
 * Each callback answers a PlugHandle request and carries the homeId and device id of that request,
 * so one observer can tell the replies of many devices apart. Lists arrive as ArrayList, and the
 * electricity readings are boxed Integer values.
 */
package com.gl;

import java.util.ArrayList;

/**
 * Callbacks of Wi-Fi socket requests made through PlugHandle.
 */
public abstract class PlugHandleObserver {
    public abstract void onGetPlugTimerListResponse(String homeId, int devId, ArrayList<PlugTimerInfo> plugTimerList);

    public abstract void onPlugCycleArmListGet(String homeId, int devId, ArrayList<PlugCycleArmInfo> plugCycleArmInfoList);

    public abstract void onPlugTimerActionResponse(String homeId, int devId, PlugTimerActionAckInfo ackInfo);

    public abstract void onPlugCycleArmSet(String homeId, int devId, PlugCycleArmSetAck ack);

    public abstract void onPlugDelayResponse(String homeId, int devId, PlugDelayActAckInfo ackInfo);

    /**
     * Besides the list, totalNum and num are passed as bytes. A caller that gathers several of
     * these replies can use them to place each one.
     */
    public abstract void onPlugElectricConsumeCheckResponse(String homeId, int devId, byte type, short range, byte totalNum, byte num, ArrayList<Integer> electricityList);

    /**
     * PlugHandle has no request named for this callback; unlike the others here, it carries only a
     * type byte and a short range.
     */
    public abstract void onPlugDoubleClickResponse(String homeId, int devId, byte type, short range);

    public abstract void onPlugGetActRecord(String homeId, int devId, ArrayList<PlugActRecord> recordList);

    public abstract void onPlugPushSwitchResponse(String homeId, int devId, byte type, byte subId);
}
