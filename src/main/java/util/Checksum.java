/*
 * A table-driven CRC-8 folds each byte into one running value. The value starts at 0 and is
 * cleared again by reset. A single static table, built once for all instances, turns each step
 * into one lookup.
 */
package util;

/**
 * CRC-8 (polynomial x^8 + x^5 + x^4 + 1, reflected, initial value 0) over the bytes given to
 * update, one at a time. getValue is the running checksum, 0 to 255.
 */
public class Checksum {

    private static final int POLY_REFLECTED = 0x8C;
    /**
     * Entry i is the CRC of the single byte i, found by shifting it eight times. For example, i =
     * 1 goes 0x8C, 0x46, 0x23, 0x9D, 0xC2, 0x61, 0xBC, 0x5E, so TABLE[1] is 0x5E. Every entry lies
     * between 0 and 255.
     */
    private static final int[] TABLE = new int[256];

    static {
        for (int i = 0; i < 256; i++) {
            int crc = i;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ POLY_REFLECTED : crc >>> 1;
            }
            TABLE[i] = crc;
        }
    }

    private int value;

    /** Adds the low eight bits of b. */
    public void update(int b) {
        // The mask keeps the index between 0 and 255 even for negative input. For example,
        // updateAll passes the byte 0xFF as -1, and (0 ^ -1) & 0xFF gives 255.
        value = TABLE[(value ^ b) & 0xFF];
    }

    public void updateAll(byte[] bytes) {
        for (byte b : bytes) {
            update(b);
        }
    }

    public long getValue() {
        return value & 0xFF;
    }

    public void reset() {
        value = 0;
    }
}
