// Stand-in for the DPS push native API (com.dps.ppcs_api.DPS_API, libPPCS_API), a push service
// that can't be had. Its server can't be reached from here: initialising fails, and so does
// receiving, as not initialised.
package com.dps.ppcs_api;

public class DPS_API {
    public static final int ERROR_DPS_Successful = 0;
    public static final int ERROR_DPS_NotInitialized = -1;
    public static final int ERROR_DPS_TimeOut = -3;

    private static boolean initialized;

    public static synchronized int DPS_Initialize(String server, int port, String key, int flags) {
        initialized = false;
        return ERROR_DPS_NotInitialized;
    }

    public static synchronized int DPS_DeInitialize() {
        initialized = false;
        return ERROR_DPS_Successful;
    }

    public static synchronized int DPS_GetLastAliveTime(int[] seconds) {
        return initialized ? ERROR_DPS_Successful : ERROR_DPS_NotInitialized;
    }

    public static int DPS_RecvNotify(String token, byte[] buffer, int[] length, int timeoutMs) {
        return ERROR_DPS_NotInitialized;
    }
}
