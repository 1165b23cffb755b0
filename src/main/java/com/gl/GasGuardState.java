/*
 * Holds a snapshot of a gas alarm's reading: alarm level, gas value, whether a manual valve is
 * fitted, and whether that valve is open. These sit in public fields with plain getters and a
 * toString.
 */
package com.gl;

import java.io.Serializable;

public final class GasGuardState implements Serializable {

    /**
     * 底层数据写入
     * @return alarmLevel 报警级别
     */
    public int mAlarmLevel;

    /**
     * 底层数据写入
     * @return gasValue 报警值
     */
    public int mGasValue;

    /**
     * 底层数据写入
     * @return hasHand true有手动阀 false无手动阀
     */
    public boolean mHasHand;

    /**
     * 底层数据写入
     * @return handOn true开阀 false关阀
     */
    public boolean mHandOn;

    // Constructor
    public GasGuardState(
        int alarmLevel,
        int gasValue,
        boolean hasHand,
        boolean handOn)
    {
        this.mAlarmLevel = alarmLevel;
        this.mGasValue = gasValue;
        this.mHasHand = hasHand;
        // Nothing here links mHandOn to mHasHand, so mHandOn carries no checked meaning when
        // mHasHand is false.
        this.mHandOn = handOn;
    }

    public int getAlarmLevel() {
        return mAlarmLevel;
    }

    public int getGasValue() {
        return mGasValue;
    }

    public boolean getHasHand() {
        return mHasHand;
    }

    public boolean getHandOn() {
        return mHandOn;
    }

    @Override
    public String toString() {
        // Example: level 1, value 300, valve fitted and open gives
        // GasGuardState{mAlarmLevel=1,mGasValue=300,mHasHand=true,mHandOn=true}.
        StringBuilder sb = new StringBuilder();
        sb.append("GasGuardState");
        sb.append("{");
        sb.append("mAlarmLevel=");
        sb.append(mAlarmLevel);
        sb.append(",");
        sb.append("mGasValue=");
        sb.append(mGasValue);
        sb.append(",");
        sb.append("mHasHand=");
        sb.append(mHasHand);
        sb.append(",");
        sb.append("mHandOn=");
        sb.append(mHandOn);
        sb.append("}");
        return sb.toString();
    }

}
