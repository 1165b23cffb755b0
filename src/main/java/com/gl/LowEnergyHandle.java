/*
 * Declares a native-backed handle with five abstract methods. One sets a LowEnergyObserver; the
 * other four take a host MAC string and a road number, three of them returning a byte and one a
 * LowEnergyInfo. The private nested CppProxy implements each method by passing its stored
 * nativeRef and the unchanged arguments to a native method of matching name. All behavior, and the
 * meaning of the returned bytes, therefore live on the native side.
 */
package com.gl;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class LowEnergyHandle {
    public abstract void setObserver(com.gl.LowEnergyObserver lowEnergyObserver);

    public abstract byte toTimeZoneSet(String hostMac, int road, com.gl.ActionFullType action, int zone);

    public abstract byte toUpdateFlagSet(String hostMac, int road, int flag);

    public abstract byte toStateGet(String hostMac, int road);

    public abstract com.gl.LowEnergyInfo getLowEnergyInfo(String hostMac, int road);

    private static final class CppProxy extends LowEnergyHandle {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero reference is refused at construction, so every proxy that exists holds a
            // nonzero native pointer value.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet returns the previous value atomically. When several calls arrive, whether
            // from finalize or from other threads, only the first sees false and runs
            // nativeDestroy.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            // Gives a proxy that was never destroyed explicitly the same guarded release when the
            // collector finalizes it.
            _djinni_private_destroy();
            super.finalize();
        }

        public void setObserver(com.gl.LowEnergyObserver lowEnergyObserver) {
            native_setObserver(this.nativeRef, lowEnergyObserver);
        }

        private native void native_setObserver(long _nativeRef, com.gl.LowEnergyObserver lowEnergyObserver);

        public byte toTimeZoneSet(String hostMac, int road, com.gl.ActionFullType action, int zone) {
            return native_toTimeZoneSet(this.nativeRef, hostMac, road, action, zone);
        }

        private native byte native_toTimeZoneSet(long _nativeRef, String hostMac, int road, com.gl.ActionFullType action, int zone);

        public byte toUpdateFlagSet(String hostMac, int road, int flag) {
            return native_toUpdateFlagSet(this.nativeRef, hostMac, road, flag);
        }

        private native byte native_toUpdateFlagSet(long _nativeRef, String hostMac, int road, int flag);

        public byte toStateGet(String hostMac, int road) {
            return native_toStateGet(this.nativeRef, hostMac, road);
        }

        private native byte native_toStateGet(long _nativeRef, String hostMac, int road);

        public com.gl.LowEnergyInfo getLowEnergyInfo(String hostMac, int road) {
            return native_getLowEnergyInfo(this.nativeRef, hostMac, road);
        }

        private native com.gl.LowEnergyInfo native_getLowEnergyInfo(long _nativeRef, String hostMac, int road);
    }
}
