/*
 * Operating modes of an air-con: air supply, drying, cooling, heating.
 */
package com.gl;

public enum AirConModeType {
    AIR_SUPPLY,
    DRYING,
    COOLING,
    HEATING,
}
