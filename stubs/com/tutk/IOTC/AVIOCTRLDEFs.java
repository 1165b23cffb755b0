// Stand-in for the TUTK camera library's IO control records (com.tutk.IOTC.AVIOCTRLDEFs): builds
// the byte payloads of the requests the app sends and reads the event times of the replies.
// Integers are little endian. STimeDay: year (2), month, day, weekday, hour, minute, second.
package com.tutk.IOTC;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class AVIOCTRLDEFs {

    public static class SMsgAVIoctrlPtzCmd {
        public static byte[] parseContent(byte control, byte speed, byte point, byte limit, byte aux, byte channel) {
            return new byte[]{control, speed, point, limit, aux, channel, 0, 0};
        }
    }

    public static class SMsgAVIoctrlGetSupportStreamReq {
        public static byte[] parseContent() {
            return new byte[4];
        }
    }

    public static class SMsgAVIoctrlDeviceInfoReq {
        public static byte[] parseContent() {
            return new byte[4];
        }
    }

    public static class SMsgAVIoctrlGetAudioOutFormatReq {
        public static byte[] parseContent() {
            return new byte[8];
        }
    }

    public static class SMsgAVIoctrlListEventReq {
        /** channel (4), start time (8), end time (8), event type (1), status (1), reserved (2). */
        public static byte[] parseConent(int channel, long startUtcMs, long endUtcMs, byte event, byte status) {
            byte[] result = new byte[24];
            for (int i = 0; i < 4; i++) {
                result[i] = (byte) (channel >> (8 * i));
            }
            System.arraycopy(STimeDay.fromMillis(startUtcMs).toByteArray(), 0, result, 4, 8);
            System.arraycopy(STimeDay.fromMillis(endUtcMs).toByteArray(), 0, result, 12, 8);
            result[20] = event;
            result[21] = status;
            return result;
        }
    }

    public static class SMsgAVIoctrlPlayRecord {
        /** channel (4), command (4), parameter (4), event time (8), reserved (4). */
        public static byte[] parseContent(int channel, int command, int param, byte[] time) {
            byte[] result = new byte[24];
            int[] ints = {channel, command, param};
            for (int n = 0; n < 3; n++) {
                for (int i = 0; i < 4; i++) {
                    result[4 * n + i] = (byte) (ints[n] >> (8 * i));
                }
            }
            System.arraycopy(time, 0, result, 12, 8);
            return result;
        }
    }

    public static class SMsgAVIoctrlSetPasswdReq {
        /** old password (32), new password (32), NUL padded. */
        public static byte[] parseContent(String oldPassword, String newPassword) {
            byte[] result = new byte[64];
            byte[] o = oldPassword.getBytes();
            byte[] n = newPassword.getBytes();
            System.arraycopy(o, 0, result, 0, Math.min(o.length, 32));
            System.arraycopy(n, 0, result, 32, Math.min(n.length, 32));
            return result;
        }
    }

    public static class SAvEvent {
        /** time (8), event type (1), status (1), reserved (2). */
        public static int getTotalSize() {
            return 12;
        }
    }

    public static class STimeDay {
        public short year;
        public byte month;
        public byte day;
        public byte wday;
        public byte hour;
        public byte minute;
        public byte second;

        public STimeDay(byte[] data) {
            year = (short) ((data[0] & 0xff) | (data[1] & 0xff) << 8);
            month = data[2];
            day = data[3];
            wday = data[4];
            hour = data[5];
            minute = data[6];
            second = data[7];
        }

        static STimeDay fromMillis(long utcMs) {
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            c.setTimeInMillis(utcMs);
            return new STimeDay(parseContent(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                    c.get(Calendar.DAY_OF_WEEK) - 1, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)));
        }

        public static byte[] parseContent(int year, int month, int day, int wday, int hour, int minute, int second) {
            return new byte[]{(byte) year, (byte) (year >> 8), (byte) month, (byte) day, (byte) wday,
                    (byte) hour, (byte) minute, (byte) second};
        }

        public byte[] toByteArray() {
            return parseContent(year, month, day, wday, hour, minute, second);
        }

        /** The time as UTC millis. */
        public long getTimeInMillis() {
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            c.clear();
            c.set(year, month - 1, day, hour, minute, second);
            return c.getTimeInMillis();
        }

        /** The time in this device's time zone, e.g. "2024/05/01 13:05:09". */
        public String getLocalTime() {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(getTimeInMillis());
            return String.format(Locale.US, "%04d/%02d/%02d %02d:%02d:%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                    c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
        }
    }
}
