// Stand-in for the TUTK camera library's Camera (com.tutk.IOTC.Camera), a device SDK that can't
// be had. It keeps the registered listeners and answers a connect through them on a worker
// thread: connecting, then the outcome of the IOTC stand-in's connect (no camera is reachable, so
// it fails). Without a session no channel opens, so no frames, sound or IO control replies come.
package com.tutk.IOTC;

import java.util.ArrayList;
import java.util.List;

public class Camera {
    public static final int CONNECTION_STATE_NONE = 0;
    public static final int CONNECTION_STATE_CONNECTING = 1;
    public static final int CONNECTION_STATE_CONNECTED = 2;
    public static final int CONNECTION_STATE_DISCONNECTED = 3;
    public static final int CONNECTION_STATE_UNKNOWN_DEVICE = 4;
    public static final int CONNECTION_STATE_WRONG_PASSWORD = 5;
    public static final int CONNECTION_STATE_TIMEOUT = 6;
    public static final int CONNECTION_STATE_CONNECT_FAILED = 8;

    private static boolean initialized;

    private final List<IRegisterIOTCListener> listeners = new ArrayList<>();
    private volatile int sid = -1;
    private volatile boolean channelStarted;
    private int pendingChannel = -1;
    private String pendingAccount;
    private String pendingPassword;

    public static synchronized int init() {
        if (!initialized) {
            initialized = IOTCAPIs.IOTC_Initialize2(0) == IOTCAPIs.IOTC_ER_NoERROR;
            AVAPIs.avInitialize(32);
        }
        return initialized ? 0 : -1;
    }

    public static synchronized int uninit() {
        if (initialized) {
            AVAPIs.avDeInitialize();
            IOTCAPIs.IOTC_DeInitialize();
            initialized = false;
        }
        return 0;
    }

    /** Cameras found on the local network; none answer here. */
    public static st_LanSearchInfo[] SearchLAN() {
        return new st_LanSearchInfo[0];
    }

    public boolean registerIOTCListener(IRegisterIOTCListener listener) {
        synchronized (listeners) {
            if (listener == null || listeners.contains(listener)) {
                return false;
            }
            return listeners.add(listener);
        }
    }

    public boolean unregisterIOTCListener(IRegisterIOTCListener listener) {
        synchronized (listeners) {
            return listeners.remove(listener);
        }
    }

    private List<IRegisterIOTCListener> listenersCopy() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }

    private void sessionInfo(int state) {
        for (IRegisterIOTCListener l : listenersCopy()) {
            l.receiveSessionInfo(this, state);
        }
    }

    public void connect(final String uid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                sessionInfo(CONNECTION_STATE_CONNECTING);
                int newSid = IOTCAPIs.IOTC_Get_SessionID();
                int ret = newSid < 0 ? newSid : IOTCAPIs.IOTC_Connect_ByUID_Parallel(uid, newSid);
                if (ret >= 0) {
                    sid = ret;
                    sessionInfo(CONNECTION_STATE_CONNECTED);
                    if (pendingChannel >= 0) {
                        start(pendingChannel, pendingAccount, pendingPassword);
                    }
                } else {
                    if (newSid >= 0) {
                        IOTCAPIs.IOTC_Session_Close(newSid);
                    }
                    sessionInfo(ret == IOTCAPIs.IOTC_ER_DEVICE_OFFLINE ? CONNECTION_STATE_CONNECT_FAILED
                            : CONNECTION_STATE_UNKNOWN_DEVICE);
                }
            }
        }).start();
    }

    public void disconnect() {
        channelStarted = false;
        pendingChannel = -1;
        if (sid >= 0) {
            IOTCAPIs.IOTC_Session_Close(sid);
            sid = -1;
        }
    }

    /** Opens an AV channel, at once on a connected session, else once the session connects. */
    public void start(int avChannel, String viewAccount, String viewPassword) {
        if (sid < 0) {
            pendingChannel = avChannel;
            pendingAccount = viewAccount;
            pendingPassword = viewPassword;
            return;
        }
        pendingChannel = -1;
        int[] resend = new int[1];
        int index = AVAPIs.avClientStart(sid, viewAccount, viewPassword, 20, resend, avChannel);
        channelStarted = index >= 0;
        for (IRegisterIOTCListener l : listenersCopy()) {
            l.receiveChannelInfo(this, avChannel, channelStarted ? CONNECTION_STATE_CONNECTED
                    : CONNECTION_STATE_CONNECT_FAILED);
        }
    }

    /**
     * Only clears the flag in this stub; the TUTK Camera also stops the AV client on that channel.
     */
    public void stop(int avChannel) {
        channelStarted = false;
    }

    public boolean isSessionConnected() {
        return sid >= 0;
    }

    public boolean isChannelConnected(int avChannel) {
        return sid >= 0 && channelStarted;
    }

    public void sendIOCtrl(int avChannel, int type, byte[] data) {
        if (isChannelConnected(avChannel)) {
            AVAPIs.avSendIOCtrl(avChannel, type, data, data.length);
        }
    }

    /**
     * Empty in this stub, so no receiveFrameData or receiveFrameDataForMediaCodec call ever comes;
     * the TUTK Camera starts its receive and decode work for the channel here.
     */
    public void startShow(int avChannel, boolean avNoClearBuf, boolean runSoftwareDecode, boolean isDropFrame) {
    }

    public void stopShow(int avChannel) {
    }

    /**
     * Empty in this stub, so no sound is received or recorded; the TUTK Camera starts audio
     * receiving on the channel here.
     */
    public void startListening(int avChannel, boolean recordAudio) {
    }

    public void stopListening(int avChannel) {
    }

    /**
     * Empty in this stub, so nothing is sent to the camera's speaker; the TUTK Camera opens a talk
     * channel and sends microphone audio here.
     */
    public void startSpeaking(int avChannel) {
    }

    public void stopSpeaking(int avChannel) {
    }
}
