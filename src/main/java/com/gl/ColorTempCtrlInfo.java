/*
 * Holds one colour-temperature control command made of four ints: the road index to switch, a
 * power value, a temperature and a brightness. The constructor stores them unchecked, and toString
 * prints them in field order.
 */
package com.gl;

import java.io.Serializable;

public final class ColorTempCtrlInfo implements Serializable {
    public int mRoadIndex;
    /**
     * Stored as an int rather than a boolean, and this class puts no limit on its values.
     */
    public int mPower;
    public int mTemp;
    public int mBright;

    public ColorTempCtrlInfo(int roadIndex,
                             int power,
                             int temp,
                             int bright) {
        this.mRoadIndex = roadIndex;
        this.mPower = power;
        this.mTemp = temp;
        this.mBright = bright;
    }

    /**  亮度 */
    public int getBright() {
        return mBright;
    }

    /** 开关状态 */
    public int getPower() {
        return mPower;
    }

    /**  切换的色温序号 */
    public int getRoadIndex() {
        return mRoadIndex;
    }

    /** 色温 */
    public int getTemp() {
        return mTemp;
    }

    @Override
    public String toString() {
        return "ColorTempCtrlInfo{" +
                "mRoadIndex=" + mRoadIndex +
                "," + "mPower=" + mPower +
                "," + "mTemp=" + mTemp +
                "," + "mBright=" + mBright +
                "}";
    }
}
