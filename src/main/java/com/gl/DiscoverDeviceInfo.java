/*
 * Device found on the local network, kept as public fields: name, md5, IP, Bluetooth MAC, token,
 * main type, an int type, two type details and a DiscoverType status. deviceHomeSetReq takes one
 * of these to add the device to a home. mToken has no getter, so it is read from the field.
 */
package com.gl;

import java.io.Serializable;

/** device found on the local network */
public final class DiscoverDeviceInfo implements Serializable {
    public String mName;
    public String mMD5;
    public String mIp;
    public String mBtMac;
    public String mToken;
    public DeviceMainType mMainType;
    public int mType;
    public SylarexType mSylarexType;
    public SylarexTypeInfo mSylarexTypeInfo;
    /**
     * Its DiscoverType says whether the device is free, already in this or another home, still
     * fetching its md5, or needing an update.
     */
    public DiscoverType mDiscoverEnum;

    /**
     * Five strings lead the argument list, so passing mD5, ip, btMac and token in the wrong order
     * compiles silently.
     */
    public DiscoverDeviceInfo(String name, String mD5, String ip, String btMac, String token, DeviceMainType mainType, int type, SylarexType sylarexType, SylarexTypeInfo sylarexTypeInfo, DiscoverType discoverEnum) {
        this.mName = name;
        this.mMD5 = mD5;
        this.mIp = ip;
        this.mBtMac = btMac;
        this.mToken = token;
        this.mMainType = mainType;
        this.mType = type;
        this.mSylarexType = sylarexType;
        this.mSylarexTypeInfo = sylarexTypeInfo;
        this.mDiscoverEnum = discoverEnum;
    }

    public String getName() {
        return mName;
    }

    public String getMD5() {
        return mMD5;
    }

    public String getIp() {
        return mIp;
    }

    public String getBtMac() {
        return mBtMac;
    }

    public DeviceMainType getMainType() {
        return mMainType;
    }

    public int getType() {
        return mType;
    }

    public SylarexType getSylarexType() {
        return mSylarexType;
    }

    public SylarexTypeInfo getSylarexTypeInfo() {
        return mSylarexTypeInfo;
    }

    public DiscoverType getDiscoverEnum() {
        return mDiscoverEnum;
    }
}
