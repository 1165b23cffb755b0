// Stand-in for wandersnail commons-android (cn.wandersnail.commons), not served by Maven Central.
package cn.wandersnail.commons.util;

public class StringUtils {
    /** Bytes as upper-case hex pairs separated by spaces, e.g. "55 01 0A". */
    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
