/*
 * Result that PlugHandleObserver.onPlugCycleArmSet reports for PlugHandle.plugCycleArmSet:
 * succeeded, failed, or full.
 */
package com.gl;

public enum PlugCycleArmSetAck {
    CYCLE_ARM_SET_SUCCEED,
    CYCLE_ARM_SET_FAIL,
    CYCLE_ARM_SET_FULL,
}
