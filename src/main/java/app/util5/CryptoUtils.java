/*
 * Turns strings into reversible text and back, picking the scheme by Android version: above O_MR1
 * DES with Base64 text, otherwise AES with uppercase hex text. Both schemes rebuild their key on
 * every call, the AES one by seeding a SecureRandom and drawing a 256-bit key from it. Any failure
 * yields an empty string instead of an exception.
 */
package app.util5;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.Provider;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密工具
 */

public class CryptoUtils {

    /**
     * 加密
     */
    public static String encryptString(String str) {
        // encryptString and decryptString test the same condition, so a value is meant to be read
        // back on the same side of this version check that wrote it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            return desEncryptString(str);
        } else {
            return aesEncryptString(str);
        }
    }

    /**
     * 解密
     */
    public static String decryptString(String str) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            return desDecryptString(str);
        } else {
            return aesDecryptString(str);
        }
    }

    private static String aesEncryptString(String str) {
        Log.e(" AesUtils", " getRawKey0");
        String encryptStr;
        try {
            byte[] result = aesEncrypt(generateAesKey("".getBytes()), str.getBytes());
            encryptStr = bytesToHex(result);
        } catch (Exception e) {
            e.printStackTrace();
            encryptStr = "";
        }
        return encryptStr;
    }

    private static String aesDecryptString(String str) {
        String encryptStr;
        try {
            // The key is regenerated from the same seed instead of being stored, so decryption
            // only works when the seeded source yields the same key bytes as during encryption.
            byte[] result = aesDecrypt(generateAesKey("".getBytes()), hexToBytes(str));
            encryptStr = new String(result);
        } catch (Exception e) {
            e.printStackTrace();
            encryptStr = "";
        }
        return encryptStr;
    }

    private static String desEncryptString(String sourceString) {
        try {
            DESKeySpec desKeySpec = new DESKeySpec("".getBytes(StandardCharsets.UTF_8));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            byte[] bytes = cipher.doFinal(sourceString.getBytes(StandardCharsets.UTF_8));
            // Base64.DEFAULT breaks long output into lines; decoding with DEFAULT skips those line
            // breaks.
            return Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            return "";
        }
    }

    private static String desDecryptString(String encryptString) {
        try {
            DESKeySpec desKeySpec = new DESKeySpec("".getBytes(StandardCharsets.UTF_8));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
            byte[] encryptBytes = Base64.decode(encryptString, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] decryptBytes = cipher.doFinal(encryptBytes);
            return new String(decryptBytes);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Picks the random source by API level: above M the bundled Sha1PrngProvider instance, from
     * JELLY_BEAN_MR1 through M the provider registered as "Crypto", and below that the default
     * lookup.
     */
    @SuppressLint("TrulyRandom")
    private static byte[] generateAesKey(byte[] seed) throws Exception {
        final KeyGenerator keyGen = KeyGenerator.getInstance("AES");
        SecureRandom sr;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            sr = SecureRandom.getInstance("", new Sha1PrngProvider());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            sr = SecureRandom.getInstance("", "Crypto");
        } else {
            sr = SecureRandom.getInstance("");
        }
        // The seed is set before any bytes are drawn; keyGen.init then takes its 256 bits, 32 key
        // bytes, from this source.
        sr.setSeed(seed);
        keyGen.init(256, sr);
        SecretKey key = keyGen.generateKey();
        return key.getEncoded();
    }


    public static byte[] aesEncrypt(byte[] raw, byte[] clearText) throws Exception {
        final SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        final Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        return cipher.doFinal(clearText);
    }

    private static byte[] aesDecrypt(byte[] raw, byte[] encryptedBytes) throws Exception {
        final SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        final Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        return cipher.doFinal(encryptedBytes);
    }

    private static byte[] hexToBytes(String hexString) {
        // Two hex digits make one byte and length / 2 rounds down, so an odd-length string drops
        // its last digit; a non-hex pair throws NumberFormatException, which aesDecryptString
        // turns into an empty result.
        final byte[] byteArray = new byte[hexString.length() / 2];
        for (int i = 0; i < byteArray.length; i++) {
            int index = i * 2;
            // Either letter case parses; byteValue keeps the low 8 bits, so "FF" becomes -1.
            byteArray[i] = Integer.valueOf(hexString.substring(index, index + 2), 16).byteValue();
        }
        return byteArray;
    }

    private static String bytesToHex(byte[] data) {
        if (data == null) {
            return "";
        } else {
            final int len = data.length;
            final StringBuffer stringBuffer = new StringBuffer(len * 2);
            for (byte element : data) {
                appendHexByte(stringBuffer, element);
            }
            return stringBuffer.toString();
        }
    }

    private static void appendHexByte(StringBuffer buf, byte b) {
        // The & 0x0F masks undo sign extension: byte 0xA5 is -91, -91 >> 4 is -6, and -6 & 0x0F is
        // 10, so the output is "A5" rather than a negative index.
        buf.append("0123456789ABCDEF".charAt((b >> 4) & 0x0F)).append("0123456789ABCDEF".charAt(b & 0x0F));
    }

    /**
     * Registers, under the provider name "Crypto", an entry mapping SecureRandom.SHA1PRNG to an
     * implementation class named by string; the class is loaded only when getInstance asks for it,
     * and a failure there reaches the caller as an exception.
     */
    public static class Sha1PrngProvider extends Provider {
        public Sha1PrngProvider() {
            super("Crypto", 1.0, "HARMONY (SHA1 digest; SecureRandom; SHA1withDSA signature)");
            put("SecureRandom.SHA1PRNG", "org.apache.harmony.security.provider.crypto.SHA1PRNG_SecureRandomImpl");
            put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
        }
    }
}
