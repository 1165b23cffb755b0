/*
 * Panel key actions: clear, one switch, doorbell, all on, all off.
 */
package com.gl;

public enum MacroPanelType {
    CLEAN,
    ONE_FBS,
    DOORBELL,
    ALL_ON,
    ALL_OFF,
}
