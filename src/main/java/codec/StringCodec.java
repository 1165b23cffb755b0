package codec;

import android.util.Base64;

/**
 * Turns a Base64 text back into its bytes.
 */
public final class StringCodec {

    private StringCodec() {
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
