/*
 * Exposes operations on a home's central device: registering an observer, checking whether a
 * device is a home's center, and requests for link info, multi-light control, closing an alarm and
 * location state. Most request methods return a byte produced by native code, and
 * getDeviceLocationStateList returns a list built natively. The nested proxy forwards each call
 * with its long handle, rejects a zero handle, and releases the native object once through destroy
 * or finalization.
 */
package com.gl;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class CenterHandle {
    /**
     * Passes the observer to native code. The proxy keeps no Java field referring to it.
     */
    public abstract void init(CenterHandleObserver observer);

    /**
     * Devices are named by the pair of homeId and devId here and in each per-device method below.
     */
    public abstract boolean isCenterOfHome(String homeId, int devId);
    public abstract byte toDeviceCenterLinkGet(String homeId, int devId);
    /**
     * Takes an action type and a LightMultCtrlInfo payload, while the Get request below takes only
     * the device ids.
     */
    public abstract byte deviceLightMultCtrlSetReq(String homeId, int devId, ActionFullType type, LightMultCtrlInfo lightMultCtrlInfo);
    public abstract byte deviceLightMultCtrlGetReq(String homeId, int devId);

    public abstract byte deviceCloseAlarmReq(String homeId, int devId);
    /**
     * The proxy returns the native list directly, without copying it or checking it for null.
     */
    public abstract ArrayList<LocationPartState> getDeviceLocationStateList(String homeId);

    /**
     * Works on a whole home, so it takes no devId. Only the LocationStateAction selects what is
     * done.
     */
    public abstract byte toDeviceLocationState(String homeId, LocationStateAction action);

    /** 包装原生对象的代理 */
    private static final class CppProxy extends CenterHandle {
        /**
         * Makes nativeDestroy run at most once, whether release comes from an explicit call or
         * from the finalizer.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        /**
         * Refuses a zero handle, so every native call below receives a non-zero reference.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) {
                nativeDestroy(nativeRef);
            }
        }

        @Override
        public byte deviceCloseAlarmReq(String homeId, int devId) {
            return native_deviceCloseAlarmReq(nativeRef, homeId, devId);
        }

        @Override
        public byte deviceLightMultCtrlGetReq(String homeId, int devId) {
            return native_deviceLightMultCtrlGetReq(nativeRef, homeId, devId);
        }

        @Override
        public byte deviceLightMultCtrlSetReq(String homeId, int devId, ActionFullType type, LightMultCtrlInfo lightMultCtrlInfo) {
            return native_deviceLightMultCtrlSetReq(nativeRef, homeId, devId, type, lightMultCtrlInfo);
        }

        /**
         * Releases the native object on collection if no explicit destroy has done so, then defers
         * to the superclass finalizer.
         */
        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public ArrayList<LocationPartState> getDeviceLocationStateList(String homeId) {
            return native_getDeviceLocationStateList(nativeRef, homeId);
        }

        @Override
        public void init(CenterHandleObserver observer) {
            native_init(nativeRef, observer);
        }

        @Override
        public boolean isCenterOfHome(String homeId, int devId) {
            return native_isCenterOfHome(nativeRef, homeId, devId);
        }

        @Override
        public byte toDeviceCenterLinkGet(String homeId, int devId) {
            return native_toDeviceCenterLinkGet(nativeRef, homeId, devId);
        }

        @Override
        public byte toDeviceLocationState(String homeId, LocationStateAction action) {
            return native_toDeviceLocationState(nativeRef, homeId, action);
        }

        private native void nativeDestroy(long nativeRef);

        private native byte native_deviceCloseAlarmReq(long nativeRef, String homeId, int devId);

        private native byte native_deviceLightMultCtrlGetReq(long nativeRef, String homeId, int devId);

        private native byte native_deviceLightMultCtrlSetReq(long nativeRef, String homeId, int devId, ActionFullType type,
                LightMultCtrlInfo lightMultCtrlInfo);

        private native ArrayList<LocationPartState> native_getDeviceLocationStateList(long nativeRef, String homeId);

        private native void native_init(long nativeRef, CenterHandleObserver observer);

        private native boolean native_isCenterOfHome(long nativeRef, String homeId, int devId);

        private native byte native_toDeviceCenterLinkGet(long nativeRef, String homeId, int devId);

        private native byte native_toDeviceLocationState(long nativeRef, String homeId, LocationStateAction action);
    }
}
