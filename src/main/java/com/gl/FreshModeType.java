/*
 * Fresh-air ventilation modes, from auto to strong.
 */
package com.gl;

public enum FreshModeType {
    AUTO,
    SMART,
    EXHAUST,
    SAVING,
    EXCHANGE,
    STRONG,
}
