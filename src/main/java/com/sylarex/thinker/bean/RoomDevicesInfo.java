/*
 * Pairs a room with its device list, which starts empty so callers can add directly.
 */
package com.sylarex.thinker.bean;

import com.gl.DeviceInfo;
import com.gl.RoomInfo;

import java.util.ArrayList;
import java.util.List;

public class RoomDevicesInfo {
    public RoomInfo mRoom;
    public List<DeviceInfo> mDevices = new ArrayList<>();
}
