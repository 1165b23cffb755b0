/*
 * Switch action: ON or OFF, with INVALID declared first at ordinal 0.
 */
package com.gl;

public enum SwitchActionType {
    INVALID,
    ON,
    OFF,
}
