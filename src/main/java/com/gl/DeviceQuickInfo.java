/*
 * Quick-access entry for a device: its id with a byte order and a byte key.
 */
package com.gl;

import java.io.Serializable;

public final class DeviceQuickInfo implements Serializable {
    public int mDeviceId;
    public byte mOrder;
    public byte mKey;

    public DeviceQuickInfo(int deviceId, byte order, byte key) {
        this.mDeviceId = deviceId;
        this.mOrder = order;
        this.mKey = key;
    }
}
