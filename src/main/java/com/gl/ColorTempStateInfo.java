/*
 * Reports the state of one colour-temperature road as an int identifier plus three integer lists
 * for power, temperature and brightness. The lists are held in public fields and printed by
 * toString through ArrayList's own formatting.
 */
package com.gl;

import java.io.Serializable;
import java.util.ArrayList;

public final class ColorTempStateInfo implements Serializable {
    public int mColorTempRoad;
    public ArrayList<Integer> mPowerList;
    public ArrayList<Integer> mTempList;
    public ArrayList<Integer> mBrightList;

    /**
     * Stores the three lists by reference without copying them, and nothing checks that their
     * lengths match. The getters return the same list objects, so edits made through them change
     * this instance.
     */
    public ColorTempStateInfo(int colorTempRoad,
                              ArrayList<Integer> powerList,
                              ArrayList<Integer> tempList,
                              ArrayList<Integer> brightList) {
        this.mColorTempRoad = colorTempRoad;
        this.mPowerList = powerList;
        this.mTempList = tempList;
        this.mBrightList = brightList;
    }

    /** 亮度 */
    public ArrayList<Integer> getBrightList() {
        return mBrightList;
    }

    /** 色温标识 */
    public int getColorTempRoad() {
        return mColorTempRoad;
    }

    /** 色温开关状态 */
    public ArrayList<Integer> getPowerList() {
        return mPowerList;
    }

    /** 色温值 */
    public ArrayList<Integer> getTempList() {
        return mTempList;
    }

    @Override
    public String toString() {
        return "ColorTempStateInfo{" +
                "mColorTempRoad=" + mColorTempRoad +
                "," + "mPowerList=" + mPowerList +
                "," + "mTempList=" + mTempList +
                "," + "mBrightList=" + mBrightList +
                "}";
    }
}
