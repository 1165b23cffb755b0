/*
 * Says whether a TimezoneActionInfo gets the timezone or sets it.
 */
package com.gl;

public enum TimezoneAction {
    TIMEZONE_ACTION_GET,
    TIMEZONE_ACTION_SET,
}
