/*
 * Static helpers for strings: null and blank checks, command escaping, stack trace text, map
 * lookup with a default, SHA-1, and two gzip-plus-Base64 encoders. Two methods reach platform APIs
 * through reflection and fall back to null or the supplied default when that fails. Methods that
 * wrap their work in a try return null, an empty string or the default instead of throwing, so
 * callers must check those results. No state is kept and every method is static.
 */
package util;

import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import codec.StringCodec;

/**
 * 字符串工具类
 * Base64等工具方法
 */
public final class StringUtils {

    /**
     * Looks up a public no-argument static method on Environment by the name StringCodec.decode
     * returns and casts its result to File; a missing method, a failed call or a non-File result
     * yields null.
     */
    public static File getStorageDirectory() {
        try {
            Class environment = Environment.class;
            String method = new String(StringCodec.decode(""));
            return (File) environment.getMethod(method, new Class[0]).invoke(null, new Object[0]);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Escapes backslashes and quotes for the inner JSON of a hub command, and again for the
     * quoted literal that carries it. A null value stays null.
     */
    public static String escapeForCmd(String value) {
        if (value == null) {
            return null;
        }
        // Example: a"b becomes a\"b after the first pass and a\\\"b after the second; in each pass
        // backslashes are doubled before quotes are escaped, so the backslashes added for quotes
        // are not doubled again within that pass.
        String json = value.replace("\\", "\\\\").replace("\"", "\\\"");
        return json.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * Renders the full trace, causes included, into a string through a PrintWriter over a
     * StringWriter; a null throwable throws NullPointerException.
     */
    public static String getStackTraceString(Throwable th) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        th.printStackTrace(pw);
        return sw.toString();
    }

    /**
     * Returns defValue when the map is null, the key is absent or it maps to null; an empty string
     * stored under the key is returned as is.
     */
    public static String getOrDefault(Map<String, String> params, String name, String defValue) {
        if (params == null) {
            return defValue;
        }
        String value = params.get(name);
        if (value == null) {
            return defValue;
        }
        return value;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * True for null, empty or whitespace-only text as judged by Character.isWhitespace, so " \t"
     * is blank while "a " is not.
     */
    public static boolean isBlank(String s) {
        int strLen;
        if (s == null || (strLen = s.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEqualNullSafe(String first, String second) {
        if (first == null) {
            return second == null;
        }
        return first.equals(second);
    }

    /**
     * Calls android.os.SystemProperties.get(key, defValue) by reflection; if the class or method
     * cannot be reached or the call throws, defValue is returned.
     */
    public static String getSystemProperty(String key, String defValue) {
        try {
            Class cls = Class.forName("android.os.SystemProperties");
            return (String) cls.getMethod("get", new Class[]{String.class, String.class}).invoke(null, new Object[]{key, defValue});
        } catch (Exception e) {
            return defValue;
        }
    }

    public static boolean isNotBlank(String text) {
        return !isBlank(text);
    }

    /**
     * Checks each byte in the platform default encoding; bytes 0 to 31 and 127 fail, and because
     * Java bytes are signed, bytes of multi-byte characters are negative and pass. Null text
     * throws NullPointerException.
     */
    public static boolean isPrintable(String text) {
        for (byte b : text.getBytes()) {
            if ((b >= 0 && b <= 31) || b >= Byte.MAX_VALUE) {
                return false;
            }
        }
        return true;
    }

    public static String nullToEmpty(String text) {
        if (text == null) {
            return "";
        }
        return text;
    }

    /**
     * Returns null for blank input or on any exception; otherwise hashes the UTF-8 bytes with
     * SHA-1 and appends the String.format result for each of the 20 digest bytes.
     */
    public static String sha1(String value) {
        try {
            if (isBlank(value)) {
                return null;
            }
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(value.getBytes("UTF-8"));
            byte[] msgDigest = digest.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < msgDigest.length; i++) {
                sb.append(String.format("", Byte.valueOf(msgDigest[i])));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Produces URL-safe Base64 of a 4-byte little-endian length header followed by the gzip of the
     * UTF-8 bytes; any failure, null data included, returns an empty string.
     */
    public static String compressWithLengthPrefix(String data) {
        try {
            // The header holds data.length(), the count of UTF-16 chars rather than encoded bytes;
            // for "abc" it is the bytes 03 00 00 00.
            byte[] length = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(data.length()).array();
            ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length());
            GZIPOutputStream gzipOut = new GZIPOutputStream(bos);
            gzipOut.write(data.getBytes("UTF-8"));
            // Closing the gzip stream writes its trailer, so the buffer is complete only after
            // this call.
            gzipOut.close();
            bos.close();
            // Size is compressed length plus 4: the header fills bytes 0 to 3 and the compressed
            // data starts at index 4.
            byte[] result = new byte[bos.toByteArray().length + 4];
            System.arraycopy(length, 0, result, 0, 4);
            System.arraycopy(bos.toByteArray(), 0, result, 4, bos.toByteArray().length);
            // Only URL_SAFE is passed, so the Android encoder keeps padding and inserts line
            // breaks into long output.
            return Base64.encodeToString(result, Base64.URL_SAFE);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Gzips the UTF-8 bytes and returns standard-alphabet Base64 on one line; blank input or any
     * exception returns an empty string, and unlike compressWithLengthPrefix no length header is
     * added.
     */
    public static String gzipBase64(String string) {
        if (isBlank(string)) {
            return "";
        }
        ByteArrayOutputStream bos;
        ByteArrayInputStream bis;
        try {
            bis = new ByteArrayInputStream(string.getBytes("utf-8"));
            bos = new ByteArrayOutputStream();
            GZIPOutputStream gos = new GZIPOutputStream(bos);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = bis.read(buffer, 0, 1024);
                if (read == -1) {
                    break;
                }
                gos.write(buffer, 0, read);
            }
            gos.flush();
            gos.close();
            // The bytes are taken after gos.close(), which has written the gzip trailer.
            byte[] bs = bos.toByteArray();
            bos.flush();
            bos.close();
            bis.close();
            return new String(Base64.encode(bs, Base64.NO_WRAP));
        } catch (Exception e) {
            return "";
        }
    }
}
