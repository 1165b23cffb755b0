/*
 * Days of the week with Monday first, so MON has ordinal 0 and SUN has ordinal 6.
 */
package com.gl;

public enum WeekDayType {
    MON,
    TUE,
    WED,
    THU,
    FRI,
    SAT,
    SUN,
}
