/*
 * Static helpers with no state convert between chars, bytes, four-bit halves and hex text.
 * splitChar and combine undo each other for values up to 255. For example, 0xA5 splits into {0x0A,
 * 0x05}, and combining those gives back the byte 0xA5.
 */
package util;

import java.nio.charset.StandardCharsets;

/**
 * Byte and nibble conversions for the Wi-Fi setup frames: values 0 to 255 travel as chars, split
 * into two four-bit halves, and each frame value is sent as the length of a payload.
 */
public final class Codec {

    private Codec() {
    }

    /** The high and the low four bits of an eight-bit value, in that order. */
    public static byte[] splitChar(char value) {
        // Only the low eight bits are used, because both masks drop bit 8 and above. For example,
        // 0x1A5 splits like 0xA5.
        return new byte[]{(byte) ((value & 0xF0) >> 4), (byte) (value & 0x0F)};
    }

    /** The eight-bit value that goes into the checksum. */
    public static byte checksumInput(char value) {
        return (byte) (value & 0xFF);
    }

    /** Joins two four-bit halves, high first, into one byte. */
    public static byte combine(byte high, byte low) {
        return (byte) (((high & 0x0F) << 4) | (low & 0x0F));
    }

    /** Joins two bytes, high first, into a sixteen-bit value. */
    public static char joinBytes(byte high, byte low) {
        // Masking stops sign extension. For example, joinBytes((byte) 0xFF, 0) gives 0xFF00 rather
        // than a negative value.
        return (char) (((high & 0xFF) << 8) | (low & 0xFF));
    }

    public static char byteToChar(byte b) {
        return (char) (b & 0xFF);
    }

    /** Lower-case hex of the byte's unsigned value, without leading zeros. */
    public static String byteToHex(byte b) {
        // For example, (byte) -1 gives "ff" and (byte) 0x0A gives "a".
        return Integer.toHexString(b & 0xFF);
    }

    public static String charToHex(char c) {
        return Integer.toHexString(c);
    }

    /** A payload whose length is the value: the value is what the receiver reads. */
    public static byte[] toPayload(char value) {
        // Every byte is the character '1'. For example, a value of 3 gives {'1', '1', '1'}, and 0
        // gives an empty array.
        byte[] payload = new byte[value];
        java.util.Arrays.fill(payload, (byte) '1');
        return payload;
    }

    public static byte[] stringToBytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
