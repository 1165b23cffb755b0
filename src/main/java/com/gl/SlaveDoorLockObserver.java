/*
 * Every callback leads with a StateType result, then the home and the sub-device. There are three
 * password groups: app passwords with get, set and verify; physical passwords with get and set;
 * and temporary passwords with get, list and set. The last callback delivers the lock's record
 * list.
 */
package com.gl;

import java.util.ArrayList;

/**
 * Callbacks of door-lock requests made through SlaveDoorLock.
 */
public abstract class SlaveDoorLockObserver {
    public abstract void fromDeviceDoorLockAppPwdGet(StateType state, String homeId, int subDeviceId, ArrayList<DoorLockAppPassword> appPasswordList);

    /**
     * The set callbacks for app and temporary passwords echo the request's ActionFullType; the
     * physical-password set carries no action.
     */
    public abstract void fromDeviceDoorLockAppPwdSet(StateType state, String homeId, int subDeviceId, ActionFullType action);

    public abstract void fromDeviceDoorLockAppPwdVer(StateType state, String homeId, int subDeviceId);

    public abstract void fromDeviceDoorLockPhysicalPwdGet(StateType state, String homeId, int subDeviceId, ArrayList<DoorLockPhysicalPassword> physicalPwdList);

    public abstract void fromDeviceDoorLockPhysicalPwdSet(StateType state, String homeId, int subDeviceId);

    public abstract void fromDeviceDoorLockTempPwdGet(StateType state, String homeId, int subDeviceId, DoorLockTempPasswordSet pwdSet);

    public abstract void fromDeviceDoorLockTempPwdList(StateType state, String homeId, int subDeviceId, ArrayList<DoorLockTempPassword> tempPwdList);

    public abstract void fromDeviceDoorLockTempPwdSet(StateType state, String homeId, int subDeviceId, ActionFullType action);

    public abstract void fromDeviceDoorLockRecord(StateType state, String homeId, int subDeviceId, ArrayList<DoorLockRecord> list);
}
