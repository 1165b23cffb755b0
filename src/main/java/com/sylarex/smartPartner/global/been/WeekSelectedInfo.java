/*
 * Seven public flags, one per weekday starting on Monday, all false until set; nothing here turns
 * them into a mask or a list.
 */
package com.sylarex.smartPartner.global.been;

/**
 * Which weekdays a timer repeats on.
 */
public class WeekSelectedInfo {

    public boolean isMondaySelected;
    public boolean isTuesdaySelected;
    public boolean isWednesdaySelected;
    public boolean isThursdaySelected;
    public boolean isFridaySelected;
    public boolean isSaturdaySelected;
    public boolean isSundaySelected;
}
