package com.gl;

/**
 * Callbacks from device discovery and Wi-Fi setup.
 */
public abstract class GuideHandleObserver {
    /**
     * 连接wifi
     * @param state @see StateType
     */
    public abstract void onDeviceConnectWifi(StateType state);

    /**
     * 发现的设备数据
     * @param devInfo
     */
    public abstract void deviceDiscoverNewResp(DiscoverDeviceInfo devInfo);
}
