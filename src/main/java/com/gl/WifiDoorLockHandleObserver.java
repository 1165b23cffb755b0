/*
 * Abstract receiver for door-lock results and alerts. Every callback names the lock by home id and
 * device id. The request replies also carry a StateType status and, where there is data, lists
 * built from this package's WifiDoorLock record classes. No method has a body, so a subclass must
 * implement all nine, even the ones it ignores.
 */
package com.gl;

import java.util.ArrayList;

/**
 * Callbacks of Wi-Fi door-lock requests made through WifiDoorLockHandle, and its alerts.
 */
public abstract class WifiDoorLockHandleObserver {
    public abstract void fromDevOpenLockCtrlResp(String homeId, int deviceId, StateType status);

    public abstract void fromServerAccountActResp(String homeId, int deviceId, StateType status, ActionFullType act, ArrayList<WifiDoorLockMember> memberList);

    public abstract void fromServerTempPswAcResp(String homeId, int deviceId, StateType status, ActionFullType act, ArrayList<WifiDoorLockTempPassword> passwordList);

    public abstract void fromServerLockHistoryGetResp(String homeId, int deviceId, StateType status, int count, ArrayList<WifiDoorLockHistory> historyList);

    public abstract void fromServerLockDynamicCodeResp(String homeId, int deviceId, StateType status, String code, int validSecond);

    public abstract void onShowUnlockAlert(String homeId, int deviceId, int type, int enableAlertCount, int unlockType);

    public abstract void onHideUnlockAlert(String homeId, int deviceId, int type);

    public abstract void onDoorLockMessageAlert(String homeId, int deviceId, WifiDoorLockAlertType alertType, WifiDoorLockAlarmType alarmType, String alertValue);

    public abstract void onDoorLockNormalUnlock(String homeId, int deviceId);
}
