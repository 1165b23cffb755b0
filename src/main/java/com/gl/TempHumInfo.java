/*
 * Temperature and humidity offsets, read with toDeviceTempHumOffsetGet and written with
 * toDeviceTempHumOffsetSet.
 */
package com.gl;

import java.io.Serializable;

public final class TempHumInfo implements Serializable {
    public int mTempOffset;
    public int mHumOffset;

    public TempHumInfo(int tempOffset, int humOffset) {
        this.mTempOffset = tempOffset;
        this.mHumOffset = humOffset;
    }
}
