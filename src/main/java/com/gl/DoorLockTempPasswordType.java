/*
 * Kinds of temporary password: time, cycle, limited, count-time.
 */
package com.gl;

public enum DoorLockTempPasswordType {
    TIME,
    CYCLE,
    LIMITED,
    COUNT_TIME,
}
