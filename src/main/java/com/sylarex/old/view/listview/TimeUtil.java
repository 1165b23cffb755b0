/*
 * Formats the current moment for the list's last-refresh line.
 */
package com.sylarex.old.view.listview;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts of the pull-to-refresh list.
 */
public class TimeUtil {

    /** The current date and time, as the list shows its last refresh. */
    public static String mGetDateTime() {
        // Uses a 24-hour clock in the device's default time zone, with a new formatter built on
        // every call.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
