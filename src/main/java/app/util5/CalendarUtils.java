/*
 * Static helpers that shift the current date by whole days through the lenient default Calendar
 * and read a day, weekday or week number from the result; none keeps state between calls.
 */
package app.util5;

import android.util.Log;

import com.jiale.home.R;

import java.util.Calendar;

public class CalendarUtils {

    public static Calendar getCalendarOffsetDays(int offsetDays) {
        Calendar date = Calendar.getInstance();
        Log.e("CalendarUtils", "date.get(Calendar.DATE):" + date.get(Calendar.DATE));
        // Calendar is lenient by default, so days past the month roll over: day 30 plus 5 in a
        // 31-day month becomes day 4 of the next month, and negative offsets reach back into
        // earlier months.
        date.set(Calendar.DATE, date.get(Calendar.DATE) + offsetDays);
        return date;
    }

    public static int getMaxDayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);//减1代表当前月
        calendar.set(Calendar.DATE, 1);//月中的某天
        // roll changes only the day field without carrying into the month, so rolling back from
        // day 1 wraps to the month's last day, such as 29 for a leap-year February.
        calendar.roll(Calendar.DATE, -1);//日期回滚一天，也就是当前月最后一天
        return calendar.get(Calendar.DATE);
    }

    public static int getWeekdayStringRes(int offsetDays) {
        Calendar date = Calendar.getInstance();
        date.set(Calendar.DATE, date.get(Calendar.DATE) + offsetDays);
        if (date.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            return R.string.text_dot_sun;
        } else if (date.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
            return R.string.text_dot_mon;
        } else if (date.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
            return R.string.text_dot_tues;
        } else if (date.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
            return R.string.text_dot_wed;
        } else if (date.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
            return R.string.text_dot_thur;
        } else if (date.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
            return R.string.text_dot_fri;
        } else {
            // Saturday is the fall-through, so any value not matched above yields the Saturday
            // label.
            return R.string.text_dot_sat;
        }
    }

    public static int getWeekOfYear(int offsetDays) {
        Calendar c = Calendar.getInstance();
        int week = 0;
        c.setFirstDayOfWeek(Calendar.MONDAY);// Calendar.MONDAY 周一   Calendar.SUNDAY 周日
        // WEEK_OF_YEAR 一年中第几周
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // Requiring seven days makes week 1 the first full Monday-to-Sunday week; days before it
        // count as the last week of the previous year.
        c.setMinimalDaysInFirstWeek(7);
        c.set(Calendar.DATE, c.get(Calendar.DATE) + offsetDays);
        week = c.get(Calendar.WEEK_OF_YEAR);
        Log.e("getWeekNum", " weeks:" + week);

        return week;
    }

}
