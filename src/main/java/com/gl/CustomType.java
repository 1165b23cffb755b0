/*
 * Kinds of learned or custom remotes, from TV and set-top box to one-key.
 */
package com.gl;

public enum CustomType {
    CUSTOM,
    TV,
    STB,
    AC,
    FAN,
    CURTAIN,
    SOUNDBOX,
    RC_LIGHT,
    AC_FAN,
    PROJECTOR,
    AIR_PURIFIER,
    ONE_KEY,
    IPTV,
}
