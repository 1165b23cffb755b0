/*
 * Defines the Java side of the home-control API as an abstract class whose shown implementation,
 * the nested CppProxy, forwards each call to a native method together with a long handle to the
 * native object. Callers get an instance from createApi, which passes the event loop, three thread
 * launchers and the configuration to native code. They then use the accessor methods to obtain
 * per-feature handle objects such as device, room, macro and security handles. Each proxy owns its
 * native handle: the handle must be non-zero when the proxy is built, and it is released at most
 * once, either by an explicit destroy call or by finalization.
 */
package com.gl;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Api {
    /**
     * 获取管家Api句柄
     * @param loop 线程EventLoop
     * @param http 线程Launcher
     * @param timerLauncher 线程Launcher
     * @param retrieval 线程Launcher
     * @param configure 管家Api配置相关信息
     * @return 管家Api接口Api
     */
    public static Api createApi(EventLoop loop, ThreadLauncher http, ThreadLauncher timerLauncher, ThreadLauncher retrieval, ApiConfigure configure) {
        // Delegates straight to the static native factory. No Java-side check runs on the
        // arguments, so a null launcher or configure value reaches native code unchanged.
        return CppProxy.createApi(loop, http, timerLauncher, retrieval, configure);
    }

    /**
     * 网络断开
     */
    public abstract void networkStop();

    /**
     * 网络恢复
     */
    public abstract void networkContinue();

    /**
     * Pairs with getServerInfo. In the proxy both calls pass straight to native code, so whatever
     * a later get returns after this set is decided there and not by any Java field.
     */
    public abstract void setServerInfo(ServerInfo info);

    /**
     * 获取用户信息对象
     */
    public abstract CurrentUserInfo getCurUserInfo();

    public abstract String getCurUsername();

    /**
     * Answered by a native call each time. The proxy caches nothing, so the result can differ
     * between two calls.
     */
    public abstract boolean hasLogin();

    /**
     * Like every observer and get accessor below, the proxy fetches this handle from native code
     * on each call and stores nothing on the Java side.
     */
    public abstract WifiPirHandle observerWifiPirHandle();

    public abstract SingleHandle observerSingleHandle();

    public abstract WifiDoorLockHandle getWifiDoorLockHandle();

    /**
     * 低能耗操作接口
     */
    public abstract LowEnergyHandle getLowEnergyHandle();

    /**
     * 获取设备操作控制接口
     */
    public abstract DeviceHandle observerDeviceHandle();

    /**
     * 获取用户相关接口
     */
    public abstract UserHandle observerUserHandle();

    public abstract SmartPiHandle observerSmartPiHandle();

    /**
     * 获取空调操作接口
     * @return 空调接口
     */
    public abstract AirConHandle observerAirConHandle();

    /**
     * 获取魔插操作接口
     * @return 魔插接口
     */
    public abstract PlugHandle observerPlugHandle();

    /**
     * 获取遥控设备操作接口
     * @return 遥控设备接口
     */
    public abstract RcHandle observerRCHandle();

    public abstract CenterHandle observerCenterHandle();

    /**
     * 获取恒温器操作接口
     * @return 恒温器接口
     */
    public abstract ThinkerHandle observerThinkerHandle();

    public abstract SlaveHandle observerSlaveHandle();

    public abstract SlaveControl observerSlaveControl();

    public abstract SlaveDoorLock observerSlaveDoorLock();

    /**
     * 获取防护操作接口
     */
    public abstract SecurityHandle observerSecurityHandle();

    /**
     * 获取房间操作接口
     */
    public abstract RoomHandle observerRoomHandle();

    public abstract HomeHandle observerHomeHandle();

    /**
     * 获取指南操作接口
     */
    public abstract GuideHandle observerGuideHandle();

    /**
     * 获取任务操作接口
     */
    public abstract MTHandle observerMTHandle();

    /**
     * 获取情景操作接口
     */
    public abstract MacroHandle observerMacroHandle();

    /**
     * 获取小工具操作接口
     */
    public abstract ActionUtil actionUtil();

    /**
     * The four utility accessors work the same way as the observer accessors: each one makes a
     * direct native call through the proxy's handle.
     */
    public abstract ConditionUtil conditionUtil();

    public abstract DebugUtil debugUtil();

    public abstract SlaveUtil slaveUtil();

    /**
     * 获取跟服务器相关信息
     */
    public abstract ServerInfo getServerInfo();

    /** 包装原生对象的代理 */
    private static final class CppProxy extends Api {
        /**
         * Flipped once, when the native object is released. Using getAndSet on it lets
         * _djinni_private_destroy call nativeDestroy at most once, even when an explicit call and
         * the finalizer race on different threads.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * Handle to the native object, passed as the first argument to every instance native
         * method. It is fixed at construction and is not cleared after destroy.
         */
        private final long nativeRef;

        /**
         * Rejects a zero handle with a RuntimeException, so every proxy that exists holds a
         * non-zero reference.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        /**
         * The first caller sees false, stores true and frees the native object. Every later call,
         * including the one from finalize, sees true and does nothing.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) {
                nativeDestroy(nativeRef);
            }
        }

        /**
         * Each override in this class returns the native result unchanged, with no null check or
         * conversion on the Java side.
         */
        @Override
        public ActionUtil actionUtil() {
            return native_actionUtil(nativeRef);
        }

        @Override
        public ConditionUtil conditionUtil() {
            return native_conditionUtil(nativeRef);
        }

        @Override
        public DebugUtil debugUtil() {
            return native_debugUtil(nativeRef);
        }

        /**
         * Frees the native object when the proxy is collected, unless an explicit destroy already
         * did so, and then runs the superclass finalizer.
         */
        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public CurrentUserInfo getCurUserInfo() {
            return native_getCurUserInfo(nativeRef);
        }

        @Override
        public String getCurUsername() {
            return native_getCurUsername(nativeRef);
        }

        @Override
        public LowEnergyHandle getLowEnergyHandle() {
            return native_getLowEnergyHandle(nativeRef);
        }

        @Override
        public ServerInfo getServerInfo() {
            return native_getServerInfo(nativeRef);
        }

        @Override
        public WifiDoorLockHandle getWifiDoorLockHandle() {
            return native_getWifiDoorLockHandle(nativeRef);
        }

        @Override
        public boolean hasLogin() {
            return native_hasLogin(nativeRef);
        }

        @Override
        public void networkContinue() {
            native_networkContinue(nativeRef);
        }

        @Override
        public void networkStop() {
            native_networkStop(nativeRef);
        }

        @Override
        public AirConHandle observerAirConHandle() {
            return native_observerAirConHandle(nativeRef);
        }

        @Override
        public CenterHandle observerCenterHandle() {
            return native_observerCenterHandle(nativeRef);
        }

        @Override
        public DeviceHandle observerDeviceHandle() {
            return native_observerDeviceHandle(nativeRef);
        }

        @Override
        public GuideHandle observerGuideHandle() {
            return native_observerGuideHandle(nativeRef);
        }

        @Override
        public HomeHandle observerHomeHandle() {
            return native_observerHomeHandle(nativeRef);
        }

        @Override
        public MTHandle observerMTHandle() {
            return native_observerMTHandle(nativeRef);
        }

        @Override
        public MacroHandle observerMacroHandle() {
            return native_observerMacroHandle(nativeRef);
        }

        @Override
        public PlugHandle observerPlugHandle() {
            return native_observerPlugHandle(nativeRef);
        }

        @Override
        public RcHandle observerRCHandle() {
            return native_observerRCHandle(nativeRef);
        }

        @Override
        public RoomHandle observerRoomHandle() {
            return native_observerRoomHandle(nativeRef);
        }

        @Override
        public SecurityHandle observerSecurityHandle() {
            return native_observerSecurityHandle(nativeRef);
        }

        @Override
        public SingleHandle observerSingleHandle() {
            return native_observerSingleHandle(nativeRef);
        }

        @Override
        public SlaveControl observerSlaveControl() {
            return native_observerSlaveControl(nativeRef);
        }

        @Override
        public SlaveDoorLock observerSlaveDoorLock() {
            return native_observerSlaveDoorLock(nativeRef);
        }

        @Override
        public SlaveHandle observerSlaveHandle() {
            return native_observerSlaveHandle(nativeRef);
        }

        @Override
        public SmartPiHandle observerSmartPiHandle() {
            return native_observerSmartPiHandle(nativeRef);
        }

        @Override
        public ThinkerHandle observerThinkerHandle() {
            return native_observerThinkerHandle(nativeRef);
        }

        @Override
        public UserHandle observerUserHandle() {
            return native_observerUserHandle(nativeRef);
        }

        @Override
        public WifiPirHandle observerWifiPirHandle() {
            return native_observerWifiPirHandle(nativeRef);
        }

        /**
         * The only setter on the proxy. It passes the caller's ServerInfo to native code along
         * with the handle.
         */
        @Override
        public void setServerInfo(ServerInfo info) {
            native_setServerInfo(nativeRef, info);
        }

        @Override
        public SlaveUtil slaveUtil() {
            return native_slaveUtil(nativeRef);
        }

        /**
         * Static, so it takes no handle. It returns whatever Api object the native side builds
         * from these arguments.
         */
        public static native Api createApi(EventLoop loop, ThreadLauncher http, ThreadLauncher timerLauncher, ThreadLauncher retrieval,
                ApiConfigure configure);

        /**
         * Releases the native object behind the handle. Only _djinni_private_destroy calls it, and
         * that method allows at most one call.
         */
        private native void nativeDestroy(long nativeRef);

        private native ActionUtil native_actionUtil(long nativeRef);

        private native ConditionUtil native_conditionUtil(long nativeRef);

        private native DebugUtil native_debugUtil(long nativeRef);

        private native CurrentUserInfo native_getCurUserInfo(long nativeRef);

        private native String native_getCurUsername(long nativeRef);

        private native LowEnergyHandle native_getLowEnergyHandle(long nativeRef);

        private native ServerInfo native_getServerInfo(long nativeRef);

        private native WifiDoorLockHandle native_getWifiDoorLockHandle(long nativeRef);

        private native boolean native_hasLogin(long nativeRef);

        private native void native_networkContinue(long nativeRef);

        private native void native_networkStop(long nativeRef);

        private native AirConHandle native_observerAirConHandle(long nativeRef);

        private native CenterHandle native_observerCenterHandle(long nativeRef);

        private native DeviceHandle native_observerDeviceHandle(long nativeRef);

        private native GuideHandle native_observerGuideHandle(long nativeRef);

        private native HomeHandle native_observerHomeHandle(long nativeRef);

        private native MTHandle native_observerMTHandle(long nativeRef);

        private native MacroHandle native_observerMacroHandle(long nativeRef);

        private native PlugHandle native_observerPlugHandle(long nativeRef);

        private native RcHandle native_observerRCHandle(long nativeRef);

        private native RoomHandle native_observerRoomHandle(long nativeRef);

        private native SecurityHandle native_observerSecurityHandle(long nativeRef);

        private native SingleHandle native_observerSingleHandle(long nativeRef);

        private native SlaveControl native_observerSlaveControl(long nativeRef);

        private native SlaveDoorLock native_observerSlaveDoorLock(long nativeRef);

        private native SlaveHandle native_observerSlaveHandle(long nativeRef);

        private native SmartPiHandle native_observerSmartPiHandle(long nativeRef);

        private native ThinkerHandle native_observerThinkerHandle(long nativeRef);

        private native UserHandle native_observerUserHandle(long nativeRef);

        private native WifiPirHandle native_observerWifiPirHandle(long nativeRef);

        private native void native_setServerInfo(long nativeRef, ServerInfo info);

        private native SlaveUtil native_slaveUtil(long nativeRef);
    }
}
