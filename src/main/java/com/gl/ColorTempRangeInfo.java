/*
 * Gives the maximum and minimum colour temperature for one colour-temperature road, with the
 * values stored exactly as passed.
 */
package com.gl;

import java.io.Serializable;

public final class ColorTempRangeInfo implements Serializable {
    /** 色温标识 */
    public int mColorTempRoad;
    /** 色温范围最大值 */
    public int mTempMax;
    /** 色温范围最小值 */
    public int mTempMin;

    /**
     * Takes max before min. Nothing checks that max is at least min, so a swapped pair, such as
     * max 2700 and min 6500, is stored as given.
     */
    public ColorTempRangeInfo(int colorTempRoad,
                              int max,
                              int min) {
        this.mColorTempRoad = colorTempRoad;
        this.mTempMax = max;
        this.mTempMin = min;
    }

    public int getColorTempRoad() {
        return mColorTempRoad;
    }

    public int getTempMax() {
        return mTempMax;
    }

    public int getTempMin() {
        return mTempMin;
    }

    @Override
    public String toString() {
        return "ColorTempRangeInfo{" +
                "mColorTempRoad=" + mColorTempRoad +
                "," + "mTempMax=" + mTempMax +
                "," + "mTempMin=" + mTempMin +
                "}";
    }
}
