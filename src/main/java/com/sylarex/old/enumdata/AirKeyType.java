/*
 * Six key actions for air conditioning, ordinals following declared order.
 */
package com.sylarex.old.enumdata;

public enum  AirKeyType {
    AIR_SWITCH,
    AIR_MODE,
    AIR_WIN_DIR,
    AIR_WIN_SPEED,
    AIR_TEMP_PLUS,
    AIR_TEMP_MINUS
}
