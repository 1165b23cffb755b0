/*
 * Declares the MT operations and binds them to native code through the nested CppProxy. CppProxy
 * forwards each call, with its stored nativeRef prepended, to a private native method of matching
 * name. init is the only method that takes a MTHandleObserver; beginScanNode, endScanNode and
 * checkIsLocalDiscover return booleans, the three toServer methods return a byte, and the rest
 * return nothing. The proxy frees its native object once, either when _djinni_private_destroy is
 * called or when finalize runs.
 */
package com.gl;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class MTHandle {
    /**
     * MT初始化
     */
    public abstract void init(com.gl.MTHandleObserver observer);

    /**
     * 开始组网
     */
    public abstract boolean beginScanNode(String mac);

    /**
     * 结束组网
     */
    public abstract boolean endScanNode(String mac);

    public abstract void sendDiscover();

    /**
     * 查看组网中产品是否在线
     */
    public abstract boolean checkIsLocalDiscover(String mac);

    public abstract byte toServerMacCheckSN(String sn);

    /**
     * 发送控制产品信息
     */
    public abstract byte toServerMTSCtrlOnOff(String rc, String homeId, String mac, boolean onOff, ArrayList<Integer> vol);

    /**
     * 发送网络信息
     */
    public abstract void setNetworkInfo(int PID, String VID, String VER, String SSID);

    /**
     * 获取wifi列表
     */
    public abstract void getWifiList(int type, String VID);

    public abstract byte toServerMTSGetState(String rc, String mac, String qid);

    private static final class CppProxy extends MTHandle {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Rejects a zero reference, so nativeRef is nonzero for every proxy that exists.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet makes the release one-shot: an explicit call followed by finalize, or two
            // threads racing, cannot both reach nativeDestroy.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            // Runs the same guarded release when the collector finalizes the proxy, which covers
            // proxies nobody destroyed explicitly.
            _djinni_private_destroy();
            super.finalize();
        }

        public void init(com.gl.MTHandleObserver observer) {
            native_init(this.nativeRef, observer);
        }

        private native void native_init(long _nativeRef, com.gl.MTHandleObserver observer);

        public boolean beginScanNode(String mac) {
            return native_beginScanNode(this.nativeRef, mac);
        }

        private native boolean native_beginScanNode(long _nativeRef, String mac);

        public boolean endScanNode(String mac) {
            return native_endScanNode(this.nativeRef, mac);
        }

        private native boolean native_endScanNode(long _nativeRef, String mac);

        public void sendDiscover() {
            native_sendDiscover(this.nativeRef);
        }

        private native void native_sendDiscover(long _nativeRef);

        public boolean checkIsLocalDiscover(String mac) {
            return native_checkIsLocalDiscover(this.nativeRef, mac);
        }

        private native boolean native_checkIsLocalDiscover(long _nativeRef, String mac);

        public byte toServerMacCheckSN(String sn) {
            return native_toServerMacCheckSN(this.nativeRef, sn);
        }

        private native byte native_toServerMacCheckSN(long _nativeRef, String sn);

        /**
         * The vol list reaches native_toServerMTSCtrlOnOff as the same ArrayList object of boxed
         * Integers. Nothing on the Java side copies it or checks it.
         */
        public byte toServerMTSCtrlOnOff(String rc, String homeId, String mac, boolean onOff, ArrayList<Integer> vol) {
            return native_toServerMTSCtrlOnOff(this.nativeRef, rc, homeId, mac, onOff, vol);
        }

        private native byte native_toServerMTSCtrlOnOff(long _nativeRef, String rc, String homeId, String mac, boolean onOff, ArrayList<Integer> vol);

        public void setNetworkInfo(int PID, String VID, String VER, String SSID) {
            native_setNetworkInfo(this.nativeRef, PID, VID, VER, SSID);
        }

        private native void native_setNetworkInfo(long _nativeRef, int PID, String VID, String VER, String SSID);

        public void getWifiList(int PID, String VID) {
            native_getWifiList(this.nativeRef, PID, VID);
        }

        private native void native_getWifiList(long _nativeRef, int PID, String VID);

        public byte toServerMTSGetState(String rc, String mac, String qid) {
            return native_toServerMTSGetState(this.nativeRef, rc, mac, qid);
        }

        private native byte native_toServerMTSGetState(long _nativeRef, String rc, String mac, String qid);
    }
}
