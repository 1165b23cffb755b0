/*
 * Appliance kinds of the code database; RESERVE holds ordinal 0.
 */
package com.gl;

public enum DatabaseType {
    RESERVE,
    AC,
    TV,
    STB,
    IPTV,
    DEHUMIDIFIER,
    AIR_PURIFIER,
    FAN,
    PROJECTOR,
}
