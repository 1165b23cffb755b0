/*
 * Full device record of a home: the eleven fields of DeviceBaseInfo in the same order, plus two
 * type-and-detail pairs at the end. Every field is public and set once by the constructor. Getters
 * return the stored references, and mOrder has no getter.
 */
package com.gl;

import java.io.Serializable;

/** device of a home */
public final class DeviceInfo implements Serializable {
    public int mDeviceId;
    public String mName;
    public DeviceMainType mMainType;
    public String mMd5;
    public int mSubType;
    public int mSubId;
    public String mCamUID;
    public String mCamAcc;
    public String mCamPwd;
    public int mRoomId;
    public int mOrder;
    /**
     * The last four fields form two pairs, a type and its detail object each, passed as the final
     * four constructor arguments.
     */
    public SylarexType mSylarexType;
    public SylarexTypeInfo mSylarexTypeInfo;
    public SlaveType mSlaveType;
    public SlaveTypeInfo mSlaveTypeInfo;

    /**
     * Fifteen positional arguments; the ints subType, subId, roomId and order and the three camera
     * strings sit in runs, so a swap compiles silently.
     */
    public DeviceInfo(int deviceId, String name, DeviceMainType mainType, String md5, int subType, int subId, String camUID, String camAcc, String camPwd, int roomId, int order, SylarexType sylarexType, SylarexTypeInfo sylarexTypeInfo, SlaveType slaveType, SlaveTypeInfo slaveTypeInfo) {
        this.mDeviceId = deviceId;
        this.mName = name;
        this.mMainType = mainType;
        this.mMd5 = md5;
        this.mSubType = subType;
        this.mSubId = subId;
        this.mCamUID = camUID;
        this.mCamAcc = camAcc;
        this.mCamPwd = camPwd;
        this.mRoomId = roomId;
        this.mOrder = order;
        this.mSylarexType = sylarexType;
        this.mSylarexTypeInfo = sylarexTypeInfo;
        this.mSlaveType = slaveType;
        this.mSlaveTypeInfo = slaveTypeInfo;
    }

    public int getDeviceId() {
        return mDeviceId;
    }

    public String getName() {
        return mName;
    }

    public DeviceMainType getMainType() {
        return mMainType;
    }

    /**
     * The md5 returned here is the same key that ActionInfo, ConditionInfo and AcPanelBind use to
     * point at a device.
     */
    public String getMd5() {
        return mMd5;
    }

    public int getSubType() {
        return mSubType;
    }

    public int getSubId() {
        return mSubId;
    }

    /**
     * The three camera getters return the stored strings as given; nothing checks them against the
     * main type.
     */
    public String getCamUID() {
        return mCamUID;
    }

    public String getCamAcc() {
        return mCamAcc;
    }

    public String getCamPwd() {
        return mCamPwd;
    }

    public int getRoomId() {
        return mRoomId;
    }

    public SylarexType getSylarexType() {
        return mSylarexType;
    }

    public SylarexTypeInfo getSylarexTypeInfo() {
        return mSylarexTypeInfo;
    }

    public SlaveType getSlaveType() {
        return mSlaveType;
    }

    public SlaveTypeInfo getSlaveTypeInfo() {
        return mSlaveTypeInfo;
    }
}
