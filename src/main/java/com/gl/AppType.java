/*
 * Lists the three application types that an ApiConfigure can carry.
 */
package com.gl;

public enum AppType {
    SYLAREX_SMART,
    SMART_PARTNER,
    SYLAREX_SINGLE,
}
