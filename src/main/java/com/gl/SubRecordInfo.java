/*
 * One recorded change of a slave device: an int time, an int path, the RecordSourceType it came
 * from, and an int value.
 */
package com.gl;

import java.io.Serializable;

public final class SubRecordInfo implements Serializable {
    public int mTime;
    public int mPath;
    public RecordSourceType mSource;
    public int mValue;

    public SubRecordInfo(int time, int path, RecordSourceType source, int value) {
        this.mTime = time;
        this.mPath = path;
        this.mSource = source;
        this.mValue = value;
    }
}
