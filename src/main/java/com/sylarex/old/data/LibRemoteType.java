/*
 * Reordering or inserting constants shifts every later ordinal, so new kinds belong only at the
 * end.
 */
package com.sylarex.old.data;

/**
 * Appliance kinds of the IR code library; the ordinal is the library's device_id and equals the
 * DatabaseType ordinal of the same appliance.
 */
public enum LibRemoteType {
    IRLIB_RESERVE,
    IRLIB_AIR_CONDITION,
    IRLIB_TV,
    IRLIB_STB,
    IRLIB_IPTV
}
