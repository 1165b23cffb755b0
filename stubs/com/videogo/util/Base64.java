// Stand-in for the EZVIZ open SDK's Base64 decoder (com.videogo.util.Base64).
package com.videogo.util;

public class Base64 {
    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
