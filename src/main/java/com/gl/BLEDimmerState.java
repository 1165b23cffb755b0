/*
 * Holds a dimmer's power flag, brightness and colour temperature as public fields. The constructor
 * stores the values without range checks, and toString prints all three.
 */
package com.gl;

import java.io.Serializable;

public final class BLEDimmerState implements Serializable {
    public boolean mPower;
    public int mBright;
    public int mColorTemperature;

    /**
     * Arguments follow the field order: power, then brightness, then colour temperature. The two
     * ints share a type, so swapping them still compiles.
     */
    public BLEDimmerState(boolean power,
                          int bright,
                          int colorTemperature) {
        this.mPower = power;
        this.mBright = bright;
        this.mColorTemperature = colorTemperature;
    }

    /** 亮度 */
    public int getBright() {
        return mBright;
    }

    /** 色温 */
    public int getColorTemperature() {
        return mColorTemperature;
    }

    /** 开关状态 */
    public boolean getPower() {
        return mPower;
    }

    @Override
    public String toString() {
        return "BLEDimmerState{" +
                "mPower=" + mPower +
                "," + "mBright=" + mBright +
                "," + "mColorTemperature=" + mColorTemperature +
                "}";
    }
}
