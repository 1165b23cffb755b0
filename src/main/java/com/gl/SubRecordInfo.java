package com.gl;

import java.io.Serializable;

public final class SubRecordInfo implements Serializable {
    public int mTime;
    public int mPath;
    public int mSource;
    public int mValue;

    public SubRecordInfo(int time, int path, int source, int value) {
        this.mTime = time;
        this.mPath = path;
        this.mSource = source;
        this.mValue = value;
    }
}
