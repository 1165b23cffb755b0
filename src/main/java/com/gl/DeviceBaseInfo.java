/*
 * Device as it is added to a room, kept as public fields: id, name, main type, md5, sub type and
 * sub id, camera uid, account and password, room id and order. DeviceInfo starts with the same
 * eleven fields in the same order.
 */
package com.gl;

import java.io.Serializable;

/** device as sent when it is added to a room */
public final class DeviceBaseInfo implements Serializable {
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
     * Eleven positional arguments with runs of ints (subType, subId) and strings (camUID, camAcc,
     * camPwd), so a swap compiles silently.
     */
    public DeviceBaseInfo(int deviceId, String name, DeviceMainType mainType, String md5, int subType, int subId, String camUID, String camAcc, String camPwd, int roomId, int order) {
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
    }
}
