package app.signature;

import java.security.MessageDigest;

/**
 * Singleton key that writes nothing into the digest; every caller gets the same instance.
 */
public final class EmptySignature implements j5.c_2 {
    private static final EmptySignature INSTANCE = new EmptySignature();

    private EmptySignature() {
    }

    public static EmptySignature getInstance() {
        return INSTANCE;
    }

    public void b(MessageDigest messageDigest) {
    }

    public String toString() {
        return "EmptySignature";
    }
}
