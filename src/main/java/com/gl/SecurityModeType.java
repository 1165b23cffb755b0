/*
 * Security modes HOME, LEAVE, NIGHT and DISARM, followed by NONE.
 */
package com.gl;

public enum SecurityModeType {
    HOME,
    LEAVE,
    NIGHT,
    DISARM,
    NONE,
}
