/*
 * Builds strings for time pickers and schedule displays: zero-padded hour, minute and day lists, a
 * 1 to 300 count list, timestamp and time-zone conversion, delay and clock text from minutes, and
 * weekday text from a repeat mask. In the mask, value 1 selects Monday, and each doubling selects
 * the next day up to 64 for Sunday. formatWeekSummary, formatWeekDays and updateWeekCheckBoxes
 * decode the mask the same way. They differ in which special cases get a single label and in how
 * day names are separated. Localized words come from string resources through the passed Context.
 */
package app.util5;

import android.content.Context;
import android.util.Log;
import android.widget.CheckBox;

import com.jiale.home.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class TimeFormat {

    static {
        new ThreadLocal<>();
    }

    public TimeFormat() {
    }

    /**
     * Returns 24 labels, "00" to "23", with single digits padded by a leading zero so every label
     * has two characters.
     */
    public static ArrayList<String> getHourList() {
        ArrayList hourList = new ArrayList();

        for(int i = 0; i < 24; ++i) {
            if (i < 10) {
                hourList.add("0" + i);
            } else {
                hourList.add("" + i);
            }
        }

        return hourList;
    }

    /**
     * Uses the same padding as getHourList over 0 to 59, giving 60 labels.
     */
    public static ArrayList<String> getMinuteList() {
        ArrayList minuteList = new ArrayList();

        for(int i = 0; i < 60; ++i) {
            if (i < 10) {
                minuteList.add("0" + i);
            } else {
                minuteList.add("" + i);
            }
        }

        return minuteList;
    }

    /**
     * Gives 31 labels from "00" to "30", so the list starts at "00" and each label equals its
     * index.
     */
    public static ArrayList<String> getDayList() {
        ArrayList dayList = new ArrayList();

        for(int i = 0; i <= 30; ++i) {
            if (i < 10) {
                dayList.add("0" + i);
            } else {
                dayList.add("" + i);
            }
        }

        return dayList;
    }

    /**
     * Gives labels "1" to "300" without padding, so index i holds i + 1.
     */
    public static ArrayList<String> getCountList() {
        ArrayList countList = new ArrayList();

        for(int i = 1; i <= 300; ++i) {
            countList.add("" + i);
        }

        return countList;
    }

    /**
     * Treats the input as seconds since the epoch and formats it in the device's default time
     * zone; a null input returns a single space rather than null. For example, "3600" becomes
     * 3600000 ms and shows the time 01:00:00 on a device set to UTC.
     */
    public static String formatTimestamp(String timestamp) {
        if (timestamp == null) {
            return " ";
        } else {
            Date curDate = new Date();

            try {
                curDate.setTime(Long.parseLong(timestamp) * 1000L);
            } catch (NumberFormatException e) {
                // an unparsable timestamp falls back to the current time
            }

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return dateFormat.format(curDate);
        }
    }

    /**
     * Parses the text as a wall-clock time in GMT+8 and re-formats the same instant in the
     * device's default time zone, so 12:00:00 comes back as 04:00:00 on a device set to UTC.
     * Returns null when parsing fails, after printing the stack trace.
     */
    public static String normalizeGmt8Time(String gmt) {
        SimpleDateFormat gmt0Format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        gmt0Format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        String gmt8Time = null;

        try {
            Date gmt0Time = gmt0Format.parse(gmt);
            SimpleDateFormat gmt8Format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            gmt8Time = gmt8Format.format(gmt0Time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return gmt8Time;
    }

    public static String formatDelayText(Context context, int delay) {
        // A zero delay returns the immediate text at once, so the parts below are built only for
        // nonzero delays.
        if (delay == 0) {
            return context.getString(R.string.text_immediately);
        } else {
            StringBuilder delayStr = new StringBuilder();
            // delay is in minutes. For example, 125 splits into hour 2 and minute 5, giving "2",
            // the hour text, "5", the minute text and then the after text; 60 gives only the hour
            // part.
            int hour = delay / 60;
            int minute = delay - hour * 60;
            if (hour != 0) {
                delayStr.append(hour);
                delayStr.append(context.getResources().getString(R.string.text_hour));
            }

            if (minute != 0) {
                delayStr.append(minute);
                delayStr.append(context.getResources().getString(R.string.text_minute));
            }

            if (hour != 0 || minute != 0) {
                delayStr.append(context.getResources().getString(R.string.text_after));
            }

            return delayStr.toString();
        }
    }

    /**
     * Turns a count of minutes into hours:minutes text, padding either part below 10 with a zero:
     * 65 gives "01:05" and 600 gives "10:00". Hours are not wrapped at 24, so 1500 gives "25:00".
     */
    public static String formatClock(int delay) {
        StringBuffer sb = new StringBuffer();
        if (delay / 60 >= 10) {
            if (delay % 60 < 10) {
                sb.append(delay / 60);
                sb.append(":");
                sb.append("0");
                sb.append(delay % 60);
            } else {
                sb.append(delay / 60);
                sb.append(":");
                sb.append(delay % 60);
            }
        } else if (delay % 60 < 10) {
            sb.append("0");
            sb.append(delay / 60);
            sb.append(":");
            sb.append("0");
            sb.append(delay % 60);
        } else {
            sb.append("0");
            sb.append(delay / 60);
            sb.append(":");
            sb.append(delay % 60);
        }

        return sb.toString();
    }

    /**
     * Only exactly 127 returns the every-day text. Otherwise the selected names are joined with
     * spaces, each followed by one except Sunday. So 5 (Monday and Wednesday) yields two names
     * with a trailing space, and 0 yields an empty string.
     */
    public static String formatWeekSummary(byte currentDayOfWeek, Context context) {
        // The mask is compared as a whole value, so a mask that also has the highest bit set, such
        // as -1, skips this check and lists all seven names.
        if (currentDayOfWeek == 127) {
            return context.getString(R.string.text_every_day);
        } else {
            boolean repeatMon = (byte)(currentDayOfWeek & 1) == 1;
            boolean repeatTus = (byte)(currentDayOfWeek & 2) == 2;
            boolean repeatWed = (byte)(currentDayOfWeek & 4) == 4;
            boolean repeatThu = (byte)(currentDayOfWeek & 8) == 8;
            boolean repeatFri = (byte)(currentDayOfWeek & 16) == 16;
            boolean repeatSat = (byte)(currentDayOfWeek & 32) == 32;
            boolean repeatSun = (byte)(currentDayOfWeek & 64) == 64;
            StringBuffer sb = new StringBuffer();
            if (repeatMon) {
                sb.append(context.getResources().getString(R.string.text_dot_mon));
                sb.append(" ");
            }

            if (repeatTus) {
                sb.append(context.getResources().getString(R.string.text_dot_tues));
                sb.append(" ");
            }

            if (repeatWed) {
                sb.append(context.getResources().getString(R.string.text_dot_wed));
                sb.append(" ");
            }

            if (repeatThu) {
                sb.append(context.getResources().getString(R.string.text_dot_thur));
                sb.append(" ");
            }

            if (repeatFri) {
                sb.append(context.getResources().getString(R.string.text_dot_fri));
                sb.append(" ");
            }

            if (repeatSat) {
                sb.append(context.getResources().getString(R.string.text_dot_sat));
                sb.append(" ");
            }

            if (repeatSun) {
                sb.append(context.getResources().getString(R.string.text_dot_sun));
            }

            return sb.toString();
        }
    }

    /**
     * Logs the mask at error level on every call, then checks named patterns before listing names.
     * 127 returns the every-day text, 31 (1+2+4+8+16) the weekday text, 96 (32+64) the weekend
     * text and 0 the one-time text. Any other mask is listed with spaces, as in formatWeekSummary.
     */
    public static String formatWeekDays(byte currentDayOfWeek, Context context) {
        Log.e("TAG", "formatWeek: currentDayOfWeek = " + currentDayOfWeek);
        if (currentDayOfWeek == 127) {
            return context.getString(R.string.text_every_day);
        } else {
            boolean repeatMon = (byte)(currentDayOfWeek & 1) == 1;
            boolean repeatTus = (byte)(currentDayOfWeek & 2) == 2;
            boolean repeatWed = (byte)(currentDayOfWeek & 4) == 4;
            boolean repeatThu = (byte)(currentDayOfWeek & 8) == 8;
            boolean repeatFri = (byte)(currentDayOfWeek & 16) == 16;
            boolean repeatSat = (byte)(currentDayOfWeek & 32) == 32;
            boolean repeatSun = (byte)(currentDayOfWeek & 64) == 64;
            if (repeatMon && repeatTus && repeatWed && repeatThu && repeatFri && !repeatSat && !repeatSun) {
                return context.getString(R.string.text_week_day);
            } else if (!repeatMon && !repeatTus && !repeatWed && !repeatThu && !repeatFri && repeatSat && repeatSun) {
                return context.getString(R.string.text_weekend);
            } else if (!repeatMon && !repeatTus && !repeatWed && !repeatThu && !repeatFri && !repeatSat && !repeatSun) {
                return context.getString(R.string.text_one_time);
            } else {
                StringBuffer sb = new StringBuffer();
                if (repeatMon) {
                    sb.append(context.getResources().getString(R.string.text_dot_mon));
                    sb.append(" ");
                }

                if (repeatTus) {
                    sb.append(context.getResources().getString(R.string.text_dot_tues));
                    sb.append(" ");
                }

                if (repeatWed) {
                    sb.append(context.getResources().getString(R.string.text_dot_wed));
                    sb.append(" ");
                }

                if (repeatThu) {
                    sb.append(context.getResources().getString(R.string.text_dot_thur));
                    sb.append(" ");
                }

                if (repeatFri) {
                    sb.append(context.getResources().getString(R.string.text_dot_fri));
                    sb.append(" ");
                }

                if (repeatSat) {
                    sb.append(context.getResources().getString(R.string.text_dot_sat));
                    sb.append(" ");
                }

                if (repeatSun) {
                    sb.append(context.getResources().getString(R.string.text_dot_sun));
                }

                return sb.toString();
            }
        }
    }

    /**
     * Sets each of the seven boxes from its bit before building the text, so the boxes change even
     * when the one-time text is returned; all seven must be non-null.
     */
    public static String updateWeekCheckBoxes(byte currentDayOfWeek, Context context, CheckBox monday, CheckBox tuesday, CheckBox wednesday, CheckBox thursday, CheckBox friday, CheckBox saturday, CheckBox sunday) {
        boolean repeatMon = (byte)(currentDayOfWeek & 1) == 1;
        boolean repeatTus = (byte)(currentDayOfWeek & 2) == 2;
        boolean repeatWed = (byte)(currentDayOfWeek & 4) == 4;
        boolean repeatThu = (byte)(currentDayOfWeek & 8) == 8;
        boolean repeatFri = (byte)(currentDayOfWeek & 16) == 16;
        boolean repeatSat = (byte)(currentDayOfWeek & 32) == 32;
        boolean repeatSun = (byte)(currentDayOfWeek & 64) == 64;
        monday.setChecked(repeatMon);
        tuesday.setChecked(repeatTus);
        wednesday.setChecked(repeatWed);
        thursday.setChecked(repeatThu);
        friday.setChecked(repeatFri);
        saturday.setChecked(repeatSat);
        sunday.setChecked(repeatSun);
        if (!repeatMon && !repeatTus && !repeatWed && !repeatThu && !repeatFri && !repeatSat && !repeatSun) {
            return context.getString(R.string.text_one_time);
        } else {
            // The separator here is a comma, with a trailing comma unless Sunday is set. Unlike
            // formatWeekDays, 127 lists all seven names instead of returning the every-day text.
            StringBuilder stringBuffer = new StringBuilder();
            if (repeatMon) {
                stringBuffer.append(context.getResources().getString(R.string.text_dot_mon));
                stringBuffer.append(",");
            }

            if (repeatTus) {
                stringBuffer.append(context.getResources().getString(R.string.text_dot_tues));
                stringBuffer.append(",");
            }

            if (repeatWed) {
                stringBuffer.append(context.getResources().getString(R.string.text_dot_wed));
                stringBuffer.append(",");
            }

            if (repeatThu) {
                stringBuffer.append(context.getResources().getString(R.string.text_dot_thur));
                stringBuffer.append(",");
            }

            if (repeatFri) {
                stringBuffer.append(context.getResources().getString(R.string.text_dot_fri));
                stringBuffer.append(",");
            }

            if (repeatSat) {
                stringBuffer.append(context.getResources().getString(R.string.text_dot_sat));
                stringBuffer.append(",");
            }

            if (repeatSun) {
                stringBuffer.append(context.getResources().getString(R.string.text_dot_sun));
            }

            return stringBuffer.toString();
        }
    }
}
