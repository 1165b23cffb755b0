/*
 * With RESERVE at 0, AC is 1, FRESH_AIR 2, UNDERFLOOR_HEATING 3.
 */
package com.gl;

/**
 * Sub types of the central air's units; mSubType holds the ordinal, numbered from 1.
 */
public enum AirConSubType {
    /** 0: reserved */
    RESERVE,
    AC,
    FRESH_AIR,
    UNDERFLOOR_HEATING,
}
