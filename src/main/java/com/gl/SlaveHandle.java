package com.gl;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * brief 子设备处理接口
 */
public abstract class SlaveHandle {
    /**
     * brief 初始化handle
     * param observer
     */
    public abstract void init(SlaveHandleObserver observer);

    /**
     * brief 向子设备发送索敌请求
     * param mac       发生连接请求的设备mac地址
     * param subId     产生连接的子设备Id
     * param scanMode  索敌模式
     * param deviceId  索敌指定设备id
     * param type      索敌设备类型
     * param filter    指定设备索敌前缀
     * return 发送结果（帧序号>0，发送失败为 non-positive)
     * 调用 SlaveHandleObserver::thinkerScanResp 接口返回请求结果
     */
    public abstract byte thinkerScanReq(String mac, int subId, int scanMode, String deviceId, int type, String filter);

    /**
     * brief 向子设备发送配网请求
     * param mac      发生连接请求的设备mac地址
     * param state    配网状态，true=配网，false=入网
     * param slaveId  透传入网设备的deviceId
     * param flag     子设备广播标志
     * return 发送结果（帧序号>0，发送失败为 non-positive)
     */
    public abstract byte thinkerScanSlaveReq(String mac, int subId, int slaveId, boolean state, byte flag);

    /**
     * brief 控制动作设置请求(向子设备)
     * param mac         发生连接请求的设备mac地址
     * param subId       子设备Id
     * param type        增加/修改/删除
     * param subDevInfo  子设备信息
     * return 发送结果（帧序号>0，发送失败为 non-positive)
     * 调用 SlaveHandleObserver::thinkerSubSetResp 接口返回请求结果
     */
    public abstract byte thinkerSubSetReqSub(String mac, int subId, ActionFullType type, SubDevInfo subDevInfo);

    /**
     * brief 控制动作变化上报请求(向子设备)
     * param mac          发生连接请求的设备mac地址
     * param subId        子设备Id
     * param actSubId     动作设备Id
     * param type         增加/修改/删除
     * param actInfo      子设备关联信息
     * param revertFlag   是否操作撤回
     * return 发送结果（帧序号>0，发送失败为 non-positive)
     * 调用 SlaveHandleObserver::thinkerSubSetResp 接口返回请求结果
     */
    public abstract byte thinkerSubSetReqHost(String mac, int subId, int actSubId, ActionFullType type, SubDevInfo actInfo, boolean revertFlag);

    /**
     * brief 数据查询请求
     * param mac        发生连接请求的设备mac地址
     * param subId      子设备Id
     * return 发送结果（帧序号>0，发送失败为 non-positive)
     * 调用 SlaveHandleObserver::thinkerSubRecordResp 接口返回请求结果
     */
    public abstract byte thinkerSubRecordReq(String mac, int subId);

    /**
     * brief 设置报警声模式请求
     * param mac        发生连接请求的设备mac地址
     * param subId      子设备Id
     * param sirenInfo  声音信息
     * return 发送结果（帧序号>0，发送失败为 non-positive)
     * 调用 SlaveHandleObserver::thinkerSirenSetResp 接口返回请求结果
     */
    public abstract byte thinkerSirenSetReq(String mac, int subId, SirenInfo sirenInfo);

    /**
     * brief 查询所有报警声模式请求
     * param mac        发生连接请求的设备mac地址
     * param subId      子设备Id
     * return 发送结果（帧序号>0，发送失败为 non-positive)
     * 调用 SlaveHandleObserver::thinkerSirenCheckResp 接口返回请求结果
     */
    public abstract byte thinkerSirenCheckReq(String mac, int subId);

    /**
     * brief 设置安全遥控请求
     * param mac         发生连接请求的设备mac地址
     * param subId      子设备Id
     * param enable     安全遥控模式
     * return 发送结果（帧序号>0，发送失败为 non-positive)
     * 调用 SlaveHandleObserver::thinkerSafeRcSetResp 接口返回请求结果
     */
    public abstract byte thinkerSafeRcSetReq(String mac, int subId, boolean enable);

    /**
     * brief 设置万能面板信息请求
     * param mac         发生连接请求的设备mac地址
     * param subId      子设备Id
     * param macroPanelInfo 万能面板信息
     * return 发送结果（帧序号>0，发送失败为 non-positive)
     * 调用 SlaveHandleObserver::thinkerMacroPanelSetResp 接口返回请求结果
     */
    public abstract byte thinkerMacroPanelSetReq(String mac, int subId, MacroPanelInfo macroPanelInfo);

    /**
     * brief 查询所有万能面板信息请求
     * param mac         发生连接请求的设备mac地址
     * param subId      子设备Id
     * return 发送结果（帧序号>0，发送失败为 non-positive)
     * 调用 SlaveHandleObserver::thinkerMacroPanelCheckResp 接口返回请求结果
     */
    public abstract byte thinkerMacroPanelCheckReq(String mac, int subId);

    /**
     * brief FB1开关配置请求(向设备发送)
     * param mac         发生连接请求的设备mac地址
     * param subId       子设备Id
     * param configMask  配置掩码
     * param configValue 配置值
     * return 发送结果（帧序号>0，发送失败为 non-positive)
     * 调用 SlaveHandleObserver::fromDeviceSwitchConfigSetResp 接口返回请求结果
     */
    public abstract byte toDeviceSwitchConfigSetReq(String mac, int subId, int configMask, int configValue);

    /**
     * brief FB1开关配置请求
     * param mac         发生连接请求的设备mac地址
     * param subId       子设备Id
     * return 发送结果（帧序号>0，发送失败为 non-positive)
     * 调用 SlaveHandleObserver::fromDeviceSwitchConfigGetResp 接口返回请求结果
     */
    public abstract byte toDeviceSwitchConfigGetReq(String mac, int subId);

    /**
     * brief 清除连接模块关联
     * param mac         发生连接请求的设备mac地址
     * param subId       子设备Id
     * return 发送结果（帧序号>0，发送失败为 non-positive)
     * 调用 SlaveHandleObserver::fromConnectModuleClearResp 接口返回请求结果
     */
    public abstract byte toConnectModuleClearReq(String mac, int subId);

    /**
     * brief 设置万能面板模式请求
     * param mac         发生连接请求的设备mac地址
     * param subId       子设备Id
     * param macroPanelMode       万能面板模式
     * return 发送结果（帧序号>0，发送失败为 non-positive)
     */
    public abstract byte toDeviceMacroPanelMode(String mac, int subId, boolean macroPanelMode);

    /**
     * brief 设置子设备常开上报时长
     * param mac 发生连接请求的设备mac
     * param subId 子设备subId
     * param requestActionType 修改的绑定事件类型
     * param slaveDurationNotify 设置信息
     * return 发送结果（帧序号>0，发送失败为 non-positive)
     */
    public abstract byte toDeviceSlaveDurationNotifySet(String mac, int subId, ActionFullType requestActionType, SlaveDurationNotify slaveDurationNotify);

    /**
     * brief 获取子设备常开上报时长
     * param mac 发生连接请求的设备mac
     * param subId 子设备subId
     * return 发送结果（帧序号>0，发送失败为 non-positive)
     */
    public abstract byte toDeviceSlaveDurationNotifyGet(String mac, int subId);

    /**
     * brief 获取主机信息
     * param        mac 设备mac地址
     * return主机信息信息
     * @link DeviceInfo
    */
    public abstract DeviceInfo getHostInfo(String mac, int subId);

    /**
     * brief 获取子设备状态信息
     * param        mac 设备mac地址
     * return子设备状态信息
     * @link SlaveStateInfo
     */
    public abstract SlaveStateInfo getSlaveState(String mac, int subId);

    /**
     * Java face of a native object held by the handle in nativeRef; every abstract method above is
     * forwarded unchanged to the matching native_ method, so argument checks and the frame number
     * returned come from the native side.
     */
    private static final class CppProxy extends SlaveHandle {
        /**
         * Set once by _djinni_private_destroy so the native object is released at most once, even
         * when explicit destroy and finalize both run or race on different threads.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * Handle of the native object; it is final and never reset, so after destroy every later
         * call still passes the old value to native code.
         */
        private final long nativeRef;

        /**
         * Built only with a live native handle; zero is rejected at once so no proxy ever carries
         * a null handle into a native call.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        /**
         * May be called any number of times from any thread; only the first call reaches
         * nativeDestroy because getAndSet returns the previous flag atomically.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) {
                nativeDestroy(nativeRef);
            }
        }

        /**
         * Fallback release when the proxy is collected without an explicit destroy; it reuses the
         * guarded path so an earlier destroy is not repeated.
         */
        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Synchronous query that returns the data object directly instead of a frame number, so no
         * observer callback follows.
         */
        @Override
        public DeviceInfo getHostInfo(String mac, int subId) {
            return native_getHostInfo(nativeRef, mac, subId);
        }

        @Override
        public SlaveStateInfo getSlaveState(String mac, int subId) {
            return native_getSlaveState(nativeRef, mac, subId);
        }

        /**
         * The observer passed here is the one the native side uses for the later Resp callbacks of
         * the request methods.
         */
        @Override
        public void init(SlaveHandleObserver observer) {
            native_init(nativeRef, observer);
        }

        @Override
        public byte thinkerMacroPanelCheckReq(String mac, int subId) {
            return native_thinkerMacroPanelCheckReq(nativeRef, mac, subId);
        }

        @Override
        public byte thinkerMacroPanelSetReq(String mac, int subId, MacroPanelInfo macroPanelInfo) {
            return native_thinkerMacroPanelSetReq(nativeRef, mac, subId, macroPanelInfo);
        }

        @Override
        public byte thinkerSafeRcSetReq(String mac, int subId, boolean enable) {
            return native_thinkerSafeRcSetReq(nativeRef, mac, subId, enable);
        }

        /**
         * Returns a byte frame number; a positive value means the request was sent, zero or
         * negative means it failed, and the result arrives later through the observer.
         */
        @Override
        public byte thinkerScanReq(String mac, int subId, int scanMode, String deviceId, int type, String filter) {
            return native_thinkerScanReq(nativeRef, mac, subId, scanMode, deviceId, type, filter);
        }

        @Override
        public byte thinkerScanSlaveReq(String mac, int subId, int slaveId, boolean state, byte flag) {
            return native_thinkerScanSlaveReq(nativeRef, mac, subId, slaveId, state, flag);
        }

        @Override
        public byte thinkerSirenCheckReq(String mac, int subId) {
            return native_thinkerSirenCheckReq(nativeRef, mac, subId);
        }

        @Override
        public byte thinkerSirenSetReq(String mac, int subId, SirenInfo sirenInfo) {
            return native_thinkerSirenSetReq(nativeRef, mac, subId, sirenInfo);
        }

        @Override
        public byte thinkerSubRecordReq(String mac, int subId) {
            return native_thinkerSubRecordReq(nativeRef, mac, subId);
        }

        @Override
        public byte thinkerSubSetReqHost(String mac, int subId, int actSubId, ActionFullType type, SubDevInfo actInfo, boolean revertFlag) {
            return native_thinkerSubSetReqHost(nativeRef, mac, subId, actSubId, type, actInfo, revertFlag);
        }

        @Override
        public byte thinkerSubSetReqSub(String mac, int subId, ActionFullType type, SubDevInfo subDevInfo) {
            return native_thinkerSubSetReqSub(nativeRef, mac, subId, type, subDevInfo);
        }

        @Override
        public byte toConnectModuleClearReq(String mac, int subId) {
            return native_toConnectModuleClearReq(nativeRef, mac, subId);
        }

        @Override
        public byte toDeviceMacroPanelMode(String mac, int subId, boolean macroPanelMode) {
            return native_toDeviceMacroPanelMode(nativeRef, mac, subId, macroPanelMode);
        }

        @Override
        public byte toDeviceSlaveDurationNotifyGet(String mac, int subId) {
            return native_toDeviceSlaveDurationNotifyGet(nativeRef, mac, subId);
        }

        @Override
        public byte toDeviceSlaveDurationNotifySet(String mac, int subId, ActionFullType requestActionType, SlaveDurationNotify slaveDurationNotify) {
            return native_toDeviceSlaveDurationNotifySet(nativeRef, mac, subId, requestActionType, slaveDurationNotify);
        }

        @Override
        public byte toDeviceSwitchConfigGetReq(String mac, int subId) {
            return native_toDeviceSwitchConfigGetReq(nativeRef, mac, subId);
        }

        @Override
        public byte toDeviceSwitchConfigSetReq(String mac, int subId, int configMask, int configValue) {
            return native_toDeviceSwitchConfigSetReq(nativeRef, mac, subId, configMask, configValue);
        }

        /**
         * Releases the native object; it is reached only through _djinni_private_destroy, which
         * makes sure it runs once.
         */
        private native void nativeDestroy(long nativeRef);

        private native DeviceInfo native_getHostInfo(long nativeRef, String mac, int subId);

        private native SlaveStateInfo native_getSlaveState(long nativeRef, String mac, int subId);

        private native void native_init(long nativeRef, SlaveHandleObserver observer);

        private native byte native_thinkerMacroPanelCheckReq(long nativeRef, String mac, int subId);

        private native byte native_thinkerMacroPanelSetReq(long nativeRef, String mac, int subId, MacroPanelInfo macroPanelInfo);

        private native byte native_thinkerSafeRcSetReq(long nativeRef, String mac, int subId, boolean enable);

        private native byte native_thinkerScanReq(long nativeRef, String mac, int subId, int scanMode, String deviceId, int type, String filter);

        private native byte native_thinkerScanSlaveReq(long nativeRef, String mac, int subId, int slaveId, boolean state, byte flag);

        private native byte native_thinkerSirenCheckReq(long nativeRef, String mac, int subId);

        private native byte native_thinkerSirenSetReq(long nativeRef, String mac, int subId, SirenInfo sirenInfo);

        private native byte native_thinkerSubRecordReq(long nativeRef, String mac, int subId);

        private native byte native_thinkerSubSetReqHost(long nativeRef, String mac, int subId, int actSubId, ActionFullType type,
                SubDevInfo actInfo, boolean revertFlag);

        private native byte native_thinkerSubSetReqSub(long nativeRef, String mac, int subId, ActionFullType type, SubDevInfo subDevInfo);

        private native byte native_toConnectModuleClearReq(long nativeRef, String mac, int subId);

        private native byte native_toDeviceMacroPanelMode(long nativeRef, String mac, int subId, boolean macroPanelMode);

        private native byte native_toDeviceSlaveDurationNotifyGet(long nativeRef, String mac, int subId);

        private native byte native_toDeviceSlaveDurationNotifySet(long nativeRef, String mac, int subId, ActionFullType requestActionType,
                SlaveDurationNotify slaveDurationNotify);

        private native byte native_toDeviceSwitchConfigGetReq(long nativeRef, String mac, int subId);

        private native byte native_toDeviceSwitchConfigSetReq(long nativeRef, String mac, int subId, int configMask, int configValue);
    }
}
