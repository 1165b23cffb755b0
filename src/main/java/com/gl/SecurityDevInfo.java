/*
 * Pairs an MD5 string with a sub-id to identify one device within a security mode;
 * SecurityModeInfo holds a list of these. Both fields are public and assigned exactly as passed,
 * so mMd5 may be null.
 */
package com.gl;

import java.io.Serializable;

/** security mode device info */
public final class SecurityDevInfo implements Serializable {
    public String mMd5;
    public int mSubId;

    public SecurityDevInfo(
            String Md5,
            int SubId) {
        this.mMd5 = Md5;
        this.mSubId = SubId;
    }
    
    public String getMd5() {
        return mMd5;
    }

    public int getSubId() {
        return mSubId;
    }
    @Override
    public String toString() {
        return "SecurityDevInfo" + "{"
            + "mMd5=" + mMd5
            + ",mSubId=" + mSubId
            + "}";
    }
}
