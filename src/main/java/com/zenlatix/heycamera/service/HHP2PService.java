/*
 * Drives one camera over a TutkService transport with a retrying connection loop, a queue that
 * sends commands, and a list of commands waiting for a reply. Each request method checks the
 * connection, builds a CmdInfo that holds a send id, an optional listen id and the JSON bytes, and
 * queues it on SendCmdService. That thread sends the command and, when a listen id is set,
 * registers it with ListenCmdService. Replies arrive in mP2PCallback, which reads the cmdCode and
 * calls cmdCallback to remove the matching entry and invoke its callback; entries with no reply
 * within 15 seconds are completed with error code 2. StatusCallBack keeps connectStatus up to
 * date, and after a failure it asks ConnectService to reconnect five seconds later.
 */
package com.zenlatix.heycamera.service;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlatix.common.HHLog;
import com.zenlatix.heycamera.callback.HHDeviceRet;
import com.zenlatix.heycamera.datatype.HHCmdModel;
import com.zenlatix.heycamera.datatype.HHDeviceConfig;
import com.zenlatix.json.JsonProtocal;
import com.zenlatix.p2p.P2PCallback;
import com.zenlatix.p2p.tutk.TutkService;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;
import app.json.JsonUtils2;

public class HHP2PService {
    /**
     * The what code posted by startRecListRecv with a five-second delay; P2PRecvDataCallback
     * removes it when record-list data arrives on channel 0.
     */
    private static final int HANDLE_RECLIST_TIMEOVER = 1;
    /**
     * Assigned on the thread started by startHandler, so it stays null for a short time after
     * startHandler returns; startRecListRecv and P2PRecvDataCallback both call methods on it.
     */
    public Handler handler;
    /**
     * Shared by every instance: it is 0 until TutkService.initialize returns 0, and deInitialize
     * sets it back to 0.
     */
    public static int init = 0;
    public ConnectService mConnectService;
    public TutkService mTutkService;
    public P2PCallback mRetP2pCallback;
    public SendCmdService mSendCmdService;
    public ListenCmdService mListenCmdService;
    public String mHid;
    public String mUid;
    public String mLoginPassword;
    /**
     * -1 means no channel is allocated; getRecList takes a channel from getFreeChannel once and
     * keeps it, and startRecListRecv does nothing while this is negative.
     */
    public int mDateChannel;
    /**
     * -1 means no speaker channel; startAudioSend allocates one and stopAudioSend resets it to -1,
     * so the next send allocates again.
     */
    public int mSpkChannel;

    /**
     * Fallback for reply 4163: playback commands have no listen id and are never registered, so
     * cmdCallback finds no entry and this callback receives the reply instead.
     */
    public HHDeviceRet.HHCmdRecvResultCB mPlaybackCallback;
    /**
     * Fallback for reply 4149 when the pending OTA entry is already gone, for example after the
     * 15-second timeout removed it.
     */
    public HHDeviceRet.HHCmdRecvResultCB mOtaCallback;

    public static void stopSearchDevice() {
        TutkService.stopSearchDevice();
    }

    public static void startSearchDevice() {
        TutkService.startSearchDevice();
    }

    /**
     * The result can be null or hold null entries; the connection loop checks for both before
     * comparing device ids.
     */
    public static P2PCallback.DeviceInfo[] getSearchResult() {
        return TutkService.getSearchResult();
    }

    public ConnectService getConnectService() {
        return mConnectService;
    }

    public void setHid(String hid) {
        this.mHid = hid;
    }

    public void setLoginPassword(String loginPassword) {
        this.mLoginPassword = loginPassword;
    }

    /**
     * Returns before the handler exists, because handlerRun assigns it on the new thread.
     */
    public final void startHandler() {
        if (handler == null) {
            new Thread(handlerRun).start();
        }
    }

    public Runnable handlerRun = new Runnable() {
        @SuppressLint("HandlerLeak")
        @Override
        public void run() {
            // A Handler made with the no-argument constructor binds to the current thread's
            // Looper, so this thread must prepare one first.
            Looper.prepare();
            HHLog.i("handlerRun");
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    HHLog.i("handleMessage:" + msg.what);
                    switch (msg.what) {
                        case HANDLE_RECLIST_TIMEOVER: {
                            HHLog.i("HANDLE_RECLIST_TIMEOVER");
                            // A record-list download that produced no data within five seconds
                            // stops receiving and completes the pending 4161 entry with error code
                            // 2, the same code the listener's 15-second timeout uses.
                            mTutkService.stopRecListRecv();
                            mListenCmdService.cmdCallback(4161, 2, null);
                        }
                        break;
                    }
                }
            };
            // Blocks this thread for as long as the looper runs, handling delayed messages in
            // order.
            Looper.loop();
        }
    };


    // 向handler发送0, 收到0后，意味着重连
    public class ConnectService {
        /**
         * Set by connect and cleared by stopConnect; setReConnectTimeOut and reConnect do nothing
         * while it is false, so disConnect turns off automatic reconnection.
         */
        public boolean mReConnect = false;
        public Thread thread;
        /**
         * True while a connection-loop thread is running; the loop clears it when it exits, which
         * lets reConnect start a new thread.
         */
        public boolean isStart = false;
        public final Object mConnectLock;
        /**
         * Created on the constructor's own looper thread, so it is null until that thread runs;
         * setReConnectTimeOut posts to it.
         */
        public Handler mHandler = null;

        /**
         * Writes the hid and password into the outer fields, which the connection loop reads on
         * each attempt.
         */
        @SuppressLint("HandlerLeak")
        public ConnectService(String hid, String password) {
            HHP2PService.this.mHid = hid;
            HHP2PService.this.mLoginPassword = password;
            mConnectLock = new Object();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (mHandler == null) {
                        Looper.prepare();
                        mHandler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                // Message 0 is the only one handled; setReConnectTimeOut posts it,
                                // so reConnect runs on this looper thread after the delay.
                                if (msg.what == 0) {
                                    reConnect();
                                }
                            }
                        };
                        Looper.loop();
                    }
                }
            }).start();
        }

        public void setUid(String uid) {
            HHP2PService.this.mUid = uid;
        }

        /**
         * Always returns 0. It turns on reconnection even when a loop is already running, and
         * starts a loop only if none is active.
         */
        public int connect() {
            int ret = 0;
            synchronized (mConnectLock) {
                mReConnect = true;
                if (!isStart) {
                    isStart = true;
                    thread = new Thread(runnable);
                    thread.start();
                }
            }
            return ret;
        }

        /**
         * Stops the loop before closing the transport so no new attempt starts in between, and
         * sets status 4 so isConnected returns false.
         */
        public void disConnect() {
            stopConnect();
            connectStatus = 4;
            mTutkService.disConnect();
        }

        /**
         * Clearing isStart makes the loop leave at its next check, and join waits for the attempt
         * under way plus the one-second sleep; because the lock is held during the wait, connect
         * and reConnect block until then.
         */
        public final void stopConnect() {
            synchronized (mConnectLock) {
                mReConnect = false;
                if (isStart) {
                    isStart = false;
                    try {
                        thread.join();
                        thread = null;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * With the 5000 passed by StatusCallBack, message 0 fires five seconds later and reConnect
         * runs; nothing is posted once reconnection is turned off.
         */
        public void setReConnectTimeOut(int outTimeMS) {
            if (mReConnect) {
                HHLog.i("setReConnectTimeOut " + outTimeMS);
                mHandler.sendEmptyMessageDelayed(0, outTimeMS);
            }
        }

        /**
         * Starts a new loop only when reconnection is still wanted and no loop is running, so
         * duplicate timed messages start at most one thread.
         */
        public void reConnect() {
            synchronized (mConnectLock) {
                if (mReConnect && !isStart) {
                    HHLog.i("device is reconnect hid:" + mHid);
                    isStart = true;
                    thread = new Thread(runnable);
                    thread.start();
                }
            }
        }

        public boolean isConnect() {
            return mTutkService.isConnect();
        }

        public Runnable runnable = new Runnable() {
            @Override
            public void run() {
                HHLog.i("ConnectService thread start" + mHid);

                // The LAN search is started once per loop thread, and each iteration below reads
                // its latest results.
                startSearchDevice();
                isConnnecting = false;
                while (isStart) {
                    boolean searchResult = false; //检查在局域网的id列表中是否有我们所需要连接的id

                    //检测hid是否存在
                    HHLog.i("run: search device hid:" + mHid);
                    P2PCallback.DeviceInfo[] deviceInfos = getSearchResult();
                    if (deviceInfos != null) {
                        for (int i = 0; i < deviceInfos.length; i++) {
                            HHLog.i("run: searchHid " + (deviceInfos[i] != null ? deviceInfos[i].deivceId : null) + " deviceHid " + mHid);
                            if (deviceInfos[i] != null && deviceInfos[i].deivceId != null) {
                                // With no hid to compare, no LAN match is possible, so the
                                // iteration falls through to the uid path.
                                if (mHid == null) {
                                    HHLog.i("run: mHid == null");
                                    continue;
                                }
                                if (deviceInfos[i].deivceId.equals(mHid)) {
                                    HHLog.i("run: hid is exist lan " + mHid);
                                    searchResult = true;
                                    break;
                                }
                            }
                        }
                    }

                    //如果在局域网找到我们所需要连接的id或是已连接到公网上，那么我们会在这里尝试着去连接他
                    if (searchResult) {
                        //连接
                        HHLog.i("connect: mHid:" + mHid);
                        if (mTutkService.connect(mHid, mLoginPassword) == 0) {
                            break;
                        }
                    } else {
                        // Without a uid and without a LAN match, this iteration only sleeps.
                        if (mUid != null) {
                            HHLog.i("connect: mUid:" + mUid);
                            if (mTutkService.connect(mUid, mLoginPassword) == 0) {
                                break;
                            }
                        }
                    }
                    //每一秒尝试连接一次
                    try {
                        // Spaces attempts one second apart; an interrupt is only logged, and the
                        // loop continues while isStart holds.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Cleared both after a successful connect and after stopConnect, so reConnect can
                // start a new loop later.
                isStart = false;
                HHLog.i("run: exit connect");
            }
        };
    }

    /**
     * A first-in, first-out queue drained by one thread that sends each command in the order it
     * was added.
     */
    public class SendCmdService {
        public boolean isStart = false;
        public ArrayList<CmdInfo> cmdList = new ArrayList<>();
        public Thread thread;
        public final Object lock = new Object();

        private SendCmdService() {}

        public final void start() {
            if (!isStart) {
                isStart = true;
                thread = new Thread(runnable);
                thread.start();
            }
        }

        /**
         * Returns -1102 when the sender thread is not started and 0 otherwise; the queued command
         * wakes any getCmd waiting on the lock.
         */
        public final int addCmd(CmdInfo cmd) {
            int ret = 0;
            synchronized (lock) {
                if (isStart) {
                    cmdList.add(cmd);
                    lock.notifyAll();
                } else {
                    ret = -1102;
                }
            }
            return ret;
        }

        /**
         * Removes and returns the head of the queue; on an empty queue it waits and then returns
         * null, so the loop simply asks again after being woken.
         */
        public final CmdInfo getCmd() {
            synchronized (lock) {
                CmdInfo ret = null;
                if (cmdList.size() > 0) {
                    ret = cmdList.remove(0);
                } else {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return ret;
            }
        }

        public Runnable runnable = new Runnable() {
            @Override
            public void run() {
                while (isStart) {
                    final CmdInfo info = getCmd();
                    if (info != null) {

                        // The command is registered before it is sent so that a fast reply cannot
                        // arrive before its entry exists.
                        if (info.isNeedListen()) {
                            mListenCmdService.addCmd(info);
                        }
                        // A failed send completes the command with error code 1. cmdCallback is
                        // given the send id, and removeListen also matches on send id, so for
                        // example setDeviceName finds its entry through 4098 even though it
                        // listens on 4099. Commands built without a listen id were never
                        // registered, so their callback is not called on failure.
                        if (!mTutkService.sendCmd(4096, info.data)) {
                            HHLog.w("cmd " + info.getSendId() + " send fail ");
                            if (info.getHhCmdCallback() != null) {
                                mListenCmdService.cmdCallback(info.sendId, 1, null);
                            } else if (info.getHhGetConfigCallback() != null) {
                                // Settings and status callbacks expect typed results, so the
                                // failure is wrapped in an empty result object with resultType 1.
                                HHDeviceConfig.HHResultInfo hhDeviceSetting = new HHDeviceConfig.HHDeviceSetting();
                                hhDeviceSetting.setResultType(1);
                                mListenCmdService.cmdCallback(info.sendId, 1, hhDeviceSetting);
                            } else if (info.getHhGetStatusCallback() != null) {
                                HHDeviceConfig.HHResultInfo hhDeviceStatus = new HHDeviceConfig.HHDeviceStatus();
                                hhDeviceStatus.setResultType(1);
                                mListenCmdService.cmdCallback(info.sendId, 1, hhDeviceStatus);
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Holds the commands waiting for a reply in the order they were sent; the reply path and the
     * timeout thread both remove entries through removeListen.
     */
    public class ListenCmdService {
        public ArrayList<CmdInfo> cmdList = new ArrayList<>();
        public Object lock = new Object();
        public boolean isStart = false;
        public Thread thread;

        private ListenCmdService() {}

        public final void start() {
            if (!isStart) {
                isStart = true;
                thread = new Thread(runnable);
                thread.start();
            }
        }

        public final void addCmd(CmdInfo info) {
            synchronized (lock) {
                if (isStart) {
                    cmdList.add(info);
                    lock.notifyAll();
                }
            }
        }

        /**
         * Returns the head of the list without removing it, so the timeout loop keeps checking the
         * oldest entry until a reply or a timeout removes it; on an empty list it waits and
         * returns null.
         */
        public final CmdInfo getCmd() {
            synchronized (lock) {
                CmdInfo ret = null;
                if (cmdList.size() > 0) {
                    ret = cmdList.get(0);
                } else {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return ret;
            }
        }

        /**
         * Checks each entry in order against its listen id and then its send id, and removes only
         * the first match. For example, with setDeviceName pending, both 4099 and 4098 remove it.
         */
        public final CmdInfo removeListen(int id) {
            synchronized (lock) {
                for (int i = 0; i < cmdList.size(); i++) {
                    CmdInfo info = cmdList.get(i);
                    if (info.getListenId() == id) {
                        cmdList.remove(info);
                        HHLog.i("remove cmd:" + Integer.toHexString(info.getListenId()));
                        return info;
                    } else {
                        if (info.getSendId() == id) {
                            cmdList.remove(info);
                            HHLog.i("remove cmd:" + Integer.toHexString(info.getSendId()));
                            return info;
                        }
                    }
                }
                return null;
            }
        }

        /**
         * Returns 0 when an entry was found and -1 when none was. Only the first callback that is
         * set is invoked, and data is cast to the type that callback takes: a Map for plain
         * callbacks, and a settings or status object for the other two.
         */
        public final int cmdCallback(int listenId, int errCode, Object data) {
            int ret = 0;
            HHLog.i("remove id " + listenId);
            CmdInfo info = removeListen(listenId);
            if (info != null) {
                if (info.getHhCmdCallback() != null) {
                    info.getHhCmdCallback().completion(mHid, errCode, (Map) data);
                } else if (info.getHhGetConfigCallback() != null) {
                    info.getHhGetConfigCallback().completion(mHid, (HHDeviceConfig.HHDeviceSetting) data);
                } else if (info.getHhGetStatusCallback() != null) {
                    info.getHhGetStatusCallback().completion(mHid, (HHDeviceConfig.HHDeviceStatus) data);
                }
                HHLog.i("cmdCallback not null " + Integer.toHexString(listenId));
            } else {
                HHLog.i("cmdCallback is null " + Integer.toHexString(listenId));
                ret = -1;
            }
            return ret;
        }

        public Runnable runnable = new Runnable() {
            @Override
            public void run() {
                while (isStart) {
                    CmdInfo info = getCmd();
                    if (info != null) {
                        // For example, a command queued at time 1000 ms expires once the clock
                        // reaches 16000 ms. Only the head is checked, so a later entry cannot
                        // expire until the ones before it are gone.
                        long cmdTime = System.currentTimeMillis();
                        // a command that got no response within 15 seconds times out
                        if (info.getCmdTime() + 15000L <= cmdTime) {
                            HHLog.i(String.format("id: " + Integer.toHexString(info.getListenId()) + "timeover"));
                            // The entry is removed before its callback runs, so a reply that
                            // arrives late finds nothing and cmdCallback returns -1.
                            removeListen(info.getListenId());
                            if (info.getHhCmdCallback() != null) {
                                info.getHhCmdCallback().completion(mHid, 2, null);
                            } else if (info.getHhGetConfigCallback() != null) {
                                HHDeviceConfig.HHDeviceSetting hhDeviceSetting = new HHDeviceConfig.HHDeviceSetting();
                                hhDeviceSetting.setResultType(2);
                                info.getHhGetConfigCallback().completion(mHid, hhDeviceSetting);
                            } else if (info.getHhGetStatusCallback() != null) {
                                HHDeviceConfig.HHDeviceStatus hhDeviceStatus = new HHDeviceConfig.HHDeviceStatus();
                                hhDeviceStatus.setResultType(2);
                                info.getHhGetStatusCallback().completion(mHid, hhDeviceStatus);
                            }
                        }
                    }
                }
            }
        };
    }


    /**
     * One command: the id it is sent under, the reply code it waits for, its JSON bytes, its queue
     * time for the timeout, and exactly one kind of callback.
     */
    public static class CmdInfo {

        public int sendId;
        public int listenId;
        public byte data[];
        public long cmdTime;
        /**
         * True only for the constructors that take a listen id; the others leave listenId at 0 and
         * the command is never registered as pending.
         */
        public boolean needListen;
        /**
         * Each constructor sets one of these three, and cmdCallback and the timeout path check
         * them in the order plain, settings, status.
         */
        public HHDeviceRet.HHCmdRecvResultCB callback;
        public HHDeviceRet.HHGetSettingCB hhGetSettingCB;
        public HHDeviceRet.HHGetStatusCB hhGetStatusCB;

        public CmdInfo() {}

        public int getSendId() {
            return sendId;
        }

        public int getListenId() {
            return listenId;
        }

        public HHDeviceRet.HHCmdRecvResultCB getHhCmdCallback() {
            return callback;
        }

        public HHDeviceRet.HHGetSettingCB getHhGetConfigCallback() {
            return hhGetSettingCB;
        }

        public HHDeviceRet.HHGetStatusCB getHhGetStatusCallback() {
            return hhGetStatusCB;
        }

        public boolean isNeedListen() {
            return needListen;
        }

        public long getCmdTime() {
            return cmdTime;
        }

        public CmdInfo(int sendId, int listenId, byte data[], long cmdTime, HHDeviceRet.HHCmdRecvResultCB cb) {
            this.sendId = sendId;
            this.listenId = listenId;
            this.data = data;
            this.needListen = true;
            this.cmdTime = cmdTime;
            this.callback = cb;
        }

        /**
         * Without a listen id, the command is neither registered nor timed out, and its callback
         * is called only if some later code passes a non-null callback on the reply.
         */
        public CmdInfo(int sendId, byte data[], long cmdTime, HHDeviceRet.HHCmdRecvResultCB cb) {
            this.sendId = sendId;
            this.data = data;
            this.cmdTime = cmdTime;
            this.callback = cb;
        }

        public CmdInfo(int sendId, int listenId, byte data[], long cmdTime, HHDeviceRet.HHGetSettingCB cb) {
            this.sendId = sendId;
            this.listenId = listenId;
            this.data = data;
            this.cmdTime = cmdTime;
            this.hhGetSettingCB = cb;
            this.needListen = true;
        }

        public CmdInfo(int sendId, int listenId, byte data[], long cmdTime, HHDeviceRet.HHGetStatusCB cb) {
            this.sendId = sendId;
            this.listenId = listenId;
            this.data = data;
            this.cmdTime = cmdTime;
            this.hhGetStatusCB = cb;
            this.needListen = true;
        }
    }

    /**
     * Remembered so that a new connection (status 3) restarts live video with nowQuality.
     */
    public boolean isStartVideo = false;
    public int nowQuality = 1;

    /**
     * 2 means connected; StatusCallBack sets 4, 6 or 7 on failures and disConnect sets 4, so
     * isConnected is false in those states.
     */
    public int connectStatus = 0;
    public boolean isConnnecting;

    /**
     * Field initializers, mP2PCallback among them, run before this body, so the transport receives
     * a non-null callback. The sender and listener threads start here, but connecting waits until
     * getConnectService().connect() is called.
     */
    public HHP2PService(P2PCallback p2PCallback, String hid, String password) {
        startHandler();
        mRetP2pCallback = p2PCallback;
        mTutkService = new TutkService(mP2PCallback);
        mConnectService = new ConnectService(hid, password);
        mSendCmdService = new SendCmdService();
        mSendCmdService.start();
        mListenCmdService = new ListenCmdService();
        mListenCmdService.start();
        mDateChannel = -1;
        mSpkChannel = -1;
    }

    /**
     * Initializes the transport once until deInitialize. A nonzero result leaves init at 0, so the
     * next call tries again. Once init is 1, calls return 0 without touching the transport.
     */
    public static int initialize() {
        if (init == 0) {
            int ret = TutkService.initialize();
            if (ret == 0) {
                init = 1;
            }
            return ret;
        }
        return 0;
    }

    /**
     * Resetting init lets a later initialize call start the transport again.
     */
    public static void deInitialize() {
        TutkService.deInitialize();
        init = 0;
    }

    /**
     * Serializes the model into its jsonData field and logs it.
     */
    public boolean send(HHCmdModel model, HHDeviceRet.HHCmdRecvResultCB cb) {
        JsonProtocal.dataToJson(model);
        HHLog.i(model.jsonData);
        return true;
    }

    /**
     * The quality and flag are stored before the command is queued so that a reconnect can repeat
     * the request; command 511 has no listen id, so its reply is not matched.
     */
    public boolean startVideoLive(int quality, HHDeviceRet.HHCmdRecvResultCB cb) {
        if (!isConnected()) {
            return false;
        }
        nowQuality = quality;
        isStartVideo = true;
        CmdInfo cmdInfo = new CmdInfo(511, JsonProtocal.Json_Create_StartVideoStr(quality).getBytes(), System.currentTimeMillis(), cb);
        mSendCmdService.addCmd(cmdInfo);
        mTutkService.startVideoLive();
        return true;
    }

    /**
     * Runs even when disconnected, and clearing isStartVideo stops a reconnect from restarting
     * video.
     */
    public void stopVideoLive(HHDeviceRet.HHCmdRecvResultCB cb) {
        isStartVideo = false;
        CmdInfo cmdInfo = new CmdInfo(767, JsonProtocal.Json_Create_DefStr(767).getBytes(), System.currentTimeMillis(), cb);
        mSendCmdService.addCmd(cmdInfo);
        mTutkService.stopVideoLive();
    }

    public boolean startAudioLive(HHDeviceRet.HHCmdRecvResultCB cb) {
        if (!isConnected()) {
            return false;
        }
        CmdInfo cmdInfo = new CmdInfo(768, JsonProtocal.Json_Create_DefStr(768).getBytes(), System.currentTimeMillis(), cb);
        mSendCmdService.addCmd(cmdInfo);
        mTutkService.startAudioLive();
        return true;
    }

    public void stopAudioLive(HHDeviceRet.HHCmdRecvResultCB cb) {
        CmdInfo cmdInfo = new CmdInfo(769, JsonProtocal.Json_Create_DefStr(769).getBytes(), System.currentTimeMillis(), cb);
        mSendCmdService.addCmd(cmdInfo);
        mTutkService.stopAudioLive();
    }

    /**
     * The speaker channel is allocated once and reused until stopAudioSend; if no free channel
     * exists, nothing is sent but the method still returns true.
     */
    public boolean startAudioSend(HHDeviceRet.HHCmdRecvResultCB cb) {
        if (!isConnected()) {
            return false;
        }
        if (mSpkChannel < 0) {
            mSpkChannel = mTutkService.getFreeChannel();
        }
        if (mSpkChannel >= 0) {
            CmdInfo cmdInfo = new CmdInfo(848, JsonProtocal.Json_Create_StartSpkStr(mSpkChannel).getBytes(), System.currentTimeMillis(), cb);
            mSendCmdService.addCmd(cmdInfo);
            mTutkService.startAudioSend(mSpkChannel);
        }
        return true;
    }

    public void stopAudioSend(HHDeviceRet.HHCmdRecvResultCB cb) {
        CmdInfo cmdInfo = new CmdInfo(849, JsonProtocal.Json_Create_DefStr(849).getBytes(), System.currentTimeMillis(), cb);
        mSendCmdService.addCmd(cmdInfo);
        mTutkService.stopAudioSend();
        mSpkChannel = -1;
    }

    /**
     * The callback is kept in mPlaybackCallback because command 4162 has no listen id; reply 4163
     * reaches it through the fallback in P2PRecvCmdCallback. The video stream is started to carry
     * the playback frames.
     */
    public boolean startPlayback(int start, int end, HHDeviceRet.HHCmdRecvResultCB cb) {
        if (!isConnected()) {
            return false;
        }
        mPlaybackCallback = cb;
        CmdInfo cmdInfo = new CmdInfo(4162, JsonProtocal.Json_Create_SetPlayRec(start, end).getBytes(), System.currentTimeMillis(), cb);
        mSendCmdService.addCmd(cmdInfo);
        mTutkService.startVideoLive();
        return true;
    }

    /**
     * Sends the same 4162 request with range 0 to 1 and leaves mPlaybackCallback unchanged, so its
     * 4163 reply goes to the callback saved by startPlayback.
     */
    public void stopPlayback(HHDeviceRet.HHCmdRecvResultCB cb) {
        CmdInfo cmdInfo = new CmdInfo(4162, JsonProtocal.Json_Create_SetPlayRec(0, 1).getBytes(), System.currentTimeMillis(), cb);
        mSendCmdService.addCmd(cmdInfo);
        mTutkService.stopVideoLive();
    }

    public void stopDataRecv() {
        mTutkService.stopDataRecv();
    }

    /**
     * Waits on 4161. A reply with result 0 starts data reception, and the list that arrives on
     * channel 0 completes the entry; a nonzero result completes it at once. Returns true even when
     * no channel could be allocated.
     */
    public boolean getRecList(HHDeviceRet.HHCmdRecvResultCB cb) {
        if (!isConnected()) {
            return false;
        }
        if (mDateChannel < 0) {
            mDateChannel = mTutkService.getFreeChannel();
        }
        if (mDateChannel >= 0) {
            CmdInfo cmdInfo = new CmdInfo(4160, 4161, JsonProtocal.Json_Create_RecListStr(mDateChannel).getBytes(), System.currentTimeMillis(), cb);
            mSendCmdService.addCmd(cmdInfo);
        }
        return true;
    }

    /**
     * The 4117 reply is parsed into a settings object with resultType 0 before the callback
     * receives it.
     */
    public boolean getDeviceSetting(HHDeviceRet.HHGetSettingCB cb) {
        if (!isConnected()) {
            return false;
        }
        CmdInfo cmdInfo = new CmdInfo(4116, 4117, JsonProtocal.Json_Create_DefStr(4116).getBytes(), System.currentTimeMillis(), cb);
        mSendCmdService.addCmd(cmdInfo);
        return true;
    }

    /**
     * Each registered command here waits on its send id plus one, for example 4098 and 4099;
     * removeListen accepts either number.
     */
    public boolean setDeviceName(String name, HHDeviceRet.HHCmdRecvResultCB cb) {
        if (!isConnected()) {
            return false;
        }
        CmdInfo cmdInfo = new CmdInfo(4098, 4099, JsonProtocal.Json_Create_SetDeviceNameStr(name).getBytes(), System.currentTimeMillis(), cb);
        mSendCmdService.addCmd(cmdInfo);
        return true;
    }

    /**
     * The 4147 reply is parsed into a status object with resultType 0.
     */
    public boolean getDeviceStatus(HHDeviceRet.HHGetStatusCB cb) {
        if (!isConnected()) {
            return false;
        }
        CmdInfo cmdInfo = new CmdInfo(4146, 4147, JsonProtocal.Json_Create_DefStr(4146).getBytes(), System.currentTimeMillis(), cb);
        mSendCmdService.addCmd(cmdInfo);
        return true;
    }

    public boolean getPtzPreset(HHDeviceRet.HHCmdRecvResultCB cb) {
        if (!isConnected()) {
            return false;
        }
        CmdInfo cmdInfo = new CmdInfo(4176, 4177, JsonProtocal.Json_Create_DefStr(4176).getBytes(), System.currentTimeMillis(), cb);
        mSendCmdService.addCmd(cmdInfo);
        return true;
    }

    public boolean addPtzPreset(String name, HHDeviceRet.HHCmdRecvResultCB cb) {
        if (!isConnected()) {
            return false;
        }
        CmdInfo cmdInfo = new CmdInfo(4166, 4167, JsonProtocal.Json_Create_AddPtzPresetStr(name).getBytes(), System.currentTimeMillis(), cb);
        mSendCmdService.addCmd(cmdInfo);
        return true;
    }

    public boolean setPtzPreset(int value, HHDeviceRet.HHCmdRecvResultCB cb) {
        if (!isConnected()) {
            return false;
        }
        CmdInfo cmdInfo = new CmdInfo(4178, 4179, JsonProtocal.Json_Create_SetPtzPresetStr(value).getBytes(), System.currentTimeMillis(), cb);
        mSendCmdService.addCmd(cmdInfo);
        return true;
    }

    public boolean delPtzPreset(int value, HHDeviceRet.HHCmdRecvResultCB cb) {
        if (!isConnected()) {
            return false;
        }
        CmdInfo cmdInfo = new CmdInfo(4168, 4169, JsonProtocal.Json_Create_DelPtzPresetStr(value).getBytes(), System.currentTimeMillis(), cb);
        mSendCmdService.addCmd(cmdInfo);
        return true;
    }

    public boolean setAlarmEnable(boolean enable, HHDeviceRet.HHCmdRecvResultCB cb) {
        if (!isConnected()) {
            return false;
        }
        CmdInfo cmdInfo = new CmdInfo(4112, 4113, JsonProtocal.Json_Create_SetAlarmEnableStr(enable).getBytes(), System.currentTimeMillis(), cb);
        mSendCmdService.addCmd(cmdInfo);
        return true;
    }

    public boolean setAlarmMode(int mode, HHDeviceRet.HHCmdRecvResultCB cb) {
        if (!isConnected()) {
            return false;
        }
        CmdInfo cmdInfo = new CmdInfo(4136, 4137, JsonProtocal.Json_Create_SetAlarmModeStr(mode).getBytes(), System.currentTimeMillis(), cb);
        mSendCmdService.addCmd(cmdInfo);
        return true;
    }

    public boolean setAlarmSch(HHDeviceConfig.HHAlarmSchedule alarmSch, HHDeviceRet.HHCmdRecvResultCB cb) {
        if (!isConnected()) {
            return false;
        }
        CmdInfo cmdInfo = new CmdInfo(4134, 4135,
                JsonProtocal.Json_Create_SetAlarmSchStr(alarmSch.getIndex(), alarmSch.isEnable(),
                        alarmSch.getStartHour(), alarmSch.getStartMin(),
                        alarmSch.getStopHour(), alarmSch.getStopMin()).getBytes(), System.currentTimeMillis(), cb);
        mSendCmdService.addCmd(cmdInfo);
        return true;
    }

    /**
     * Besides the status check, this also asks the transport whether it is connected and returns
     * false if it is not.
     */
    public boolean setPtz(int value, HHDeviceRet.HHCmdRecvResultCB cb) {
        if (!isConnected()) {
            return false;
        }
        if (!getConnectService().isConnect()) {
            return false;
        }
        CmdInfo cmdInfo = new CmdInfo(4118, 4119, JsonProtocal.Json_Create_SetPtzStr(value).getBytes(), System.currentTimeMillis(), cb);
        mSendCmdService.addCmd(cmdInfo);
        return true;
    }

    public boolean setNightMode(int mode, HHDeviceRet.HHCmdRecvResultCB cb) {
        if (!isConnected()) {
            return false;
        }
        CmdInfo cmdInfo = new CmdInfo(4114, 4115, JsonProtocal.Json_Create_SetNightModeStr(mode).getBytes(), System.currentTimeMillis(), cb);
        mSendCmdService.addCmd(cmdInfo);
        return true;
    }

    public boolean setRecordEnable(boolean enable, HHDeviceRet.HHCmdRecvResultCB cb) {
        if (!isConnected()) {
            return false;
        }
        CmdInfo cmdInfo = new CmdInfo(4102, 4103, JsonProtocal.Json_Create_SetRecordEnableStr(enable).getBytes(), System.currentTimeMillis(), cb);
        mSendCmdService.addCmd(cmdInfo);
        return true;
    }

    public boolean setRecordMode(int mode, HHDeviceRet.HHCmdRecvResultCB cb) {
        if (!isConnected()) {
            return false;
        }
        CmdInfo cmdInfo = new CmdInfo(4104, 4105, JsonProtocal.Json_Create_SetRecordModeStr(mode).getBytes(), System.currentTimeMillis(), cb);
        mSendCmdService.addCmd(cmdInfo);
        return true;
    }

    public boolean setFlip(boolean value, HHDeviceRet.HHCmdRecvResultCB cb) {
        if (!isConnected()) {
            return false;
        }
        CmdInfo cmdInfo = new CmdInfo(4120, 4121, JsonProtocal.Json_Create_SetFlipMirrorModeStr(value).getBytes(), System.currentTimeMillis(), cb);
        mSendCmdService.addCmd(cmdInfo);
        return true;
    }

    /**
     * When not connected, this also stops reconnection through disConnect. The callback is saved
     * so a late 4149 reply can still reach it.
     */
    public boolean startOta(HHDeviceRet.HHCmdRecvResultCB cb) {
        if (!isConnected()) {
            getConnectService().disConnect();
            return false;
        }
        mOtaCallback = cb;
        CmdInfo cmdInfo = new CmdInfo(4148, 4149, JsonProtocal.Json_Create_DefStr(4148).getBytes(), System.currentTimeMillis(), cb);
        mSendCmdService.addCmd(cmdInfo);
        return true;
    }

    public boolean formatSd(HHDeviceRet.HHCmdRecvResultCB cb) {
        if (!isConnected()) {
            return false;
        }
        CmdInfo cmdInfo = new CmdInfo(4150, 4151, JsonProtocal.Json_Create_DefStr(4150).getBytes(), System.currentTimeMillis(), cb);
        mSendCmdService.addCmd(cmdInfo);
        return true;
    }

    public boolean pushSd(HHDeviceRet.HHCmdRecvResultCB cb) {
        if (!isConnected()) {
            return false;
        }
        CmdInfo cmdInfo = new CmdInfo(4152, 4153, JsonProtocal.Json_Create_DefStr(4152).getBytes(), System.currentTimeMillis(), cb);
        mSendCmdService.addCmd(cmdInfo);
        return true;
    }

    /**
     * When not connected, this disconnects just as startOta does; a 4181 reply also disconnects
     * before completing the entry.
     */
    public boolean unbind(HHDeviceRet.HHCmdRecvResultCB cb) {
        if (!isConnected()) {
            getConnectService().disConnect();
            return false;
        }
        CmdInfo cmdInfo = new CmdInfo(4180, 4181, JsonProtocal.Json_Create_DefStr(4180).getBytes(), System.currentTimeMillis(), cb);
        mSendCmdService.addCmd(cmdInfo);
        return true;
    }

    /**
     * True only after StatusCallBack received code 3 and set status 2.
     */
    public boolean isConnected() {
        return connectStatus == 2;
    }

    /**
     * The five-second timeout is scheduled before reception starts so that any data arriving can
     * cancel it; without an allocated data channel neither happens.
     */
    public final void startRecListRecv() {
        HHLog.i("startRecListRecv: ");
        if (mDateChannel < 0) {
            return;
        }
        HHLog.i("send msg HANDLE_RECLIST_TIMEOVER");
        handler.sendEmptyMessageDelayed(HANDLE_RECLIST_TIMEOVER, 5000L);
        mTutkService.startRecListRecv(mDateChannel);
    }

    /**
     * Turns transport events into command completions and status changes, and forwards frames, raw
     * unbind replies and status codes to the callback given to the constructor.
     */
    public P2PCallback mP2PCallback = new P2PCallback() {
        @Override
        public void AudioFrameCallback(FrameInfo frameInfo) {
            mRetP2pCallback.AudioFrameCallback(frameInfo);
        }

        @Override
        public void P2PRecvCmdCallback(int avChannel, byte[] data) {
            String jsonStr = null;
            try {
                jsonStr = new String(data, "UTF-8").trim();
                HHLog.i("P2PRecvCmdCallback: " + jsonStr);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            JSONObject cmd = JsonUtils2.parseJsonObject(jsonStr);
            Map cmdMap = JsonUtils2.parseObject(jsonStr, Map.class);
            // A reply that does not parse as a JSON object is dropped, and no pending entry is
            // completed.
            if (cmd == null) {
                return;
            }
            int cmdCode = cmd.getIntValue("cmdCode");
            switch (cmdCode) {
                // unbind response
                case 4181: {
                    // The transport is closed and reconnection turned off before the caller's
                    // callbacks run, so they see a disconnected service.
                    mConnectService.disConnect();
                    mRetP2pCallback.P2PRecvCmdCallback(avChannel, data);
                    mListenCmdService.cmdCallback(cmdCode, 0, cmdMap);
                }
                break;
                // device setting response
                case 4117: {
                    HHDeviceConfig.HHDeviceSetting hhDeviceSetting = JsonUtils2.parseObject(jsonStr, HHDeviceConfig.HHDeviceSetting.class);
                    // resultType 0 marks a real reply, against 1 for a failed send and 2 for a
                    // timeout.
                    hhDeviceSetting.setResultType(0);
                    mListenCmdService.cmdCallback(cmdCode, 0, hhDeviceSetting);
                }
                break;
                // device status response
                case 4147: {
                    HHDeviceConfig.HHDeviceStatus hhDeviceStatus = JsonUtils2.parseObject(jsonStr, HHDeviceConfig.HHDeviceStatus.class);
                    hhDeviceStatus.setResultType(0);
                    mListenCmdService.cmdCallback(cmdCode, 0, hhDeviceStatus);
                }
                break;
                // record list response
                case 4161: {
                    int result = cmd.getIntValue("result");
                    HHLog.i("JSON_CMD_IPCAM_GET_RECLIST_RESP " + result);
                    // Result 0 means the list follows on the data channel, so the 4161 entry stays
                    // pending until that data or the five-second timeout; any other result
                    // completes it now with the reply map.
                    if (result == 0) {
                        startRecListRecv();
                    } else { // result != 0
                        mListenCmdService.cmdCallback(cmdCode, 0, cmdMap);
                    }
                }
                break;
                // playback response
                case 4163:
                    HHLog.i("P2PRecvCmdCallback: JSON_CMD_IPCAM_SET_PLAYREC_RESP");
                    // A nonzero return means no entry matched, which is the normal case for
                    // playback because 4162 commands are never registered.
                    int ret = mListenCmdService.cmdCallback(cmdCode, 0, cmdMap);
                    if (ret != 0) {
                        if (mPlaybackCallback != null) {
                            HHLog.i("P2PRecvCmdCallback: mPlaybackCallback");
                            mPlaybackCallback.completion(mHid, 0, cmdMap);
                        } else {
                            HHLog.i("P2PRecvCmdCallback: mPlaybackCallback null");
                        }
                    }
                    break;
                // OTA start response
                case 4149: {
                    // Falls back to the saved OTA callback only when no pending entry matched
                    // 4149.
                    if (mListenCmdService.cmdCallback(cmdCode, 0, cmdMap) != 0) {
                        if (mOtaCallback != null) {
                            HHLog.i("P2PRecvCmdCallback: mOtaCallback");
                            mOtaCallback.completion(mHid, 0, cmdMap);
                        } else {
                            HHLog.i("P2PRecvCmdCallback: mOtaCallback null");
                        }
                    }
                }
                break;
                // Any other code completes the pending entry whose listen or send id equals it; a
                // code with no match is only logged.
                default:
                    mListenCmdService.cmdCallback(cmdCode, 0, cmdMap);
                    break;
            }
        }

        @Override
        public void P2PRecvDataCallback(int avChannel, byte[] data) {
            HHLog.i("P2PRecvDataCallback");
            // Only data on channel 0 is treated as record-list content.
            if (avChannel == 0) {
                try {
                    HHLog.i("P2P_SEND_RECLIST");
                    // Cancelling the timeout first keeps it from stopping reception or completing
                    // the entry a second time.
                    handler.removeMessages(HANDLE_RECLIST_TIMEOVER);
                    String jsonStr = new String(data, "UTF-8");
                    HHLog.i(jsonStr);
                    Map cmdMap = JsonUtils2.parseObject(jsonStr, Map.class);
                    mListenCmdService.cmdCallback(4161, 0, cmdMap);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void StatusCallBack(int retStatus) {
            HHLog.i("StatusCallBack: retStatus " + retStatus);
            // Code 3 marks the service connected; codes 4 and 8 map to status 7, code 6 to 6 and
            // code 7 to 4, and each of these schedules a reconnect in five seconds. Other codes
            // leave the state unchanged but are still forwarded below.
            switch (retStatus) {
                case 3: {
                    connectStatus = 2;
                    // Stops the connection loop now that the link is up; the transport reported
                    // success, so no further attempts are needed.
                    getConnectService().stopConnect();
                    isConnnecting = false;
                    if (isStartVideo) {
                        // Works only because connectStatus was set to 2 above; otherwise
                        // startVideoLive would return false without sending anything.
                        startVideoLive(nowQuality, null);
                    }
                }
                break;
                case 4: {
                    connectStatus = 7;
                    getConnectService().setReConnectTimeOut(5000);
                    isConnnecting = false;
                }
                break;
                case 6: {
                    connectStatus = 6;
                    getConnectService().setReConnectTimeOut(5000);
                    isConnnecting = false;
                }
                break;
                case 7: {
                    connectStatus = 4;
                    getConnectService().setReConnectTimeOut(5000);
                    isConnnecting = false;
                }
                break;
                case 8: {
                    connectStatus = 7;
                    getConnectService().setReConnectTimeOut(5000);
                    isConnnecting = false;
                }
                break;
            }
            // Every status code reaches the outer callback after the internal state has been
            // updated.
            mRetP2pCallback.StatusCallBack(retStatus);

        }

        @Override
        public void VideoFrameCallback(FrameInfo frameInfo) {
            mRetP2pCallback.VideoFrameCallback(frameInfo);
        }

        @Override
        public FrameInfo getAudioRecordData() {
            return mRetP2pCallback.getAudioRecordData();
        }
    };
}
