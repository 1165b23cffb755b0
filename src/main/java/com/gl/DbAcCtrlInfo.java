/*
 * Air-con remote settings held as ints; power is an int here, unlike the boolean used elsewhere.
 * Only power and temperature have getters, so mode, speed and direction are read from the public
 * fields.
 */
package com.gl;

import java.io.Serializable;

/** air-con state of an IR remote */
public final class DbAcCtrlInfo implements Serializable {
    public int mPowerState;
    public int mMode;
    public int mTemperature;
    public int mSpeed;
    public int mDirection;

    /**
     * Temperature comes before speed; all five are ints, so a swap compiles silently.
     */
    public DbAcCtrlInfo(int powerState, int mode, int temperature, int speed, int direction) {
        this.mPowerState = powerState;
        this.mMode = mode;
        this.mTemperature = temperature;
        this.mSpeed = speed;
        this.mDirection = direction;
    }

    public int getPowerState() {
        return mPowerState;
    }

    public int getTemperature() {
        return mTemperature;
    }
}
