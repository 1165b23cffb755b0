/*
 * Declares control requests for switches, curtains, door locks, dimmers, air-conditioner panels
 * and a manipulator, each returning a byte status. There is no init or observer; each call stands
 * on its own. The nested CppProxy forwards every method to a native method with its handle, and
 * frees that handle once through _djinni_private_destroy or finalize.
 */
package com.gl;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SlaveControl {
    /*
     * to_thinker_device_ctrl_curtain_req
     */
    public abstract byte thinkerCtrlCurtainReq(String devId, int funType, int funOn);

    /*
     * to_thinker_device_ctrl_doorlock_req 门锁控制
     */
    public abstract byte thinkerCtrlDoorLockReq(String devId, int funType, String funOn);

    /**
     * Sends both a BLEDimmerState and a separate int bright, neither checked here.
     */
    public abstract byte BLEDimmerCtrl(String devId, int chId, BLEDimmerState dimmerState, int bright);

    /*
     * 触摸开关控制
     */
    public abstract byte ctrlLightSwitchReq(final String devId, int funType, LightSwitchState state);

    /**
     * to_ac_panel_ctrl 远程空调指令发送
     *
     * [devId] 设备编号
     * [target] 目标下标
     * [mode] 空调面板状态
     * [value] 指令
     */
    public abstract byte toAcPanelCtrl(final String devId, int target, AcPanelStateInfo mode, String value);

    /*
     * 单品开关控制
     */
    public abstract byte toSwitchCtrl(String devId, int funType, int funOn, boolean isBle);

    /**
     * subIndex chooses a sub-unit of the device and onOff is the target state; both are forwarded
     * without checks.
     */
    public abstract byte ctrlManipulatorReq(String devId, int subIndex, boolean onOff);

    /**
     * Native-backed SlaveControl: each public method calls a private native method with nativeRef
     * first and returns its byte unchanged.
     */
    private static final class CppProxy extends SlaveControl {
        private final long nativeRef;
        /**
         * Makes the native release happen once even if both _djinni_private_destroy and finalize
         * run.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused, so every live proxy passes a non-zero nativeRef to native
            // code.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * The atomic getAndSet lets only the first caller see false and call nativeDestroy; later
         * calls do nothing.
         */
        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        /**
         * Collector-driven fallback; calling _djinni_private_destroy first makes this a no-op.
         */
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public byte thinkerCtrlCurtainReq(String devId, int funType, int funOn) {
            // funType and funOn are raw ints passed straight through.
            return native_thinkerCtrlCurtainReq(this.nativeRef, devId, funType, funOn);
        }

        private native byte native_thinkerCtrlCurtainReq(long _nativeRef, String devId, int funType, int funOn);

        @Override
        public byte thinkerCtrlDoorLockReq(String devId, int funType, String funOn) {
            // funOn is a String here, unlike the int funOn of the curtain and switch requests.
            return native_thinkerCtrlDoorLockReq(this.nativeRef, devId, funType, funOn);
        }

        private native byte native_thinkerCtrlDoorLockReq(long _nativeRef, String devId, int funType, String funOn);

        @Override
        public byte BLEDimmerCtrl(String devId, int chId, BLEDimmerState dimmerState, int bright) {
            return native_BLEDimmerCtrl(this.nativeRef, devId, chId, dimmerState, bright);
        }

        private native byte native_BLEDimmerCtrl(long _nativeRef, String devId, int chId, BLEDimmerState dimmerState, int bright);

        @Override
        public byte ctrlLightSwitchReq(final String devId, int funType, LightSwitchState state) {
            return native_ctrlLightSwitchReq(this.nativeRef, devId, funType, state);
        }

        private native byte native_ctrlLightSwitchReq(long _nativeRef, final String devId, int funType, LightSwitchState state);

        @Override
        public byte toAcPanelCtrl(final String devId, int target, AcPanelStateInfo mode, String value) {
            // mode travels as an AcPanelStateInfo object and value as a raw String, both
            // unchanged.
            return native_toAcPanelCtrl(this.nativeRef, devId, target, mode, value);
        }

        private native byte native_toAcPanelCtrl(long _nativeRef, final String devId, int target, AcPanelStateInfo mode, String value);

        @Override
        public byte toSwitchCtrl(String devId, int funType, int funOn, boolean isBle) {
            // The isBle flag goes through with the other values; Java does not branch on it.
            return native_toSwitchCtrl(this.nativeRef, devId, funType, funOn, isBle);
        }

        private native byte native_toSwitchCtrl(long _nativeRef, String devId, int funType, int funOn, boolean isBle);

        @Override
        public byte ctrlManipulatorReq(String devId, int subIndex, boolean onOff) {
            return native_ctrlManipulatorReq(this.nativeRef, devId, subIndex, onOff);
        }

        private native byte native_ctrlManipulatorReq(long _nativeRef, String devId, int subIndex, boolean onOff);
    }
}
