/*
 * Wraps password bytes, taken from a string through Codec or from an array as given.
 */
package app.frame;

import util.Codec;

import java.util.Objects;

public class Payload {
    private final byte[] data;

    public Payload(String pwd) {
        this.data = Codec.stringToBytes(pwd);
    }

    public byte[] getData() {
        return this.data;
    }

    public Payload(byte[] pwd) {
        // A null array is rejected at once with a NullPointerException.
        this.data = Objects.requireNonNull(pwd, "data can't be null");
    }
}
