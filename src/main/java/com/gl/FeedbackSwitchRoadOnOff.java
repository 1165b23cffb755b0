/*
 * Holds one feedback-switch channel's road number and on/off flag as a serializable value; the
 * fields are public and mutable, so the getters return whatever was last written.
 */
package com.gl;

import java.io.Serializable;

public final class FeedbackSwitchRoadOnOff implements Serializable {

    /**
     * 底层数据写入
     * @return road 第几路开关
     */
    public int mRoad;

    /**
     * 底层数据写入
     * @return onOff true开  false关
     */
    public boolean mOnOff;

    // Constructor
    public FeedbackSwitchRoadOnOff(
        int road,
        boolean onOff)
    {
        this.mRoad = road;
        this.mOnOff = onOff;
    }

    public int getRoad() {
        return mRoad;
    }

    public boolean getOnOff() {
        return mOnOff;
    }

    @Override
    public String toString() {
        // For road 2 switched on, this yields FeedbackSwitchRoadOnOff{mRoad=2,mOnOff=true}.
        StringBuilder sb = new StringBuilder();
        sb.append("FeedbackSwitchRoadOnOff");
        sb.append("{");
        sb.append("mRoad=");
        sb.append(mRoad);
        sb.append(",");
        sb.append("mOnOff=");
        sb.append(mOnOff);
        sb.append("}");
        return sb.toString();
    }

}
