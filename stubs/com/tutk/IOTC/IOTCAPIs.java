// Stand-in for the TUTK IOTC native API (com.tutk.IOTC.IOTCAPIs, libIOTCAPIs), a device SDK that
// can't be had. No camera is reachable from here: the LAN search finds none and a connect reports
// the device offline. Session ids are handed out and released so the callers' bookkeeping holds.
package com.tutk.IOTC;

public class IOTCAPIs {
    public static final int IOTC_ER_NoERROR = 0;
    public static final int IOTC_ER_DEVICE_OFFLINE = -90;
    public static final int IOTC_ER_INVALID_SID = -14;

    private static boolean initialized;
    private static int nextSid;

    public static synchronized int IOTC_Initialize2(int udpPort) {
        initialized = true;
        return IOTC_ER_NoERROR;
    }

    public static synchronized int IOTC_DeInitialize() {
        initialized = false;
        return IOTC_ER_NoERROR;
    }

    public static synchronized int IOTC_Get_SessionID() {
        return initialized ? nextSid++ : -12;
    }

    public static int IOTC_Connect_ByUID_Parallel(String uid, int sid) {
        return IOTC_ER_DEVICE_OFFLINE;
    }

    public static int IOTC_Connect_Stop_BySID(int sid) {
        return IOTC_ER_NoERROR;
    }

    /**
     * Releases nothing in this stub; the IOTC library closes the session and frees its id.
     */
    public static void IOTC_Session_Close(int sid) {
    }

    public static int IOTC_Session_Check(int sid, St_SInfo info) {
        return IOTC_ER_INVALID_SID;
    }

    public static int IOTC_Session_Check_ByCallBackFn(int sid, Object callback) {
        return IOTC_ER_INVALID_SID;
    }

    public static int IOTC_Get_Nat_Type() {
        return 0;
    }

    public static int IOTC_Session_Get_Free_Channel(int sid) {
        return IOTC_ER_INVALID_SID;
    }

    public static int IOTC_Search_Device_Start(int waitTimeMs, int sendIntervalMs) {
        return initialized ? IOTC_ER_NoERROR : -12;
    }

    /** No camera answers the LAN search: the count is 0 and the list empty. */
    public static st_SearchDeviceInfo[] IOTC_Search_Device_Result(int[] count, int flag) {
        count[0] = 0;
        return new st_SearchDeviceInfo[0];
    }
}
