/*
 * Two roles in one type: callbacks that carry results of DeviceHandle requests, mostly as a
 * StateType with home and device ids, and getters the core calls to learn the phone's LAN IP,
 * internet and Wi-Fi state and language. Implementations must supply all of them. State-change
 * callbacks carry the network-lock flag and a DeviceRoadInfo, and record callbacks deliver a list
 * with a byte load index.
 */
package com.gl;

import java.util.ArrayList;

/**
 * Callbacks of device requests made through DeviceHandle, and the phone facts the core asks for.
 */
public abstract class DeviceHandleObserver {
    public abstract void deviceHomeSetResp(StateType state, String homeId, DiscoverDeviceInfo discoverDeviceInfo);

    public abstract void deviceAutoAddDeleteResp();

    public abstract void formDeviceStateRecordGet(StateType state, String homeId, int deviceId, ArrayList<DeviceStateRecord> records, byte loadIndex);

    /**
     * Unlike most callbacks here, the StateType comes last, after the action and the on/off
     * result.
     */
    public abstract void fromDeviceChildlockAct(String homeId, int deviceId, CheckSetOnOff action, boolean onOff, StateType state);

    public abstract void deviceStateChangeResp(StateType state, String homeId, int deviceId, boolean netLock, DeviceRoadInfo deviceRoadInfo);

    public abstract void deviceFirmwareUpdateResp(StateType state, String homeId, int deviceId, String action);

    public abstract void deviceStateCtrlResp(StateType state, String homeId, int deviceId);

    /**
     * Has a home id but no device id.
     */
    public abstract void formDeviceNetworkLockResp(StateType state, String homeId, boolean isOn);

    public abstract void fromDeviceRemoteAssist(StateType state, String homeId, int deviceId, CheckSetOnOff action, boolean onOff, int port);

    public abstract void fromServerPhoneSetDeviceHome(StateType state);

    /**
     * The address comes as a single int, not as text.
     */
    public abstract int getPhoneLanIp();

    public abstract boolean getPhoneInternetState();

    public abstract boolean getPhoneWifiState();

    /**
     * The language is returned as a byte code, not as a LanguageType.
     */
    public abstract byte getPhoneLanguage();

    public abstract void onDevDefaultSubList(StateType state);

    public abstract void onDevTimezoneAction(TimezoneActionInfo actInfo);

    public abstract void onDeviceUpdateResponse(String homeId, int deviceId, UpdateHintFlag hintFlag);

    /**
     * No StateType; the error is described by name, md5, MAC and an int network state.
     */
    public abstract void onZhejiandianxinErrorResponse(String name, String md5, String mac, int networkState);
}
