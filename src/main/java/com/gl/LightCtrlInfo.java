/*
 * Serializable record of three values, the mMd5 string, a sub id and a road number, filled by the
 * constructor in that order. The getters read them back, and toString renders them as
 * LightCtrlInfo{mMd5=…,mSubId=…,mRoad=…}. The fields stay public and writable.
 */
package com.gl;

import java.io.Serializable;

public final class LightCtrlInfo implements Serializable {
    public String mMd5;
    public int mSubId;
    public int mRoad;

    public LightCtrlInfo(String md5, int subId, int road) {
        this.mMd5 = md5;
        this.mSubId = subId;
        this.mRoad = road;
    }

    public String getMd5() {
        return mMd5;
    }

    public int getRoad() {
        return mRoad;
    }

    public int getSubId() {
        return mSubId;
    }

    @Override
    public String toString() {
        return "LightCtrlInfo{" +
                "mMd5=" + mMd5 +
                "," + "mSubId=" + mSubId +
                "," + "mRoad=" + mRoad +
                "}";
    }
}
