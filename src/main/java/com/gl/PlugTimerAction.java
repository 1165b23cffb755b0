/*
 * Selects what PlugHandle.plugTimerAction does with the given timer: delete, change or add. The
 * reply echoes it in PlugTimerActionAckInfo.
 */
package com.gl;

public enum PlugTimerAction {
    PLUG_TIMER_ACTION_DEL,
    PLUG_TIMER_ACTION_CHANGE,
    PLUG_TIMER_ACTION_ADD,
}
