/*
 * Serializable pair of a long time and a message string.
 */
package com.gl;

import java.io.Serializable;

public final class RecordInfo implements Serializable {
    public long mTime;
    public String mMessage;

    public RecordInfo(long time, String message) {
        this.mTime = time;
        this.mMessage = message;
    }
}
