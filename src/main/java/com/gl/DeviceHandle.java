/*
 * Sends device requests and returns at once with a byte result for the request; answers arrive
 * later through the DeviceHandleObserver given to init. getGLDeviceStateInfo and
 * getUpgradeAbleDevices instead return their data directly. The requests cover adding a device to
 * or removing it from a home, state checks, firmware updates, time zone, network lock, default
 * sub-device lists, remote assist, and server-side binding.
 */
package com.gl;

import java.util.ArrayList;

/**
 * Requests about whole devices: adding one to a home, its state, firmware, network lock and time
 * zone. Answers come through DeviceHandleObserver.
 */
public abstract class DeviceHandle {
    public abstract void init(DeviceHandleObserver observer);

    /**
     * Takes the discovered device itself; deviceHomeSetResp hands a DiscoverDeviceInfo back with
     * the outcome.
     */
    public abstract byte deviceHomeSetReq(String homeId, int roomId, DiscoverDeviceInfo discoverDeviceInfo, String homeType, boolean addQuick);

    public abstract byte deviceHomeSetNoneReq(String homeId, int deviceId, String homeType);

    public abstract byte deviceSingleStateCheckReq(String homeId, int deviceId);

    public abstract GlDevStateInfo getGLDeviceStateInfo(String homeId, int deviceId);

    public abstract byte deviceFirmwareUpdateReq(String homeId, int deviceId, String action);

    public abstract ArrayList<DeviceInfo> getUpgradeAbleDevices(String homeId);

    public abstract byte devTimezoneAction(TimezoneActionInfo actInfo);

    public abstract byte toDeviceNetworkLockReq(String homeId, int deviceId, boolean lockOn);

    public abstract byte toDevDefaultSubList(String homeId, int deviceId, ArrayList<SubDevInfo> subList, int uid);

    /**
     * CheckSetOnOff chooses whether to read remote assist or to switch it; fromDeviceRemoteAssist
     * reports the action with its on/off state and a port.
     */
    public abstract byte toDeviceRemoteAssist(String homeId, int deviceId, CheckSetOnOff action);

    public abstract byte toServerDeleteOfflineSylarex(String homeId, String md5);

    public abstract byte toServerPhoneSetDeviceHome(String homeId, String sn);
}
