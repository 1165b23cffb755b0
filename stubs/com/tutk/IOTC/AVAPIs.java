// Stand-in for the TUTK AV native API (com.tutk.IOTC.AVAPIs, libAVAPIs), a device SDK that can't
// be had. Without a reachable camera no AV channel opens: starts fail with a session error and
// reads report that no data has come.
package com.tutk.IOTC;

public class AVAPIs {
    public static final int AV_ER_INVALID_SID = -20010;
    public static final int AV_ER_DATA_NOREADY = -20012;
    public static final int AV_ER_INVALID_ARG = -20000;

    public static int avInitialize(int maxChannels) {
        return maxChannels;
    }

    public static int avDeInitialize() {
        return 0;
    }

    public static int avClientStart(int sid, String account, String password, long timeoutSec, int[] servType, int channel) {
        return AV_ER_INVALID_SID;
    }

    public static void avClientStop(int avIndex) {
    }

    public static int avServStart(int sid, String account, String password, long timeoutSec, int servType, int channel) {
        return AV_ER_INVALID_SID;
    }

    public static void avServStop(int avIndex) {
    }

    public static int avClientCleanBuf(int avIndex) {
        return avIndex < 0 ? AV_ER_INVALID_ARG : 0;
    }

    /**
     * Every index is refused, open or not, and nothing is sent; the TUTK library returns 0 once a
     * control message goes out on an open channel.
     */
    public static int avSendIOCtrl(int avIndex, int type, byte[] data, int size) {
        return AV_ER_INVALID_SID;
    }

    public static int avRecvIOCtrl(int avIndex, int[] type, byte[] data, int maxSize, int timeoutMs) {
        return AV_ER_DATA_NOREADY;
    }

    public static int avRecvFrameData2(int avIndex, byte[] data, int maxSize, int[] actualSize, int[] expectedSize,
                                       byte[] frameInfo, int infoMaxSize, int[] actualInfoSize, int[] frameIndex) {
        return AV_ER_INVALID_SID;
    }

    public int avRecvAudioData(int avIndex, byte[] data, int maxSize, byte[] frameInfo, int infoMaxSize, int[] frameIndex) {
        return AV_ER_INVALID_SID;
    }

    public static int avCheckAudioBuf(int avIndex) {
        return AV_ER_INVALID_SID;
    }

    public static int avSendAudioData(int avIndex, byte[] data, int size, byte[] frameInfo, int infoSize) {
        return AV_ER_INVALID_SID;
    }
}
