/*
 * Formatting helpers that turn a count of seconds into a clock-style duration, turn a date into
 * month and day with localized unit words, and build a stream URL with an optional decode key. The
 * unit words are read once from LocalInfo's context when the class loads. That context must
 * therefore exist before any method here is first used.
 */
package app.util2;

import android.text.TextUtils;

import com.jiale.home.R;
import com.videogo.util.LocalInfo;

import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    private final static String monthUnit;
    private final static String dayUnit;
    private final static LocalInfo localInfo = LocalInfo.getInstance();

    static {
        localInfo.getContext().getResources().getString(R.string.pm);
        localInfo.getContext().getResources().getString(R.string.am);
        monthUnit = localInfo.getContext().getResources().getString(R.string.month);
        dayUnit = localInfo.getContext().getResources().getString(R.string.day);

    }

    /**
     * The result always has three colon-separated fields. For example, 125 gives "00:02:05" and
     * 3725 gives "01:02:05". 3599 takes the hour branch but still gives "00:59:59". Hours past 99
     * simply grow, so 360000 gives "100:00:00".
     */
    public static String formatDuration(int inSeconds) {
        int minute = inSeconds / 60;
        int second = inSeconds % 60;
        String minStr = "00";
        String secStr = "00";
        if (minute >= 59) {
            int hour = minute / 60;
            int min = minute % 60;
            String hourStr = "00", minuteStr = "00";
            if (hour < 10) {
                if (hour > 0) {
                    hourStr = "0" + hour;
                } else {
                    hourStr = "00";
                }
            } else {
                hourStr = "" + hour;
            }
            if (min < 10) {
                if (min > 0) {
                    minuteStr = "0" + min;
                } else {
                    minuteStr = "00";
                }
            } else {
                minuteStr = "" + min;
            }
            if (second < 10) {
                if (second > 0) {
                    secStr = "0" + second;
                } else {
                    secStr = "00";
                }
            } else {
                secStr = "" + second;
            }
            return hourStr + ":" + minuteStr + ":" + secStr;
        }

        if (minute < 10) {
            if (minute > 0) {
                minStr = "0" + minute;
            } else {
                minStr = "00";
            }
        } else {
            minStr = "" + minute;
        }
        if (second < 10) {
            if (second > 0) {
                secStr = "0" + second;
            } else {
                secStr = "00";
            }
        } else {
            secStr = "" + second;
        }
        return "00" + ":" + minStr + ":" + secStr;
    }

    public static String formatMonthDay(Date data) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(data);
        // Calendar months count from zero, hence the +1. Nothing is padded, so 7 March reads as 3,
        // the month word, 7, then the day word.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return month + monthUnit + day + dayUnit;
    }


    public static String appendDecodeKey(String inBaseUrl, String inToken, String inDecodeKey) {
        String url = null;
        // The decode key is added only when the token is non-empty. The leading "&" expects the
        // base URL to already carry a query string; for example, "base?a=1" becomes
        // "base?a=1&x=200" when there is no token.
        if (!TextUtils.isEmpty(inToken)) {
            url = inBaseUrl + "&x=200&decodekey=" + inDecodeKey;
        } else {
            url = inBaseUrl + "&x=200";
        }
        return url;
    }
}
