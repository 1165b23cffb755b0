/*
 * Gathers a device's status into one serializable object. It covers the online flag and connection
 * state, LAN IP and MAC, the current and latest version strings with an update flag, the UV lamp
 * state, server settings, a network-lock flag and road info. The constructor assigns its eleven
 * arguments to public fields in order, and each getter returns its field unchanged. toString
 * prints every field, calling toString on the nested objects.
 */
package com.gl;

import java.io.Serializable;

public final class GlDevStateInfo implements Serializable {

    /**
     * 底层数据写入
     * @return online 是否在线
     */
    public boolean mOnline;

    /**
     * 底层数据写入
     * @return connectState 连接状态 {@link DevConnectState}
     */
    public DevConnectState mConnectState;

    /**
     * 底层数据写入
     * @return localIp 局域网ip地址
     */
    public String mLocalIp;

    /**
     * 底层数据写入
     * @return mac mac地址
     */
    public String mMac;

    /**
     * 底层数据写入
     * @return curVer 当前版本
     */
    public String mCurVer;

    /**
     * 底层数据写入
     * @return latestVer 最新版本
     */
    public String mLatestVer;

    /**
     * 底层数据写入
     * @return updateFlag 更新标志
     */
    public boolean mUpdateFlag;

    /**
     * 底层数据写入
     * @return state UV灯状态 {@link UvLampState}
     */
    public UvLampState mUvLampState;

    /**
     * 底层数据写入
     * @return server 服务器配置信息{@link DeviceServerInfo}
     */
    public DeviceServerInfo mDeviceServerInfo;

    /**
     * 底层数据写入
     * @return netLock true关网 false可联网
     */
    public boolean mNetLock;

    /**
     * 底层数据写入
     * @return roadInfo 路信息 {@link DeviceRoadInfo}
     */
    public DeviceRoadInfo mDeviceRoadInfo;

    // Constructor
    public GlDevStateInfo(
        boolean online,
        DevConnectState connectState,
        String localIp,
        String mac,
        String curVer,
        String latestVer,
        boolean updateFlag,
        UvLampState uvLampState,
        DeviceServerInfo deviceServerInfo,
        boolean netLock,
        DeviceRoadInfo deviceRoadInfo)
    {
        // mOnline and mConnectState are set separately and are never checked against each other.
        this.mOnline = online;
        this.mConnectState = connectState;
        this.mLocalIp = localIp;
        this.mMac = mac;
        this.mCurVer = curVer;
        this.mLatestVer = latestVer;
        // mUpdateFlag is stored as passed rather than computed from mCurVer and mLatestVer, so the
        // three values can disagree.
        this.mUpdateFlag = updateFlag;
        this.mUvLampState = uvLampState;
        // The nested objects are kept by reference, so the same instances may be shared with
        // whoever built this object.
        this.mDeviceServerInfo = deviceServerInfo;
        this.mNetLock = netLock;
        this.mDeviceRoadInfo = deviceRoadInfo;
    }

    public boolean getOnline() {
        return mOnline;
    }

    public DevConnectState getConnectState() {
        return mConnectState;
    }

    /**
     * IP, MAC and version values are plain strings with no format check in this class.
     */
    public String getLocalIp() {
        return mLocalIp;
    }

    public String getMac() {
        return mMac;
    }

    public String getCurVer() {
        return mCurVer;
    }

    public String getLatestVer() {
        return mLatestVer;
    }

    public boolean getUpdateFlag() {
        return mUpdateFlag;
    }

    public UvLampState getUvLampState() {
        return mUvLampState;
    }

    public DeviceServerInfo getDeviceServerInfo() {
        return mDeviceServerInfo;
    }

    public boolean getNetLock() {
        return mNetLock;
    }

    public DeviceRoadInfo getDeviceRoadInfo() {
        return mDeviceRoadInfo;
    }

    @Override
    public String toString() {
        // The output begins GlDevStateInfo{mOnline=true,mConnectState=..., with fields joined by
        // commas and no spaces.
        StringBuilder sb = new StringBuilder();
        sb.append("GlDevStateInfo");
        sb.append("{");
        sb.append("mOnline=");
        sb.append(mOnline);
        sb.append(",");
        sb.append("mConnectState=");
        sb.append(mConnectState);
        sb.append(",");
        sb.append("mLocalIp=");
        sb.append(mLocalIp);
        sb.append(",");
        sb.append("mMac=");
        sb.append(mMac);
        sb.append(",");
        sb.append("mCurVer=");
        sb.append(mCurVer);
        sb.append(",");
        sb.append("mLatestVer=");
        sb.append(mLatestVer);
        sb.append(",");
        sb.append("mUpdateFlag=");
        sb.append(mUpdateFlag);
        sb.append(",");
        sb.append("mUvLampState=");
        // Nested values such as mUvLampState print through their own toString, and a null nested
        // value prints as null.
        sb.append(mUvLampState);
        sb.append(",");
        sb.append("mDeviceServerInfo=");
        sb.append(mDeviceServerInfo);
        sb.append(",");
        sb.append("mNetLock=");
        sb.append(mNetLock);
        sb.append(",");
        sb.append("mDeviceRoadInfo=");
        sb.append(mDeviceRoadInfo);
        sb.append("}");
        return sb.toString();
    }

}
