/*
 * Packs a 16-bit value and its frame index into six bytes, together with a checksum of both. The
 * constructor splits the key and the 16-bit checksum into low and high bytes. toBytes lays these
 * out between fixed separator bytes, and toString prints that layout as two-digit hex.
 */
package app.frame;

import util.Checksum;
import util.Codec;

public class Frame {
    private final byte lowKey;
    private final byte highKey;
    private final byte lowValue;
    private final byte highValue;
    private final byte index;

    /*
     key: split into low byte and high byte
     index: frame index
     value: checksum of the key and index, split the same way
    */
    public Frame(char key, int index) {
        // The index is stored as a signed byte, so 127 is the largest index that fits, and index
        // 128 throws.
        if (index > 127) {
            throw new RuntimeException("index > INDEX_MAX");
        }
        final byte[] keyBytes = Codec.splitChar(key);
        this.lowKey = keyBytes[0];
        this.highKey = keyBytes[1];

        Checksum checker = new Checksum();
        checker.update(Codec.checksumInput(key));
        checker.update(index);
        // The checksum is cut to 16 bits before splitting, so only its low two bytes are carried.
        final byte[] valueBytes = Codec.splitChar((char) checker.getValue());
        this.lowValue = valueBytes[0];
        this.highValue = valueBytes[1];

        this.index = (byte) index;
    }

    /**
     * The result is always six bytes. The 0, 1 and 0 at positions 0, 2 and 4 mark the low half,
     * the index and the high half.
     */
    public byte[] toBytes() {
        return new byte[] {
            0,
            Codec.combine(this.lowValue, this.lowKey),
            1,
            this.index,
            0,
            Codec.combine(this.highValue, this.highKey),
        };
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        final byte[] bytes = toBytes();
        for (int i = 0; i < 6; i++) {
            final String hex = Codec.byteToHex(bytes[i]);
            sb.append("0x");
            if (hex.length() == 1) {
                sb.append("0");
            }
            sb.append(hex);
            sb.append(" ");
        }
        return sb.toString();
    }
}
