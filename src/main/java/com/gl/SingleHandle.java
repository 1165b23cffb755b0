/*
 * Declares requests to single devices: switches, gas guard, curtains, colour bulbs, colour
 * temperature, LED switches and their timers. The only implementation is the nested CppProxy,
 * which forwards each call unchanged to a native method, passing its native handle first. Requests
 * return a byte from the native side; getters return state objects or an int. The observer given
 * to init is a SingleHandleObserver, whose timer and action callbacks take the same devId and
 * channel or dimming ids as the matching requests here.
 */
package com.gl;

import java.util.concurrent.atomic.AtomicBoolean;

/*
 * 单品处理模块，用于对单品的控制
 * 发送消息至设备，并从对应的Observer对象中得到响应
 */
public abstract class SingleHandle {
    /**
     * Hands a SingleHandleObserver to the implementation; the class comment says responses come
     * back through that object.
     */
    public abstract void init(SingleHandleObserver observer);

    /*
     * 单品控制
     * [devId] 设备id
     * [chId] 子通道id
     * [index] 第几路
     * [switchOn] 开关状态
     */
    /** 反馈型开关控制接口 */
    public abstract byte feedbackSwitchCtrl(String devId, int chId, int index, boolean switchOn);

    /*
     * 煤气报警控制
     */
    public abstract byte gasGuardCtrl(final String devId, int ioId, boolean ioMask);

    /*
     * 窗帘控制接口
     */
    public abstract byte curtainCtrl(final String devId, int chId, int curtainState);

    /* 窗帘回退
    */
    public abstract byte curtainRollback(final String devId, int chId);

    /* 窗帘停止
    */
    public abstract byte curtainStop(final String devId, int chId);

    /*
     * 彩灯控制接口
     */
    public abstract byte colorBulbCtrl(String devId, int chId, ColorBulbState colorBulbState);

    /**
     * 控制灯泡色温
     *
     * @param ctrlInfo: 灯泡控制信息结构
     */
    public abstract byte toCtrlColorTempReq(String devId, int dimmingId, ColorTempCtrlInfo ctrlInfo);

    /*
     * device controller function
     */
    public abstract FeedbackSwitchState getFeedbackSwitchState(String devId, int ioId);

    /**
     * Returns a GasGuardState object for the device and io id rather than a byte status.
     */
    public abstract GasGuardState getGasGuardState(final String devId, int ioId);

    /**
     * Returns the curtain state as a plain int, unlike the other getters, which return objects.
     */
    public abstract int getWifiCurtainState(final String devId, int ioId);

    /**
     * Reads the colour bulb state in the same ColorBulbState type that colorBulbCtrl accepts.
     */
    public abstract ColorBulbState getColorBulbState(String devId, int chId);

    /**
     * Returns a ColorTempStateInfo for a dimming id; toCtrlColorTempReq sends a ColorTempCtrlInfo
     * for the same kind of id.
     */
    public abstract ColorTempStateInfo getColorTempState(String devId, int dimmingId);

    /**
     * 发送灯泡色温动作请求
     *
     * @param devId:     设备id
     * @param dimmingId: 调光id
     * @param action:    动作
     * @param rangeInfo: 色温范围信息
     * @return: 请求结果
     */
    public abstract byte toDeviceColorTemAct(final String devId, int dimmingId, ActionFullType action, ColorTempRangeInfo rangeInfo);

    /* feedback switch timer list */
    public abstract byte toDeviceFeedbackSwitchTimerList(final String devId, int chId);

    /*
     * feedback switch timer set
     * @param action 动作(增、删、改等)
     * @param timerObj 定时器信息对象
     */
    public abstract byte toDeviceFeedbackSwitchTimerSet(final String devId, int chId, ActionFullType action, final SingleSmartTimer timerObj);

    /* colorbulb timer list */
    public abstract byte toDeviceColorBulbTimerList(final String devId, int dimmingId);

    /*
     * colorbulb timer set
     */
    public abstract byte toDeviceColorBulbTimerSet(final String devId, int dimmingId, ActionFullType action, final SingleSmartTimer timerObj);

    /**
     * Asks for the curtain timer list; the byte return carries no timers, and
     * SingleHandleObserver.fromDeviceWifiCurtainTimerList has the matching devId and chId plus an
     * ArrayList of timers.
     */
    public abstract byte toDeviceWifiCurtainTimerList(final String devId, int chId);

    /**
     * Sends a curtain timer change; fromDeviceWifiCurtainTimerSet on the observer takes the same
     * devId, chId and action, plus a StateType.
     */
    public abstract byte toDeviceWifiCurtainTimerSet(final String devId, int chId, ActionFullType action, final SingleSmartTimer timerObj);

    /**
     * Sends an LED switch action with the initiative flag;
     * SingleHandleObserver.fromDeviceLedswitchAct takes the same four values plus a StateType.
     */
    public abstract byte toDeviceLedswitchAct(String devId, int ledId, ActionType action, boolean initiative);

    /**
     * Concrete SingleHandle backed by a native peer: each public method calls one private native
     * method with nativeRef first and returns its result as is, with no checks in Java.
     */
    private static final class CppProxy extends SingleHandle {
        /**
         * Handle to the native peer; it is final, so one proxy always talks to the same native
         * object, including when nativeDestroy releases it.
         */
        private final long nativeRef;
        /**
         * Turns true the first time _djinni_private_destroy runs, so the explicit call and
         * finalize together release the native peer once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused at construction, so every proxy that exists holds a
            // non-zero nativeRef for all its native calls.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * Releases the native peer for the given handle; called only from _djinni_private_destroy.
         */
        private native void nativeDestroy(long nativeRef);

        /**
         * getAndSet(true) reads and sets the flag in one atomic step. The first caller sees false
         * and calls nativeDestroy; any later caller, on any thread, sees true and skips it.
         */
        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        /**
         * Runs when the collector reclaims the proxy; if _djinni_private_destroy already ran, the
         * flag makes this call do nothing.
         */
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            // The superclass finalize runs after the native release, whether or not that release
            // happened here.
            super.finalize();
        }

        @Override
        public void init(SingleHandleObserver observer) {
            // The observer object goes to native code as is; Java keeps no reference to it in this
            // class.
            native_init(this.nativeRef, observer);
        }

        private native void native_init(long _nativeRef, SingleHandleObserver observer);

        @Override
        public byte feedbackSwitchCtrl(String devId, int chId, int index, boolean switchOn) {
            // Whatever byte the native side returns comes back unchanged; devId, chId, index and
            // switchOn are not checked in Java.
            return native_feedbackSwitchCtrl(this.nativeRef, devId, chId, index, switchOn);
        }

        private native byte native_feedbackSwitchCtrl(long _nativeRef, String devId, int chId, int index, boolean switchOn);

        @Override
        public byte gasGuardCtrl(final String devId, int ioId, boolean ioMask) {
            return native_gasGuardCtrl(this.nativeRef, devId, ioId, ioMask);
        }

        private native byte native_gasGuardCtrl(long _nativeRef, final String devId, int ioId, boolean ioMask);

        @Override
        public byte curtainCtrl(final String devId, int chId, int curtainState) {
            // curtainState is a raw int with no range check in Java; its meaning is fixed only on
            // the native side.
            return native_curtainCtrl(this.nativeRef, devId, chId, curtainState);
        }

        private native byte native_curtainCtrl(long _nativeRef, final String devId, int chId, int curtainState);

        @Override
        public byte curtainRollback(final String devId, int chId) {
            return native_curtainRollback(this.nativeRef, devId, chId);
        }

        private native byte native_curtainRollback(long _nativeRef, final String devId, int chId);

        @Override
        public byte curtainStop(final String devId, int chId) {
            return native_curtainStop(this.nativeRef, devId, chId);
        }

        private native byte native_curtainStop(long _nativeRef, final String devId, int chId);

        @Override
        public byte colorBulbCtrl(String devId, int chId, ColorBulbState colorBulbState) {
            // The ColorBulbState object is handed over directly; getColorBulbState returns the
            // same type.
            return native_colorBulbCtrl(this.nativeRef, devId, chId, colorBulbState);
        }

        private native byte native_colorBulbCtrl(long _nativeRef, String devId, int chId, ColorBulbState colorBulbState);

        @Override
        public byte toCtrlColorTempReq(String devId, int dimmingId, ColorTempCtrlInfo ctrlInfo) {
            return native_toCtrlColorTempReq(this.nativeRef, devId, dimmingId, ctrlInfo);
        }

        private native byte native_toCtrlColorTempReq(long _nativeRef, String devId, int dimmingId, ColorTempCtrlInfo ctrlInfo);

        @Override
        public FeedbackSwitchState getFeedbackSwitchState(String devId, int ioId) {
            // The native result is returned without a null check, so callers get exactly what the
            // native side produces.
            return native_getFeedbackSwitchState(this.nativeRef, devId, ioId);
        }

        private native FeedbackSwitchState native_getFeedbackSwitchState(long _nativeRef, String devId, int ioId);

        @Override
        public GasGuardState getGasGuardState(final String devId, int ioId) {
            return native_getGasGuardState(this.nativeRef, devId, ioId);
        }

        private native GasGuardState native_getGasGuardState(long _nativeRef, final String devId, int ioId);

        @Override
        public int getWifiCurtainState(final String devId, int ioId) {
            // The int result passes straight through; no mapping to a named state happens in Java.
            return native_getWifiCurtainState(this.nativeRef, devId, ioId);
        }

        private native int native_getWifiCurtainState(long _nativeRef, final String devId, int ioId);

        @Override
        public ColorBulbState getColorBulbState(String devId, int chId) {
            return native_getColorBulbState(this.nativeRef, devId, chId);
        }

        private native ColorBulbState native_getColorBulbState(long _nativeRef, String devId, int chId);

        @Override
        public ColorTempStateInfo getColorTempState(String devId, int dimmingId) {
            return native_getColorTempState(this.nativeRef, devId, dimmingId);
        }

        private native ColorTempStateInfo native_getColorTempState(long _nativeRef, String devId, int dimmingId);

        @Override
        public byte toDeviceColorTemAct(final String devId, int dimmingId, ActionFullType action, ColorTempRangeInfo rangeInfo) {
            // The action and rangeInfo objects reach native code unchanged;
            // SingleHandleObserver.fromDeviceColorTemAct takes the same action together with a
            // list of ColorTempRangeInfo.
            return native_toDeviceColorTemAct(this.nativeRef, devId, dimmingId, action, rangeInfo);
        }

        private native byte native_toDeviceColorTemAct(long _nativeRef, final String devId, int dimmingId, ActionFullType action, ColorTempRangeInfo rangeInfo);

        @Override
        public byte toDeviceFeedbackSwitchTimerList(final String devId, int chId) {
            // Only a byte comes back here; the timer list type appears in
            // SingleHandleObserver.fromDeviceFeedbackSwitchTimerList, keyed by the same devId and
            // chId.
            return native_toDeviceFeedbackSwitchTimerList(this.nativeRef, devId, chId);
        }

        private native byte native_toDeviceFeedbackSwitchTimerList(long _nativeRef, final String devId, int chId);

        @Override
        public byte toDeviceFeedbackSwitchTimerSet(final String devId, int chId, ActionFullType action, final SingleSmartTimer timerObj) {
            // timerObj is passed along with the action; the observer's
            // fromDeviceFeedbackSwitchTimerSet takes the action but no timer object.
            return native_toDeviceFeedbackSwitchTimerSet(this.nativeRef, devId, chId, action, timerObj);
        }

        private native byte native_toDeviceFeedbackSwitchTimerSet(long _nativeRef, final String devId, int chId, ActionFullType action, final SingleSmartTimer timerObj);

        @Override
        public byte toDeviceColorBulbTimerList(final String devId, int dimmingId) {
            // Named dimmingId here, as in SingleHandleObserver.fromDeviceColorBulbTimerList, which
            // takes the timers for that id.
            return native_toDeviceColorBulbTimerList(this.nativeRef, devId, dimmingId);
        }

        private native byte native_toDeviceColorBulbTimerList(long _nativeRef, final String devId, int dimmingId);

        @Override
        public byte toDeviceColorBulbTimerSet(final String devId, int dimmingId, ActionFullType action, final SingleSmartTimer timerObj) {
            return native_toDeviceColorBulbTimerSet(this.nativeRef, devId, dimmingId, action, timerObj);
        }

        private native byte native_toDeviceColorBulbTimerSet(long _nativeRef, final String devId, int dimmingId, ActionFullType action, final SingleSmartTimer timerObj);

        @Override
        public byte toDeviceWifiCurtainTimerList(final String devId, int chId) {
            return native_toDeviceWifiCurtainTimerList(this.nativeRef, devId, chId);
        }

        private native byte native_toDeviceWifiCurtainTimerList(long _nativeRef, final String devId, int chId);

        @Override
        public byte toDeviceWifiCurtainTimerSet(final String devId, int chId, ActionFullType action, final SingleSmartTimer timerObj) {
            return native_toDeviceWifiCurtainTimerSet(this.nativeRef, devId, chId, action, timerObj);
        }

        private native byte native_toDeviceWifiCurtainTimerSet(long _nativeRef, final String devId, int chId, ActionFullType action, final SingleSmartTimer timerObj);

        @Override
        public byte toDeviceLedswitchAct(String devId, int ledId, ActionType action, boolean initiative) {
            // ActionType here, not ActionFullType as in the timer and colour-temperature requests.
            return native_toDeviceLedswitchAct(this.nativeRef, devId, ledId, action, initiative);
        }

        private native byte native_toDeviceLedswitchAct(long _nativeRef, String devId, int ledId, ActionType action, boolean initiative);
    }
}
