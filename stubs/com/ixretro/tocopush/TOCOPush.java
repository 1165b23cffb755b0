// Stand-in for the TOCO push library's server settings (com.ixretro.tocopush.TOCOPush): the push
// server's address, port and key. None is configured here.
package com.ixretro.tocopush;

public class TOCOPush {
    public static String getDEES() {
        return "";
    }

    public static int getDP() {
        return 0;
    }

    public static String getDEEK() {
        return "";
    }
}
