/*
 * Asks for a switch's current state, or sets it on or off.
 */
package com.gl;

public enum CheckSetOnOff {
    CHECK,
    SET_ON,
    SET_OFF,
}
