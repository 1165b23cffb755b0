/*
 * Bundles the connection details for a device: an IP string, a main-type enum, an integer subtype,
 * an md5 string and a UID. The constructor stores each argument unchecked in a public field, the
 * getters return the fields as stored, and toString prints all five in declaration order.
 */
package com.gl;

import java.io.Serializable;

public final class CenterLinkInfo implements Serializable {
    public String mIp;
    public DeviceMainType mMainType;
    /**
     * A raw int, unlike mMainType, which is an enum. No range is enforced here.
     */
    public int mSubType;
    public String mMd5;
    public String mUID;

    public CenterLinkInfo(String ip,
                          DeviceMainType mainType,
                          int subType,
                          String md5,
                          String uid) {
        this.mIp = ip;
        this.mMainType = mainType;
        this.mSubType = subType;
        this.mMd5 = md5;
        this.mUID = uid;
    }

    public String getIp() {
        return mIp;
    }

    public DeviceMainType getMainType() {
        return mMainType;
    }

    public String getMd5() {
        return mMd5;
    }

    public int getSubType() {
        return mSubType;
    }

    public String getUID() {
        return mUID;
    }

    @Override
    public String toString() {
        return "CenterLinkInfo{" +
                "mIp=" + mIp +
                "," + "mMainType=" + mMainType +
                "," + "mSubType=" + mSubType +
                "," + "mMd5=" + mMd5 +
                "," + "mUID=" + mUID +
                "}";
    }
}
