/*
 * Sensor kinds for RF315m devices, with RESERVE first, then PIR through WATER_LEAK, and OTHERS
 * last.
 */
package com.gl;

public enum RF315mType {
    RESERVE,
    PIR,
    DOOR,
    SMOKE,
    GAS,
    SOS,
    SHAKE,
    WATER_LEAK,
    OTHERS,
}
