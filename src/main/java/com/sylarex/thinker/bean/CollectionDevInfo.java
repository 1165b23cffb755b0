/*
 * Pairs one device with a flag saying whether it is collected.
 */
package com.sylarex.thinker.bean;

import com.gl.DeviceInfo;

/**
 * 收藏页面显示设备的设备信息，以及是否添加到页面的状态
 */
public class CollectionDevInfo {
    public DeviceInfo mDeviceInfo;
    public boolean mIsCollected;

}
