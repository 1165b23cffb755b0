/*
 * Three int readings, each with a getter. It has the same two fields as TempAndHumInfo, plus
 * mBattery.
 */
package com.gl;

import java.io.Serializable;

public final class RelayState implements Serializable {
    public int mTemperatureTen;
    public int mHumidity;
    public int mBattery;

    public RelayState(int temperatureTen, int humidity, int battery) {
        this.mTemperatureTen = temperatureTen;
        this.mHumidity = humidity;
        this.mBattery = battery;
    }

    public int getTemperatureTen() {
        return mTemperatureTen;
    }

    public int getHumidity() {
        return mHumidity;
    }

    public int getBattery() {
        return mBattery;
    }
}
