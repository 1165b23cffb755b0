/*
 * Check the location state, or turn its alarm on or off.
 */
package com.gl;

public enum LocationStateAction {
    CHECK,
    SET_ALARM_ON,
    SET_ALARM_OFF,
}
