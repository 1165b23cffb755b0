package com.gl;

public enum AirConSubType {
    AC,
    FRESH_AIR,
    UNDERFLOOR_HEATING,
}
