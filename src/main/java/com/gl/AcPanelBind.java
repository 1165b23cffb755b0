/*
 * Links an air-con panel to a code file and, when the two-argument form is used, to a unit
 * identified by host md5 and sub id.
 */
package com.gl;

import java.io.Serializable;

/** air-con panel binding: the bound unit's host md5 and sub id, and its code file */
public final class AcPanelBind implements Serializable {
    public int mFileId;
    public String mMD5 = "";
    public int mSubId;

    /**
     * mMD5 keeps its initializer and mSubId stays 0, so only the file id is set.
     */
    public AcPanelBind(int fileId) {
        this.mFileId = fileId;
    }

    public AcPanelBind(String md5, int subId, int fileId) {
        this.mMD5 = md5;
        this.mSubId = subId;
        this.mFileId = fileId;
    }

    public int getSubId() {
        return mSubId;
    }

    public int getFileId() {
        return mFileId;
    }
}
