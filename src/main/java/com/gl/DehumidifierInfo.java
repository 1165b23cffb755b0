/*
 * Dehumidifier state: power flag, speed and humidity, set once by the constructor.
 */
package com.gl;

import java.io.Serializable;

public final class DehumidifierInfo implements Serializable {
    public boolean mPower;
    public int mSpeed;
    public int mHumidity;

    public DehumidifierInfo(boolean power, int speed, int humidity) {
        this.mPower = power;
        this.mSpeed = speed;
        this.mHumidity = humidity;
    }
}
