/*
 * setObserver registers the WifiDoorLockHandleObserver that receives the answers. Every request
 * here returns an int, where the other handles return a byte.
 */
package com.gl;

/**
 * Wi-Fi door-lock requests. Answers come through WifiDoorLockHandleObserver.
 */
public abstract class WifiDoorLockHandle {
    public abstract void setObserver(WifiDoorLockHandleObserver observer);

    public abstract int toDevOpenLockCtrlReq(String homeId, int deviceId, int setType, int param);

    public abstract int toServerAccountActReq(String homeId, int deviceId, ActionFullType act, WifiDoorLockMember member);

    public abstract int toServerTempPswActReq(String homeId, int deviceId, ActionFullType act, WifiDoorLockTempPassword password);

    /**
     * Fetches history one page at a time: pageIndex chooses the page and pageSize sets how many
     * entries it holds.
     */
    public abstract int toServerLockHistoryGetReq(String homeId, int deviceId, int pageIndex, int pageSize);

    public abstract int toServerLockDynamicCodeReq(String homeId, int deviceId);
}
