/*
 * getNewDeviceTypeName lets the app return the name for a DeviceMainType and an int subtype.
 */
package com.gl;

/**
 * What the core asks the app while it builds rooms and device lists.
 */
public abstract class RoomHandleObserver {
    public abstract String getNewDeviceTypeName(DeviceMainType type, int subType);
}
