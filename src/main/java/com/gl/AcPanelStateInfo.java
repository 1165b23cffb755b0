/*
 * Snapshot of an air-con panel's power, mode, speed, set temperature and room temperature, all
 * copied into public fields.
 */
package com.gl;

import java.io.Serializable;

/** air-con panel state */
public final class AcPanelStateInfo implements Serializable {
    public boolean mPower;
    public int mMode;
    public int mSpeed;
    public int mTemperature;
    public int mRoomTemperature;

    /**
     * Speed comes before temperature in the argument list; all four are ints, so the compiler
     * cannot catch a swap.
     */
    public AcPanelStateInfo(boolean power, int mode, int speed, int temperature, int roomTemperature) {
        this.mPower = power;
        this.mMode = mode;
        this.mTemperature = temperature;
        this.mSpeed = speed;
        this.mRoomTemperature = roomTemperature;
    }
}
