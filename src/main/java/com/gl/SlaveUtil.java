/*
 * Declares lookups that classify sub-devices: one maps a numeric device id to a SlaveType, the
 * others test whether a SlaveType is a feedback switch in general or one with one, two, three or
 * four gangs. The shown implementation, CppProxy, holds a native handle and forwards every call to
 * a matching native method with that handle as the first argument, so all answers come from native
 * code. Because every test takes a SlaveType, the result of getSlaveType can be passed straight to
 * them.
 */
package com.gl;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * brief 子设备通用类型
 */
public abstract class SlaveUtil {
    /**
     * brief 获取设备对应子设备类型
     * param deviceId 设备类型
     * return 子设备类型/保留类型
     * @link SlaveType 查看子设备类型枚举
     */
    public abstract SlaveType getSlaveType(int deviceId);

    /**
     * brief 子设备类型有反馈
     * param slaveType 设备类型
     * return 是/否
     * @link SlaveType 查看子设备类型枚举
     */
    public abstract boolean isFeedbackSwitch(SlaveType slaveType);

    /**
     * brief 子设备类型为1路反馈
     * param slaveType 设备类型
     * return 是/否
     * @link SlaveType 查看子设备类型枚举
     */
    public abstract boolean isOneGangFeedbackSwitch(SlaveType slaveType);

    /**
     * brief 子设备类型为2路反馈
     * param slaveType 设备类型
     * return 是/否
     * @link SlaveType 查看子设备类型枚举
     */
    public abstract boolean isTwoGangFeedbackSwitch(SlaveType slaveType);

    /**
     * brief 子设备类型为3路反馈
     * param slaveType 设备类型
     * return 是/否
     * @link SlaveType 查看子设备类型枚举
     */
    public abstract boolean isThreeGangFeedbackSwitch(SlaveType slaveType);

    /**
     * brief 子设备类型为4路反馈
     * param slaveType 设备类型
     * return 是/否
     * @link SlaveType 查看子设备类型枚举
     */
    public abstract boolean isFourGangFeedbackSwitch(SlaveType slaveType);

    /**
     * Wraps one native handle; the destroyed flag records whether that handle has already been
     * released.
     */
    private static final class CppProxy extends SlaveUtil {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        /**
         * A zero handle is rejected at construction, so every forwarding method can pass nativeRef
         * without checking it.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        /**
         * getAndSet lets only the first call, whether explicit, repeated or from several threads,
         * reach nativeDestroy; later calls see true and do nothing.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) {
                nativeDestroy(nativeRef);
            }
        }

        @Override
        protected void finalize() throws Throwable {
            // Runs when the garbage collector finalizes the proxy and releases the handle unless
            // _djinni_private_destroy was already called, in which case the flag makes this a
            // no-op.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public SlaveType getSlaveType(int deviceId) {
            // Passes the id with the handle and returns the native result unchanged; the four gang
            // tests below work the same way with a SlaveType argument.
            return native_getSlaveType(nativeRef, deviceId);
        }

        @Override
        public boolean isFeedbackSwitch(SlaveType slaveType) {
            return native_isFeedbackSwitch(nativeRef, slaveType);
        }

        @Override
        public boolean isFourGangFeedbackSwitch(SlaveType slaveType) {
            return native_isFourGangFeedbackSwitch(nativeRef, slaveType);
        }

        @Override
        public boolean isOneGangFeedbackSwitch(SlaveType slaveType) {
            return native_isOneGangFeedbackSwitch(nativeRef, slaveType);
        }

        @Override
        public boolean isThreeGangFeedbackSwitch(SlaveType slaveType) {
            return native_isThreeGangFeedbackSwitch(nativeRef, slaveType);
        }

        @Override
        public boolean isTwoGangFeedbackSwitch(SlaveType slaveType) {
            return native_isTwoGangFeedbackSwitch(nativeRef, slaveType);
        }

        private native void nativeDestroy(long nativeRef);

        private native SlaveType native_getSlaveType(long nativeRef, int deviceId);

        private native boolean native_isFeedbackSwitch(long nativeRef, SlaveType slaveType);

        private native boolean native_isFourGangFeedbackSwitch(long nativeRef, SlaveType slaveType);

        private native boolean native_isOneGangFeedbackSwitch(long nativeRef, SlaveType slaveType);

        private native boolean native_isThreeGangFeedbackSwitch(long nativeRef, SlaveType slaveType);

        private native boolean native_isTwoGangFeedbackSwitch(long nativeRef, SlaveType slaveType);
    }
}
