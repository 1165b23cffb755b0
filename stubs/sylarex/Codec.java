/*
 * Every parse failure, Gson's JsonSyntaxException among them, ends as null from read, so each
 * caller picks its own default.
 */
package sylarex;

import com.gl.SlaveType;
import com.google.gson.Gson;

/**
 * Stand-in for how libSylarex (the maker's own native core, "Sylarex", not available) writes the
 * values of scene actions and conditions: the stand-in writes each value as JSON and reads it
 * back the same way, so what the app writes it can read again.
 */
final class Codec {
    private static final Gson GSON = new Gson();

    private Codec() {
    }

    static String write(Object value) {
        return GSON.toJson(value);
    }

    /** Null when the text is empty or not a value of that type. */
    static <T> T read(String text, Class<T> type) {
        if (text == null || text.isEmpty()) return null;
        try {
            return GSON.fromJson(text, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A sub-device's type number is the position of its SlaveType; unknown numbers are RESERVE. */
    static SlaveType slaveType(int number) {
        SlaveType[] all = SlaveType.values();
        return number >= 0 && number < all.length ? all[number] : SlaveType.RESERVE;
    }
}
