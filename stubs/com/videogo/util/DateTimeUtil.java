// Stand-in for the EZVIZ open SDK's date helper (com.videogo.util.DateTimeUtil).
package com.videogo.util;

import java.util.Calendar;

public class DateTimeUtil {
    /** The current date and time. */
    public static Calendar getNow() {
        return Calendar.getInstance();
    }
}
