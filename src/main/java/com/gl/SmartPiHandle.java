/*
 * Sends timer requests for SmartPi sub-devices through a gateway: listing timers, fetching one
 * timer's details, and adding or changing a timer in full or simple form. Each request returns at
 * once with a byte frame number, positive on success, and the answer arrives later through the
 * SmartPiHandleObserver passed to init. The shown implementation, CppProxy, holds a native handle
 * and forwards each call to native code with that handle as the first argument.
 */
package com.gl;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * brief SmartPi 一拖四接口
 */
public abstract class SmartPiHandle {
    /**
     * brief 初始化handle
     */
    public abstract void init(SmartPiHandleObserver observer);

    /**
     * brief 向网关查询定时列表
     * param mac               UDP网关MAC
     * return 发送结果（帧序号>0，发送失败为 non-positive)
     * 调用 SmartPiHandleObserver:: fromGatewaySmartPiTimerListResp 接口返回请求结果
     */
    public abstract byte toDeviceSmartPiTimerList(String mac, int subId);

    /**
     * brief 向网关查询定时详情
     * param mac               UDP网关MAC
     * param subId             子设备
     * param timerId           定时器id
     * return 发送结果（帧序号>0，发送失败为 non-positive)
     * 调用 SmartPiHandleObserver:: fromGatewaySmartPiTimerDetailResp 接口返回请求结果
     */
    public abstract byte toDeviceSmartPiTimerDetail(String mac, int subId, int timerId);

    /**
     * brief 向网关添加修改定时列表中某一项
     * param mac               UDP网关MAC
     * param subId             子设备
     * param manageType        管理动作
     * param smartPiTimer      添加的定时器
     * return 发送结果（帧序号>0，发送失败为 non-positive)
     * 调用 SmartPiHandleObserver:: fromGatewaySmartPiTimerSetResp 接口返回请求结果
     */
    public abstract byte toDeviceSmartPiTimerSet(String mac, int subId, SingleTimerActionType manageType, SmartPiTimerFull smartPiTimer);

    /**
     * brief 向网关添加修改定时列表中某一项（简版上报）
     * param mac               UDP网关MAC
     * param subId             子设备
     * param manageType        管理动作
     * param smartPiTimerSimple      添加的定时器
     * return 发送结果（帧序号>0，发送失败为 non-positive)
     * 调用 SmartPiHandleObserver:: fromGatewaySmartPiTimerSetSimpleResp 接口返回请求结果
     */
    public abstract byte toDeviceSmartPiTimerSetSimple(String mac, int subId, SingleTimerActionType manageType, SmartPiTimerSimple smartPiTimerSimple);

    /**
     * nativeRef stays fixed for the proxy's life, while destroyed records whether it has been
     * released.
     */
    private static final class CppProxy extends SmartPiHandle {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        /**
         * Throws on a zero handle so that no proxy is ever built around a null native reference.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // The atomic getAndSet lets only the first of several calls, explicit or from
            // finalize, release the handle.
            if (!destroyed.getAndSet(true)) {
                nativeDestroy(nativeRef);
            }
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void init(SmartPiHandleObserver observer) {
            // Hands the observer to native code, which is where the later timer replies named in
            // the interface comments are delivered.
            native_init(nativeRef, observer);
        }

        @Override
        public byte toDeviceSmartPiTimerDetail(String mac, int subId, int timerId) {
            return native_toDeviceSmartPiTimerDetail(nativeRef, mac, subId, timerId);
        }

        @Override
        public byte toDeviceSmartPiTimerList(String mac, int subId) {
            return native_toDeviceSmartPiTimerList(nativeRef, mac, subId);
        }

        @Override
        public byte toDeviceSmartPiTimerSet(String mac, int subId, SingleTimerActionType manageType, SmartPiTimerFull smartPiTimer) {
            // The full and simple set requests differ only in the timer object passed; manageType,
            // the management action, is forwarded unchanged.
            return native_toDeviceSmartPiTimerSet(nativeRef, mac, subId, manageType, smartPiTimer);
        }

        @Override
        public byte toDeviceSmartPiTimerSetSimple(String mac, int subId, SingleTimerActionType manageType,
                SmartPiTimerSimple smartPiTimerSimple) {
            return native_toDeviceSmartPiTimerSetSimple(nativeRef, mac, subId, manageType, smartPiTimerSimple);
        }

        private native void nativeDestroy(long nativeRef);

        private native void native_init(long nativeRef, SmartPiHandleObserver observer);

        private native byte native_toDeviceSmartPiTimerDetail(long nativeRef, String mac, int subId, int timerId);

        private native byte native_toDeviceSmartPiTimerList(long nativeRef, String mac, int subId);

        private native byte native_toDeviceSmartPiTimerSet(long nativeRef, String mac, int subId, SingleTimerActionType manageType,
                SmartPiTimerFull smartPiTimer);

        private native byte native_toDeviceSmartPiTimerSetSimple(long nativeRef, String mac, int subId, SingleTimerActionType manageType,
                SmartPiTimerSimple smartPiTimerSimple);
    }
}
