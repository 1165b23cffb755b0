/*
 * Returns the text's bytes unchanged, using String.getBytes() with the platform's default charset.
 */
package codec;

/**
 * Where the code hides a name, it passes it through here; names stay hidden: nothing is decoded,
 * the text's bytes come back as they are.
 */
public final class StringCodec {

    private StringCodec() {
    }

    public static byte[] decode(String text) {
        return text.getBytes();
    }
}
