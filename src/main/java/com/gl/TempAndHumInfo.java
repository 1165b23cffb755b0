/*
 * Temperature and humidity ints returned directly by ThinkerHandle.getThinkerTempAndHum.
 */
package com.gl;

import java.io.Serializable;

public final class TempAndHumInfo implements Serializable {
    public int mTemperatureTen;
    public int mHumidity;

    public TempAndHumInfo(int temperatureTen, int humidity) {
        this.mTemperatureTen = temperatureTen;
        this.mHumidity = humidity;
    }
}
