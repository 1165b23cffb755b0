/*
 * Chooses whether PlugHandle.plugDelayAct checks the delay settings or sets the PlugDelayInfo it
 * is given.
 */
package com.gl;

public enum PlugDelayAction {
    PLUG_DELAY_CHECK,
    PLUG_DELAY_SET,
}
