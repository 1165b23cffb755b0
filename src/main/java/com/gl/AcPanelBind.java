package com.gl;

import java.io.Serializable;

/** air-con panel binding */
public final class AcPanelBind implements Serializable {
    public int mFileId;

    public AcPanelBind(int fileId) {
        this.mFileId = fileId;
    }

    public int getFileId() {
        return mFileId;
    }
}
