/*
 * Condition kinds, covering sensors, timers, device state, readings such as temperature, and
 * unlock.
 */
package com.sylarex.old.enumdata;

public enum  ConditionType {
    DOOR_SINER,
    IR_SINER,
    SWITCH,
    RC_REMOTE,
    SCENE_PANNEL,
    RF315,
    TIMER,
    VALID_TIME,
    HUMANDTEM,
    DEVICE,
    SECURITY_MODE,
    LOCATION,
    TEMPERATURE,
    HUMIDITY,
    ILLUMINANCE,
    UNLOCK
}
