// Stand-in for the Alipay security SDK (device-fingerprint reporting), which no registry serves;
// its text helpers.
package com.alipay.security.mobile.module.a;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

public class a {
    /** Whether the text is null or only white space. */
    public static boolean d(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** The text gzipped and Base64-encoded, as logs are sent. */
    public static String k(String text) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
                gzip.write(text.getBytes(StandardCharsets.UTF_8));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            return null;
        }
    }

    /** The stack trace of the error as text. */
    public static String b(Throwable error) {
        StringWriter writer = new StringWriter();
        error.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
