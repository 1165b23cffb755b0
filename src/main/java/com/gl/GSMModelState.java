/*
 * GSM module states: none, no SIM, usable, busy.
 */
package com.gl;

public enum GSMModelState {
    NIL,
    NO_SIM,
    USABLE,
    BUSY,
}
