/*
 * Device kinds usable as a condition source, ranging from sensors and switches to timers, location
 * and security mode; ordinals follow declared order.
 */
package com.sylarex.old.enumdata;

public enum  ConditionDevType {
    DOOR_SINER,
    IR_SINER,
    SMOKE_SINER,
    WATERLEAK_SINER,
    GAS_GUARD,
    SWITCH,
    SWITCH_PANNEL,
    RC_REMOTE,
    SCENE_PANNEL,
    RF315,
    WIFI_SOCKET,
    TIMER,
    VALID_TIME,
    HUMANDTEM,
    LOCATION,
    SHAKE_SENSOR,
    DOOR_LOCK_V2,
    SECURITY_MODE,
    THI_SENSOR,
    CARD_MODULE,
    CONNECT_MODULE,
    RELAY_SWITCH
}
