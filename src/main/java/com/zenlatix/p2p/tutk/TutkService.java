/*
 * Connects to a device by UID through the TUTK IOTC and AV libraries and runs background threads
 * for commands, live video, live audio in both directions, recorded-data frames and LAN device
 * search. The static initialize() must succeed before connect(). connect() starts a ConnectServer
 * thread that takes a session id, connects, registers a session status callback and opens AV
 * client channel 0. The index of that channel, mAvIndex, is what isConnect(), sendCmd(),
 * startAudioLive() and startVideoLive() check first. Results and state changes go back through
 * P2PCallback as integer status codes. The session id in sid is shared with the inner threads, and
 * the static sidLock guards it only inside getSid() and freeSid().
 */
package com.zenlatix.p2p.tutk;

import com.zenlatix.common.HHLog;
import com.zenlatix.p2p.P2PCallback;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.St_SInfo;
import com.tutk.IOTC.st_SearchDeviceInfo;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

public class TutkService {

    /**
     * The lock is static, so getSid() and freeSid() are serialized across every TutkService
     * instance and not just within one connection.
     */
    public static final Object sidLock = new Object();
    /**
     * Holds the value returned by avInitialize. A negative value means AV is not set up yet or the
     * last attempt failed, so initialize() tries again.
     */
    public static int avInit = -1;
    /**
     * Only 0 counts as initialized. Any other value, including the starting one, makes
     * initialize() call IOTC_Initialize2.
     */
    public static int iotcInit = -13;

    /**
     * Registered in ConnectServer.run() through IOTC_Session_Check_ByCallBackFn. Each errno it
     * receives goes to HH_ErrorRet, which tears the connection down for its listed codes.
     */
    public SessionStatusCB mSessionStatusCB = new SessionStatusCB() {
        @Override
        public void sessionStatusCB(int nIOTCSessionID, int nErrno) {
            HHLog.i("nIOTCSessionID:" + nIOTCSessionID + " errnocode:" + nErrno);
            HH_ErrorRet(nErrno);
        }
    };

    /**
     * Current IOTC session id, where -1 means none. getSid() sets it and freeSid() clears it.
     * AudioSendServer, AudioServer and VideoServer copy it when they are built, so a later change
     * does not reach them.
     */
    public int sid = -1;
    /**
     * Filled by IOTC_Session_Check after a successful connect and used only to log the connection
     * mode: Mode 0 is logged as P2P and anything else as Relay.
     */
    public St_SInfo m_stSInfo = new St_SInfo();
    public P2PCallback p2pCallback;
    public CmdService mCmdService;
    public RecvDataServer recvDataServer;
    public AudioSendServer audioSendServer;
    public AudioServer audioServer;
    public VideoServer videoServer;

    /**
     * Can be called repeatedly: IOTC is set up first, then AV, and each step runs only while its
     * flag is not yet valid. The first native failure code is returned. On success the result is 0
     * and not the avInitialize index. For example, if both are already set up, it returns 0
     * without any native call.
     */
    public static int initialize() {
        int ret = 0;
        if (iotcInit != 0) {

            ret = IOTCAPIs.IOTC_Initialize2(0);
            if (ret != 0) {
                HHLog.e("IOTC_Initialize2 " + ret);
                return ret;
            }
            iotcInit = ret;
            HHLog.i("IOTC_Initialize " + iotcInit);
        }

        if (avInit < 0) {

            // The argument passed here is 60.
            avInit = AVAPIs.avInitialize(10 * 6);
            if (avInit < 0) {
                HHLog.e("avInitialize " + avInit);
                return avInit;
            }
            HHLog.i("avInitialize " + avInit);
        }
        HHLog.i("ret " + ret);
        return ret;
    }

    /**
     * The native shutdown calls are made without any check, even when initialize() never
     * succeeded.
     */
    public static void deInitialize() {
        IOTCAPIs.IOTC_DeInitialize();
        AVAPIs.avDeInitialize();
        // Both iotcInit and avInit are reset, so a later initialize() sets up IOTC and AV again.
        iotcInit = -13;
        avInit = -1;
    }

    /**
     * The connect thread and the receive threads call p2pCallback without a null check, so it must
     * be non-null before connect() or any start method is used.
     */
    public TutkService(P2PCallback p2pCallback) {
        this.p2pCallback = p2pCallback;
    }

    /**
     * The search runs on one static thread shared by all instances. A second start while it is
     * running does nothing.
     */
    public static void startSearchDevice() {
        SearchService.start();
    }

    public static void stopSearchDevice() {
        SearchService.stop();
    }

    /**
     * Returns the array last built by the search thread. It is null until a search round finds at
     * least one device, and a round with no results keeps the previous array.
     */
    public static P2PCallback.DeviceInfo[] getSearchResult() {
        return SearchService.getDeviceInfo();
    }


    /**
     * Called on the library's session status callback thread. Only the two codes named below and
     * -22 act: the connection is torn down and status 7 is reported, which the log labels
     * P2P_STATUS_DISCONNECT. All other codes are ignored.
     */
    public final void HH_ErrorRet(int ret) {
        // -20016: remote timeout, -20015: session closed by remote
        if (ret == -20016 || ret == -20015 || ret == -22) {
            connectServer.disConnect();
            if (p2pCallback != null) {
                HHLog.i("ret P2P_STATUS_DISCONNECT");
                p2pCallback.StatusCallBack(7);
            }
        }
    }

    /**
     * One instance exists per TutkService. isStart blocks a second connect thread while one is
     * running, and run() clears it on every exit path.
     */
    public class ConnectServer implements Runnable {

        public Thread thread;
        public boolean isStart;
        public String strUid;
        public String mPassword;
        public boolean isConnected;

        private ConnectServer() {}

        /**
         * The uid and password are stored even when a thread is already running, so a running
         * attempt that has not yet read them uses the new values. The method always returns 0, and
         * the real outcome arrives through StatusCallBack.
         */
        public int connect(String uid, String password) {
            this.strUid = uid;
            this.mPassword = password;
            if (!isStart) {
                HHLog.i("connect: strUid:" + uid + " mPassword:***");
                isStart = true;
                thread = new Thread(this);
                thread.start();
            } else {
                HHLog.i("connecting: strUid:" + uid + " mPassword:***");
            }
            return 0;
        }

        /**
         * Despite the while, the body runs at most once, because both success and failure break.
         * It returns the IOTC_Connect_ByUID_Parallel result, where a value of 0 or more is
         * success. If isConnected is already true, it returns 0 without calling the library.
         */
        public final int connectUid() {
            int ret = 0;
            while (!isConnected) {
                HHLog.i("IOTC_Connect_ByUID_Parallel  sid:" + sid + " uid:" + strUid + " password:***");
                ret = IOTCAPIs.IOTC_Connect_ByUID_Parallel(this.strUid, sid);
                if (ret >= 0) {

                    // The session is queried only so the log can show whether the link is P2P or
                    // Relay and the NAT type.
                    IOTCAPIs.IOTC_Session_Check(sid, m_stSInfo);
                    String strMode = "  ";
                    strMode += ((m_stSInfo.Mode == 0) ? "P2P" : "Relay");
                    strMode += ", NAT=type" + IOTCAPIs.IOTC_Get_Nat_Type();
                    HHLog.i("IOTC_Connect_ByUID_Parallel connect success  sid:" + sid
                            + " uid:" + strUid + " password:*** " + strMode);
                    isConnected = true;
                    break;
                }
                HHLog.i("IOTC_Connect_ByUID_Parallel connect fail  sid:" + sid
                        + " uid:" + strUid + " password:*** ret:" + ret);
                TutkErrno.PriErrInfo(ret);
                break;
            }
            return ret;
        }

        /**
         * The command thread is stopped before its AV channel is closed, so the receive loop stops
         * using the index before it becomes invalid. The session is released last. Only the
         * command service and the main channel are torn down here; the audio, video and data
         * servers have their own stop methods.
         */
        public void disConnect() {
            HHLog.i("disConnect: ");
            setConnected(false);
            if (mAvIndex >= 0) {
                stopCmdService();
                stopAvClientChannel(mAvIndex);
                mAvIndex = -1;
            }
            freeSid();
        }

        /**
         * IOTC_Connect_Stop_BySID ends any connect still in progress on this sid before the
         * session is closed. A negative sid makes the call do nothing, so calling it repeatedly
         * has no effect.
         */
        public final void freeSid() {
            synchronized (sidLock) {
                if (sid >= 0) {
                    HHLog.i("freeSid sid:" + sid + " uid:" + strUid + " password:***");
                    IOTCAPIs.IOTC_Connect_Stop_BySID(sid);
                    isConnected = false;

                    IOTCAPIs.IOTC_Session_Close(sid);
                    sid = -1;
                }
            }
        }

        /**
         * An existing sid is reused, and a new one is fetched only when sid is negative. On
         * failure it returns false and sid stays negative.
         */
        public final boolean getSid() {
            synchronized (sidLock) {
                if (sid < 0) {
                    sid = IOTCAPIs.IOTC_Get_SessionID();
                    if (sid < 0) {
                        HHLog.i("get session id fail " + sid);
                        return false;
                    }
                }

                HHLog.i("getSid sid " + sid + " uid " + strUid + " password ***");
                return true;
            }
        }

        /**
         * Both the IOTC connect flag and an open main AV channel are required. A session that is
         * up but has no AV channel still reads as not connected.
         */
        public boolean isConnect() {
            return isConnected && mAvIndex >= 0;
        }

        /**
         * The steps run in this order: get a sid, connect, register the status callback, report 2,
         * then open AV channel 0 and the command service and report 3. Status 5 means the channel
         * was already open, and 4 means no sid could be taken. For example, if the device is
         * offline, connectUid returns IOTC_ER_DEVICE_OFFLINE, status 8 is reported, the sid is
         * freed and isStart goes back to false.
         */
        @Override
        public void run() {

            if (!getSid()) {
                isStart = false;
                p2pCallback.StatusCallBack(4);
                return;
            }
            HHLog.i("sid " + sid + " uid " + strUid + " password *** isConnected " + isConnected);
            int ret = connectUid();
            // Every connect failure frees the sid. -20009 maps to status 6, device offline maps to
            // 8, and any other code maps to 4.
            if (ret < 0) {
                isStart = false;
                if (ret == -20009) {
                    p2pCallback.StatusCallBack(6);
                } else if (ret == IOTCAPIs.IOTC_ER_DEVICE_OFFLINE) {
                    p2pCallback.StatusCallBack(8);
                } else {
                    p2pCallback.StatusCallBack(4);
                }
                freeSid();
                return;
            }

            // A failure to register the status callback is only logged, and the connection goes
            // ahead without disconnect notifications.
            int nRet = IOTCAPIs.IOTC_Session_Check_ByCallBackFn(sid, mSessionStatusCB);
            if (nRet != 0) {
                HHLog.i("Set check callback ret:" + nRet);
            }
            p2pCallback.StatusCallBack(2);
            if (mAvIndex < 0) {
                HHLog.i("client start sid:" + sid + " uid:" + strUid + " mPassword:***");
                // The main channel is AV channel 0, opened with the account "admin", the caller's
                // password and a timeout of 5000.
                mAvIndex = startAvClientChannel(sid, "admin", mPassword, 5000, 0);
                if (mAvIndex < 0) {
                    HHLog.i("client start fail sid:" + sid + " uid:" + strUid + " mPassword:*** mAvIndex:" + mAvIndex);
                    // freeSid also clears isConnected, so isConnect() stays false after this
                    // failure.
                    freeSid();
                    if (mAvIndex == -20009) {
                        p2pCallback.StatusCallBack(6);
                    } else {
                        p2pCallback.StatusCallBack(4);
                    }
                } else {
                    startCmdService(mAvIndex);
                    p2pCallback.StatusCallBack(3);
                    HHLog.i("client start success sid:" + sid + " uid:" + strUid + " mPassword:*** mAvIndex:" + mAvIndex);
                }
            } else {
                p2pCallback.StatusCallBack(5);
            }
            // isStart is cleared last, so a new connect() can start a fresh thread only after this
            // attempt has fully finished.
            isStart = false;
        }

        public void setConnected(boolean connected) {
            isConnected = connected;
        }
    }

    /**
     * Created with each TutkService instance. HH_ErrorRet and CmdService.sendCmd use it to
     * disconnect when the library reports a remote close or timeout.
     */
    public ConnectServer connectServer = new ConnectServer();

    public int connect(String uid, String password) {
        return connectServer.connect(uid, password);
    }

    public void disConnect() {
        connectServer.disConnect();
    }

    /**
     * Uses the current sid, so the result only means something while a session is held.
     */
    public int getFreeChannel() {
        return IOTCAPIs.IOTC_Session_Get_Free_Channel(sid);
    }

    public boolean isConnect() {
        return connectServer.isConnect();
    }

    /**
     * Owns a polling thread that reads IO control messages from avIndex and passes them to the
     * callback. sendCmd writes on the same index.
     */
    public class CmdService {

        public RecvService recvService;

        /**
         * Set once by startCmdService before start(). Both the receive loop and sendCmd read it.
         */
        public int avIndex;

        public class RecvService implements Runnable {

            public Thread thread;
            public boolean isStart;

            private RecvService() {}

            @Override
            public void run() {
                // A one-element out-parameter that receives the message type. It is reused on
                // every pass and only logged.
                int pioType[] = new int[1];
                while (isStart) {
                    // A fresh zero-filled buffer is made on each pass. The unused tail therefore
                    // decodes to U+0000 characters, which trim() strips. For example, a 40-byte
                    // JSON leaves 984 NULs that are dropped.
                    byte[] data = new byte[1024];

                    // A negative result, including a read that times out with no message, leads to
                    // a 30 ms sleep and another try. isStart is therefore rechecked after each
                    // short timed wait.
                    int nrecv = AVAPIs.avRecvIOCtrl(avIndex, pioType, data, data.length, 200);
                    if (nrecv < 0) {
                        try {
                            Thread.sleep(30);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                    try {
                        String jsonStr = new String(data, "UTF-8").trim();
                        HHLog.i("pioType:" + pioType[0] + " jsonStr:" + jsonStr);

                        // The message type is not forwarded: the callback always gets 0 and the
                        // trimmed text re-encoded with getBytes(), which uses the platform default
                        // charset.
                        p2pCallback.P2PRecvCmdCallback(0, jsonStr.getBytes());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }

            /**
             * stop() joins the thread, so once it returns no more P2PRecvCmdCallback calls come
             * from this thread. Stopping can take up to one receive timeout plus one sleep.
             */
            public final void start() {
                if (!isStart) {
                    isStart = true;
                    thread = new Thread(this);
                    thread.start();
                }
            }

            public final void stop() {
                if (isStart) {
                    isStart = false;
                    try {
                        thread.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    thread = null;
                }
            }
        }

        public void SetAvIndex(int index) {
            avIndex = index;
        }

        public void start() {
            if (recvService == null) {
                recvService = new RecvService();
                recvService.start();
            }
        }

        public void stop() {
            if (recvService != null) {
                recvService.stop();
                recvService = null;
            }
        }

        /**
         * The raw bytes are sent unchanged; decoding them is only for the log. It returns 0 on
         * success or the negative library code. For the two remote-disconnect codes, it first
         * tears down the connection and reports status 7.
         */
        public int sendCmd(int cmd, byte[] data) {

            String jsonStr = null;
            try {
                jsonStr = new String(data, "UTF-8").trim();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            HHLog.i("send json " + jsonStr + " bytelen " + jsonStr.length());

            int ret = AVAPIs.avSendIOCtrl(avIndex, cmd, data, data.length);
            if (ret < 0) {
                if (ret == -20016 || ret == -20015) {
                    connectServer.disConnect();
                    p2pCallback.StatusCallBack(7);
                }
                HHLog.w("send json cmd:" + ret);
                return ret;
            }
            return 0;
        }

    }

    /**
     * The service is created only once. If it already exists, the new avIndex is ignored. The
     * method always returns 0.
     */
    public final int startCmdService(int avIndex) {
        if (mCmdService == null) {
            mCmdService = new CmdService();
            mCmdService.SetAvIndex(avIndex);

            mCmdService.start();
        }
        return 0;
    }


    public final void stopCmdService() {

        if (mCmdService != null) {
            HHLog.i("release: ");
            mCmdService.stop();
            mCmdService = null;
        }
    }

    /**
     * Index of the main AV client channel opened in ConnectServer.run(), where -1 means none.
     * RecvDataServer has its own field with the same name, which hides this one inside that class.
     */
    public int mAvIndex = -1;

    /**
     * Returns true whenever the link counts as connected. The code returned by CmdService.sendCmd
     * is not passed back to the caller.
     */
    public boolean sendCmd(int cmd, byte[] data) {

        if (!isConnect()) return false;
        mCmdService.sendCmd(cmd, data);

        return true;
    }

    /**
     * A thread that sleeps on mDataLock until mRecvData is set. It then opens its own AV client
     * channel for mChannel, reads frames and passes those with flags 4 to P2PRecvDataCallback.
     */
    public class RecvDataServer implements Runnable {

        public Thread thread;
        public boolean isStart;
        /**
         * mRecvData decides whether a pass runs or blocks in waitRecv. While recvRecordList stays
         * true, passes keep reading; once it is false, the pass clears mRecvData and the thread
         * goes back to waiting.
         */
        public boolean mRecvData, recvRecordList;
        public int mChannel;
        /**
         * This channel is separate from the main command channel and is opened and closed only by
         * this thread.
         */
        public int mAvIndex = -1;
        /**
         * The channel number the current mAvIndex was opened for. It is compared with mChannel to
         * notice a change made through setChannel.
         */
        private int mAvChannel = -1;
        /**
         * mDataLock guards mRecvData and recvRecordList and is the monitor used for wait and
         * notify. mThreadLock only serializes start() and stop().
         */
        public final Object mDataLock, mThreadLock;

        public RecvDataServer(int channel) {
            mChannel = channel;
            mDataLock = new Object();
            mThreadLock = new Object();
        }

        @Override
        public void run() {
            HHLog.i("run: start recv data");
            TutkFrameInfo frameInfo = new TutkFrameInfo();
            while (isStart) {
                // After any wait, the pass starts over, so isStart is checked again. This is how
                // stop() wakes the thread so it can exit.
                if (waitRecv()) continue;
                HHLog.i("run: avClientStart mAvIndex " + mAvIndex + " sid " + sid + " mChannel " + mChannel);
                if (mChannel >= 0) {
                    // On a channel change, the old channel is closed and the new one is opened in
                    // the same pass. For example, with channel 1 open, setChannel(2) closes it,
                    // sets mAvChannel to 2 and calls startAvClientChannel(sid, null, null, 20000,
                    // 2).
                    if (mAvIndex >= 0 && mAvChannel != mChannel) {
                        stopAvClientChannel(mAvIndex);
                        mAvIndex = -1;
                    }
                    if (mAvIndex < 0) {
                        HHLog.i("avClientStart start connect");
                        mAvChannel = mChannel;
                        // If opening fails, mAvIndex stays negative and a later pass tries again,
                        // as long as mRecvData is still set.
                        mAvIndex = startAvClientChannel(sid, null, null, 20000, mAvChannel);
                        HHLog.i("run: mAvIndex " + mAvIndex);
                    } else {
                        // Per-read buffers: 64 bytes of frame header and 1 MB for the frame data.
                        // On success the return value is the number of data bytes.
                        byte[] frmInfo = new byte[64];
                        byte[] data = new byte[1024 * 1024];
                        int[] lpFrmNum = new int[1];
                        int[] iFrameSize = new int[1];
                        int[] iFrmRate = new int[1];
                        int[] lpGetFrameTimeStamp = new int[1];
                        int nRet = AVAPIs.avRecvFrameData2(mAvIndex, data, data.length, iFrameSize, iFrmRate, frmInfo, frmInfo.length, lpGetFrameTimeStamp, lpFrmNum);

                        HHLog.i("run recv data " + nRet);
                        // The continue skips both the 100 ms pause and the recvRecordList check
                        // below. An interrupt during the sleep ends the thread.
                        if (nRet == AVAPIs.AV_ER_DATA_NOREADY) {
                            try {
                                Thread.sleep(30);
                                continue;
                            } catch (InterruptedException e) {
                                System.out.println(e.getMessage());
                                break;
                            }
                        } else if (nRet == -20014) {
                            HHLog.i(" Lost video frame number " + lpFrmNum[0]);
                            continue;
                        } else if (nRet == -20013) {
                            HHLog.i("Incomplete video frame number " + lpFrmNum[0]);
                            continue;
                        } else if (nRet == -20015) {
                            HHLog.i("AV_ER_SESSION_CLOSE_BY_REMOTE");
                            IOTCAPIs.IOTC_Session_Close(sid);
                            continue;
                        } else if (nRet == -20016) {
                            HHLog.i("AV_ER_REMOTE_TIMEOUT_DISCONNECT");
                            break;
                        } else if (nRet == AVAPIs.AV_ER_INVALID_SID) {
                            HHLog.i("Session cant be used anymore");
                            break;
                        } else if (nRet < 0) {
                            HHLog.i("avRecvFrameData2 fail " + nRet);
                            continue;
                        } else {
                            frameInfo.SetData(frmInfo);
                            HHLog.i("run: flag " + frameInfo.getFlags());
                            // Only frames whose flags are 4 are delivered, copied to exactly nRet
                            // bytes. Delivering one clears recvRecordList, so after
                            // startRecListRecv the thread reads until one such frame arrives, then
                            // goes back to waiting with its channel still open.
                            if (frameInfo.getFlags() == 4) {
                                byte[] frame = new byte[nRet];
                                System.arraycopy(data, 0, frame, 0, nRet);
                                p2pCallback.P2PRecvDataCallback(0, frame);
                                recvRecordList = false;
                            }
                        }
                    }

                    // Once recvRecordList is false, whether after a delivered frame or after
                    // stopRecListRecv, mRecvData is cleared so the next pass blocks in waitRecv.
                    if (!recvRecordList) {
                        setRecv(false);
                    }
                }

                // Pause between passes that were not cut short by a continue.
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Cleanup runs whether the loop ended by stop() or by an error break. Clearing isStart
            // and thread lets a later start() create a new thread.
            if (mAvIndex >= 0) {
                stopAvClientChannel(mAvIndex);
                mAvIndex = -1;
            }
            isStart = false;
            thread = null;
            HHLog.i("接收数据线程退出");
        }

        /**
         * It blocks only while mRecvData is false, with no timeout. It returns true after any
         * wake-up or interrupt, and false at once when data is wanted.
         */
        public final boolean waitRecv() {
            synchronized (mDataLock) {
                if (!mRecvData) {
                    try {
                        HHLog.i("waitRecv");
                        mDataLock.wait();
                        HHLog.i("waitRecv end");
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            }
            return false;
        }

        public void setChannel(int channel) {
            mChannel = channel;
        }

        /**
         * notify wakes a single waiter, which is enough because only the run thread waits on
         * mDataLock. stop() passes false here only to wake that thread.
         */
        public final void setRecv(boolean recv) {
            synchronized (mDataLock) {
                HHLog.i("notifyAll:" + recv);
                mRecvData = recv;
                mDataLock.notify();
                HHLog.i("notifyAll end");
            }
        }

        /**
         * This does not notify. Setting it false also clears mRecvData, so the thread waits after
         * its current pass. Setting it true alone does not wake a waiting thread, which is why
         * startRecListRecv calls setRecv(true) as well.
         */
        public void setRecvRecordList(boolean recv) {
            synchronized (mDataLock) {

                recvRecordList = recv;
                if (!recvRecordList) {
                    mRecvData = false;
                }
            }
        }

        /**
         * A thread is created only when none is stored. If the thread ended on its own, run() has
         * already cleared isStart and thread, so this works again.
         */
        public final void start() {
            synchronized (mThreadLock) {
                if (!isStart) {
                    HHLog.i("RecvDataServer start");
                    isStart = true;
                    if (thread == null) {
                        thread = new Thread(this);
                        thread.start();
                    }
                }
            }
        }

        /**
         * isStart is cleared before setRecv(false), so the woken thread sees the flag and exits.
         * The join waits for run() to close its channel. If the thread already exited by itself,
         * isStart is false and nothing happens.
         */
        public final void stop() {
            synchronized (mThreadLock) {
                if (isStart) {
                    HHLog.i("RecvDataServer stop");
                    isStart = false;
                    setRecv(false);
                    if (thread != null) {
                        try {
                            HHLog.i("RecvDataServer join");
                            thread.join();
                            thread = null;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    HHLog.i("RecvDataServer stop finish");
                }
            }
        }
    }

    /**
     * An existing server is reused with the new channel. setRecv(true) and setRecvRecordList(true)
     * together make the thread run and keep reading until a flags-4 frame arrives.
     */
    public void startRecListRecv(int channel) {

        if (recvDataServer == null) {

            recvDataServer = new RecvDataServer(channel);
        }
        recvDataServer.setRecv(true);
        recvDataServer.setChannel(channel);
        recvDataServer.setRecvRecordList(true);
        recvDataServer.start();
    }

    /**
     * Only the flags are cleared. The thread and its open channel stay in place and are reused by
     * the next startRecListRecv.
     */
    public void stopRecListRecv() {

        if (recvDataServer != null) {
            recvDataServer.setRecvRecordList(false);
        }
    }

    /**
     * Full teardown: stop() joins the thread, which closes its channel before exiting.
     */
    public void stopDataRecv() {

        if (recvDataServer != null) {
            recvDataServer.stop();
            recvDataServer = null;
        }
    }

    /**
     * The resend out-parameter is read into a local array and then discarded. The main channel
     * passes "admin" and a password here, while RecvDataServer passes null for both.
     */
    public final int startAvClientChannel(int sid, String username, String password, int timeout, int channelId) {

        int[] outResend = new int[1];
        HHLog.i("start channel sid:" + sid + " uid:" + connectServer.strUid + " password:*** channel:" + channelId);
        return AVAPIs.avClientStart(sid, username, password, timeout, outResend, channelId);
    }

    public final void stopAvClientChannel(int avIndex) {
        AVAPIs.avClientStop(avIndex);
    }

    /**
     * The fifth argument to avServStart is always 0 here.
     */
    public final int startAvServerChannel(int sid, String username, String password, int timeout, int channelId) {

        return AVAPIs.avServStart(sid, username, password, timeout, 0, channelId);
    }

    public final void stopAvServerChannel(int avIndex) {
        AVAPIs.avServStop(avIndex);
    }

    /**
     * Uses two threads. The monitor thread opens an AV server channel on the speaker channel,
     * retrying every 100 ms until it succeeds or is stopped. The send thread pulls recorded audio
     * from the callback and sends it once that channel is open.
     */
    public class AudioSendServer implements Runnable {

        public Thread sendThread, chnThread;
        public boolean isRunning, monitorStart;
        /**
         * sid is copied at construction. mAvIndex is written by the monitor thread and read by the
         * send thread.
         */
        public int sid, mAvIndex;

        /**
         * Hides the outer field. startAudioSend passes in the same callback object.
         */
        public P2PCallback p2pCallback;
        public int mSpkChannel;

        public AudioSendServer(int sid, int channel, P2PCallback p2pCallback) {
            this.sid = sid;
            this.p2pCallback = p2pCallback;
            mAvIndex = -1;
            mSpkChannel = channel;
        }

        public Runnable monitorRunnable = new Runnable() {
            @Override
            public void run() {
                HHLog.i("run: monitorRunnable");
                while (monitorStart) {
                    HHLog.i("run: monitorRunnable avIndex:" + mAvIndex + " spkChn:" + mSpkChannel);
                    if (mAvIndex < 0) {
                        // Opened with null credentials and a timeout of 30. On success the monitor
                        // loop ends. On failure it retries after the sleep below.
                        mAvIndex = startAvServerChannel(sid, null, null, 30, mSpkChannel);
                        if (mAvIndex >= 0) {
                            HHLog.i("monitorRunnable startAudioSend: avServStart3 success " + mAvIndex);
                            break;
                        }
                        HHLog.i("monitorRunnable startAudioSend: avServStart3 fail " + mAvIndex);
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        @Override
        public void run() {

            HHLog.i("startAudioSend: start");
            startMonitorChn();
            TutkFrameInfo frameinfo = new TutkFrameInfo();
            // Until the monitor thread has opened the channel, the loop sleeps 30 ms between
            // checks. After that it sleeps 10 ms whenever no recorded frame is available.
            while (isRunning) {
                if (mAvIndex >= 0) {
                    HHLog.i("run: mAvIndex " + mAvIndex);
                    P2PCallback.FrameInfo audioFrame = p2pCallback.getAudioRecordData();
                    if (audioFrame == null) {

                        try {
                            Thread.sleep(10);
                            continue;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    HHLog.i("AudioSendServer getAudioRecordData: size " + audioFrame.getSize());
                    // The same fixed header values are built for every frame.
                    frameinfo.setAudioFlag(135, 3, 1, 0);
                    byte[] header = frameinfo.toByte();
                    int ret = AVAPIs.avSendAudioData(mAvIndex, audioFrame.getData(), audioFrame.getSize(), header, header.length);

                    // Send failures are only logged, and the loop goes on with the next frame.
                    if (ret < 0) {
                        HHLog.i("run: avSendAudioData " + ret);
                    }

                } else {
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The send thread closes the server channel itself on exit, so stop() only needs to
            // join this thread.
            stopMonitorChn();
            isRunning = false;
        }

        public void start() {
            HHLog.i("AudioSendServer: start");
            if (!isRunning) {
                isRunning = true;
                sendThread = new Thread(this);
                sendThread.start();
            }
        }

        public void stop() {
            if (isRunning) {
                isRunning = false;
                try {
                    sendThread.join();
                    sendThread = null;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        public final void startMonitorChn() {
            if (!monitorStart) {
                HHLog.i("startMonitorChn: ");
                monitorStart = true;
                chnThread = new Thread(monitorRunnable);
                chnThread.start();
            }
        }

        /**
         * The monitor thread is not joined; clearing monitorStart makes it leave its loop after
         * the current try. The channel is closed only if it was opened.
         */
        public final void stopMonitorChn() {
            HHLog.i("stopMonitorChn: ");
            if (monitorStart) {
                monitorStart = false;
                chnThread = null;
                if (mAvIndex >= 0) {
                    stopAvServerChannel(mAvIndex);
                    mAvIndex = -1;
                }
            }
        }
    }

    /**
     * The server is created once, using the current sid. While it exists, later calls with another
     * channel are ignored. The connection is not checked, and the method always returns 0.
     */
    public int startAudioSend(int channel) {

        if (audioSendServer == null) {
            HHLog.i("startAudioSend: ");
            audioSendServer = new AudioSendServer(sid, channel, p2pCallback);
            audioSendServer.start();
        }
        return 0;
    }

    public void stopAudioSend() {
        if (audioSendServer != null) {
            HHLog.i("stopAudioSend: ");
            audioSendServer.stop();
            audioSendServer = null;
        }
    }

    /**
     * Receives audio frames on the main AV channel index passed in at creation, together with a
     * copy of the sid, and passes each frame to AudioFrameCallback.
     */
    public static class AudioServer implements Runnable {

        public String threadName = "AudioServer";
        public Thread thread;
        public boolean start;
        public int mAvIndex;
        public int sid;

        public P2PCallback p2pCallback;

        private AudioServer(int avIndex, int sid, P2PCallback p2pCallback) {
            this.mAvIndex = avIndex;
            this.sid = sid;
            this.start = false;
            this.p2pCallback = p2pCallback;
        }

        @Override
        public void run() {
            HHLog.i("Start " + Thread.currentThread().getName());
            AVAPIs avapis = new AVAPIs();
            int ret;
            byte[] frmInfo = new byte[64];
            // Frames are read into a 1024-byte buffer, and each delivered frame is copied to its
            // exact length.
            byte[] data = new byte[1024];
            TutkFrameInfo frameinfo = new TutkFrameInfo();

            while (start) {
                // A negative result ends the thread. A result below 1 means no frame is buffered
                // yet, so the loop sleeps 30 ms and checks again.
                ret = AVAPIs.avCheckAudioBuf(mAvIndex);
                HHLog.i("avCheckAudioBuf " + ret);
                if (ret < 0) {
                    HHLog.i("avCheckAudioBuf() failed: " + (ret));
                    break;
                }
                if (ret < 1) {// no audio frame buffered yet
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        System.out.println(e.getMessage());
                        break;
                    }
                    continue;
                }

                int[] outFrmINo = new int[1];
                ret = avapis.avRecvAudioData(mAvIndex, data, data.length, frmInfo, frmInfo.length, outFrmINo);
                // On a remote close, this thread closes the shared session and exits. A remote
                // timeout or an invalid sid only exits.
                if (ret == -20015) {
                    HHLog.i("AV_ER_SESSION_CLOSE_BY_REMOTE " + Thread.currentThread().getName());
                    IOTCAPIs.IOTC_Session_Close(sid);
                    break;
                } else if (ret == -20016) {
                    HHLog.i("AV_ER_REMOTE_TIMEOUT_DISCONNECT " + Thread.currentThread().getName());
                    break;
                } else if (ret == AVAPIs.AV_ER_INVALID_SID) {
                    HHLog.i("Session cant be used anymore " + Thread.currentThread().getName());
                    break;
                } else if (ret == -20014) {//lost frame
                    HHLog.i("AV_ER_LOSED_THIS_FRAME ");
                    continue;
                } else if (ret < 0) {
                    HHLog.i("avRecvAudioData ret " + ret);
                    continue;
                }
                frameinfo.SetData(frmInfo);

                // A new FrameInfo is built for each frame, with the timestamp from the frame
                // header and its own copy of the data.
                P2PCallback.FrameInfo frameInfo = new P2PCallback.FrameInfo();
                frameInfo.setTimeStamp(frameinfo.getTimestamp());
                byte[] tempData = new byte[ret];
                System.arraycopy(data, 0, tempData, 0, ret);
                frameInfo.setData(tempData);
                frameInfo.setSize(ret);
                HHLog.i((String.format("audio timestamp[%d] size[%d]\n", frameInfo.getTimeStamp(), ret)));
                p2pCallback.AudioFrameCallback(frameInfo);

            }
            HHLog.i(" Exit " + Thread.currentThread().getName());
        }

        /**
         * stop() joins the thread and clears the reference, so a later start() creates a new
         * thread.
         */
        public void start() {
            if (!start) {
                start = true;
                thread = new Thread(this, threadName);
                thread.start();
            }
        }

        public void stop() {
            HHLog.i(AudioServer.class + " stop: ");
            if (start) {
                start = false;
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                thread = null;
            }
        }
    }

    /**
     * Requires the main AV channel and returns -1 without it. An existing AudioServer is reused
     * even if mAvIndex has changed since it was created.
     */
    public int startAudioLive() {

        if (mAvIndex < 0) {
            HHLog.i("device no connect");
            return -1;
        }
        if (audioServer == null) {

            audioServer = new AudioServer(mAvIndex, sid, p2pCallback);
            audioServer.start();
        }
        return 0;
    }

    public int stopAudioLive() {
        HHLog.i("stopAudioLive: ");
        if (audioServer != null) {

            audioServer.stop();
            audioServer = null;
        }
        return 0;
    }

    /**
     * Reads video frames from the main AV channel. It drops frames until an I-frame (flags 1)
     * arrives, both at start and after a lost or incomplete frame. Each delivered frame goes to
     * VideoFrameCallback with its type, timestamp, size and, for known quality values, a
     * resolution.
     */
    public static class VideoServer implements Runnable {

        public String threadName = "VideoServer";
        public Thread thread;
        public boolean start;
        public int mAvIndex;
        public int sid;
        public P2PCallback p2pCallback;

        private VideoServer(int avIndex, int sid, P2PCallback p2pCallback) {
            this.mAvIndex = avIndex;
            this.sid = sid;
            this.start = false;
            this.p2pCallback = p2pCallback;
        }

        @Override
        public void run() {
            HHLog.i("Start " + Thread.currentThread().getName());
            new AVAPIs();
            // A prevFrameIdx of -1 means no frame has been delivered yet, so the first one sets it
            // without a gap check.
            int ret, prevFrameIdx = -1;
            byte[] frmInfo = new byte[64];
            byte[] data = new byte[100000];

            int[] lpFrmSize = new int[1];
            int[] lpFrmIndex = new int[1];
            int[] lpGetFrameTimeStamp = new int[1];
            // Starts as true, so the first delivered frame is always an I-frame.
            boolean waitIFrame = true;
            TutkFrameInfo frameInfo = new TutkFrameInfo();
            while (start) {
                int[] frmNo = new int[1];
                ret = AVAPIs.avRecvFrameData2(mAvIndex, data, data.length, lpFrmSize, lpFrmIndex, frmInfo, frmInfo.length, lpGetFrameTimeStamp, frmNo);

                // When no data is ready, the loop sleeps 30 ms and reads again. An interrupt ends
                // the thread.
                if (ret == AVAPIs.AV_ER_DATA_NOREADY) {
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        System.out.println(e.getMessage());
                        break;
                    }
                    continue;
                } else if (ret == -20014) {
                    HHLog.i(" Lost video frame number " + frmNo[0]);
                    // resync on the next I-frame
                    waitIFrame = true;
                    continue;
                } else if (ret == -20013) {
                    HHLog.i("Incomplete video frame number " + frmNo[0]);
                    waitIFrame = true;
                    continue;
                } else if (ret == -20015) {
                    HHLog.i("AV_ER_SESSION_CLOSE_BY_REMOTE");
                    IOTCAPIs.IOTC_Session_Close(sid);
                    continue;
                } else if (ret == -20016) {
                    HHLog.i("AV_ER_REMOTE_TIMEOUT_DISCONNECT");
                    break;
                } else if (ret == AVAPIs.AV_ER_INVALID_SID) {
                    HHLog.i("Session cant be used anymore");
                    break;
                } else if (ret < 0) {
                    HHLog.i("avRecvFrameData2 fail " + ret);
                    continue;
                }
                frameInfo.SetData(frmInfo);
                // While waiting for an I-frame, non-I frames are skipped. The flag is cleared once
                // a flags-1 frame is handled below.
                if (waitIFrame && frameInfo.getFlags() != 1) {
                    continue;
                } else if (waitIFrame && frameInfo.getFlags() == 1) {
                    HHLog.i("wait Iframe success ");
                }

                P2PCallback.FrameInfo mFrameInfo = new P2PCallback.FrameInfo();
                // Frame type 0 is set for flags 1, the I-frame case, and frame type 1 for every
                // other flag value.
                if (frameInfo.getFlags() == 1) {
                    mFrameInfo.setFrameType(0);
                    waitIFrame = false;
                } else {
                    mFrameInfo.setFrameType(1);
                }
                mFrameInfo.setTimeStamp(frameInfo.getTimestamp());
                // clone() copies the whole 100000-byte buffer. setSize(ret) marks how many leading
                // bytes belong to the frame.
                mFrameInfo.setData(data.clone());
                mFrameInfo.setSize(ret);
                // Quality 0 maps to 1920x1080 and quality 2 maps to 640x360. Any other value
                // leaves width and height unset.
                if (frameInfo.getQuality() == 0) {

                    mFrameInfo.setWidth(1920);
                    mFrameInfo.setHeight(1080);
                } else if (frameInfo.getQuality() == 2) {
                    mFrameInfo.setWidth(640);
                    mFrameInfo.setHeight(360);
                }
                // Frame numbers are tracked only to log gaps and do not change delivery. For
                // example, prev 10 and current 13 differ by 3, so a line is logged, and prev
                // becomes 13 in every branch.
                if (prevFrameIdx == -1) {
                    prevFrameIdx = frmNo[0];
                } else if (frmNo[0] - prevFrameIdx != 1) {
                    HHLog.i(String.format("!!!!!!!!! video timestamp[%d] size[%d] frameNum[%d] prevFrameIdx[%d]\n", mFrameInfo.getTimeStamp(), ret, frmNo[0], prevFrameIdx));
                    prevFrameIdx = frmNo[0];
                } else {
                    prevFrameIdx = frmNo[0];
                }

                p2pCallback.VideoFrameCallback(mFrameInfo);
            }
            // The client buffer is cleaned whenever the loop ends, whether through stop() or an
            // error break.
            AVAPIs.avClientCleanBuf(mAvIndex);
            HHLog.i("Exit " + Thread.currentThread().getName());
        }

        public void start() {
            if (!start) {
                start = true;
                thread = new Thread(this, threadName);
                thread.start();
            }
        }

        /**
         * Joins the thread. start() always creates a new Thread, so leaving the old reference here
         * does not block a restart.
         */
        public void stop() {
            if (start) {
                start = false;
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same gate as startAudioLive: -1 without the main channel, and an existing VideoServer is
     * reused.
     */
    public int startVideoLive() {

        if (mAvIndex < 0) {
            HHLog.i("device no connect");
            return -1;
        }
        if (videoServer == null) {

            videoServer = new VideoServer(mAvIndex, sid, p2pCallback);
            videoServer.start();
        }
        return 0;
    }

    public void stopVideoLive() {
        // Returns early only when there is no AV channel and no VideoServer left to stop.
        if (mAvIndex < 0 && videoServer == null) {
            HHLog.i("device no connect");
            return;
        }
        // Only the video thread stops; the main AV channel stays open for commands and audio.
        if (videoServer != null) {

            videoServer.stop();
            videoServer = null;
        }
    }

    /**
     * State is static and shared by the whole process. A background thread starts a LAN search,
     * polls results every 2 s and rebuilds deviceInfo whenever a poll returns at least one device.
     */
    public static class SearchService {

        public static Thread thread;
        /**
         * The search thread replaces the whole array at once. Readers get the current reference
         * through getDeviceInfo() without any locking.
         */
        public static P2PCallback.DeviceInfo deviceInfo[];
        public static boolean isStart;

        public static Runnable runnable = new Runnable() {
            @Override
            public void run() {
                HHLog.i("start: IOTC_Search_Device_Start");
                int[] deviceCount = new int[1];
                // The search is started once before the loop, with the same arguments that are
                // used to restart it below.
                IOTCAPIs.IOTC_Search_Device_Start(3000, 100);
                while (isStart) {
                    st_SearchDeviceInfo[] FindResult = IOTCAPIs.IOTC_Search_Device_Result(deviceCount, 0);

                    // A negative count restarts the search and retries at once, skipping the 2 s
                    // sleep.
                    if (deviceCount[0] < 0) {
                        int ret = IOTCAPIs.IOTC_Search_Device_Start(3000, 100);
                        if (ret < 0) {
                            HHLog.i("IOTC_Search_Device_Start err:" + ret);
                        }
                        continue;
                    }

                    // A count of zero leaves the previous array in place, so devices from an
                    // earlier round stay visible.
                    if (deviceCount[0] > 0) {
                        deviceInfo = new P2PCallback.DeviceInfo[deviceCount[0]];
                        for (int i = 0; i < deviceCount[0]; i++) {
                            deviceInfo[i] = new P2PCallback.DeviceInfo();
                            // The whole UID and IP byte arrays are decoded, and trailing padding
                            // bytes are trimmed from the resulting strings.
                            deviceInfo[i].deivceId = new String(FindResult[i].UID, 0, FindResult[i].UID.length, StandardCharsets.UTF_8).trim();
                            deviceInfo[i].ip = new String(FindResult[i].IP, 0, FindResult[i].IP.length, StandardCharsets.UTF_8).trim();
                        }
                    }
                    try {
                        // 2 s between polls. An interrupt is only logged; the loop ends only when
                        // isStart is cleared.
                        Thread.sleep(1000 * 2);
                    } catch (InterruptedException e) {

                        e.printStackTrace();
                    }
                }
                HHLog.i("start: IOTC_Search_Device end");
            }
        };

        public static void start() {
            if (!isStart) {

                isStart = true;
                thread = new Thread(runnable);
                thread.start();
            }
        }

        /**
         * Joins the search thread, so it can block for up to one poll plus the 2 s sleep.
         */
        public static void stop() {

            if (isStart) {
                isStart = false;
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                thread = null;
            }
        }

        /**
         * Returns the live static reference, which the search thread may replace at any time.
         */
        public static P2PCallback.DeviceInfo[] getDeviceInfo() {
            return deviceInfo;
        }
    }
}
