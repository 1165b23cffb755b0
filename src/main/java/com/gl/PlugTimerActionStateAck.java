/*
 * Outcome carried in PlugTimerActionAckInfo.mStateAck: OK, full, or an id error.
 */
package com.gl;

public enum PlugTimerActionStateAck {
    TIMER_STATE_OK,
    TIMER_STATE_FULL,
    TIMER_STATE_ID_ERR,
}
