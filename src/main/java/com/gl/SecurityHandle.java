/*
 * Declares security mode operations and implements them through a private CppProxy, which forwards
 * each call and its native pointer to JNI native methods. The six *Request methods return only a
 * byte from native code, not the requested data. The observer passed to init declares callbacks
 * that carry mode, mode info and rule-list data together with an error code. getMode instead
 * returns a SecurityModeType directly, and the proxy frees its native object at most once.
 */
package com.gl;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SecurityHandle {
    /**
     * The returned byte comes straight from native code; this class gives it no meaning.
     */
    public abstract byte modeGetRequest(String mac);

    public abstract byte modeSetRequest(String mac, SecurityModeType mode);

    public abstract byte modeInfoGetRequest(String mac, SecurityModeType mode);

    public abstract byte modeInfoSetRequest(String mac, SecurityModeInfo modeInfo);

    public abstract byte ralviMexGetRequest(String mac);

    /**
     * The rules list is passed by reference to native code without any copying or checking on the
     * Java side.
     */
    public abstract byte ralviMexSetRequest(String mac, ArrayList<RalviMexInfo> rules);

    public abstract SecurityModeType getMode(String mac);

    public abstract void init(SecurityHandleObserver delegete);

    private static final class CppProxy extends SecurityHandle
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Rejecting zero here means every native call below always gets a nonzero pointer.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // Only the first caller sees false and frees the native object; repeated or concurrent
            // calls, including the one from finalize, skip the free.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws Throwable
        {
            // Acts as a fallback for when the owner never calls _djinni_private_destroy
            // explicitly.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public byte modeGetRequest(String mac)
        {
            return native_modeGetRequest(this.nativeRef, mac);
        }
        private native byte native_modeGetRequest(long _nativeRef, String mac);

        @Override
        public byte modeSetRequest(String mac, SecurityModeType mode)
        {
            return native_modeSetRequest(this.nativeRef, mac, mode);
        }
        private native byte native_modeSetRequest(long _nativeRef, String mac, SecurityModeType mode);

        @Override
        public byte modeInfoGetRequest(String mac, SecurityModeType mode)
        {
            return native_modeInfoGetRequest(this.nativeRef, mac, mode);
        }
        private native byte native_modeInfoGetRequest(long _nativeRef, String mac, SecurityModeType mode);

        @Override
        public byte modeInfoSetRequest(String mac, SecurityModeInfo modeInfo)
        {
            return native_modeInfoSetRequest(this.nativeRef, mac, modeInfo);
        }
        private native byte native_modeInfoSetRequest(long _nativeRef, String mac, SecurityModeInfo modeInfo);

        @Override
        public byte ralviMexGetRequest(String mac)
        {
            return native_ralviMexGetRequest(this.nativeRef, mac);
        }
        private native byte native_ralviMexGetRequest(long _nativeRef, String mac);

        @Override
        public byte ralviMexSetRequest(String mac, ArrayList<RalviMexInfo> rules)
        {
            return native_ralviMexSetRequest(this.nativeRef, mac, rules);
        }
        private native byte native_ralviMexSetRequest(long _nativeRef, String mac, ArrayList<RalviMexInfo> rules);

        @Override
        public SecurityModeType getMode(String mac)
        {
            return native_getMode(this.nativeRef, mac);
        }
        private native SecurityModeType native_getMode(long _nativeRef, String mac);

        @Override
        public void init(SecurityHandleObserver observer)
        {
            // Hands the observer straight to native code without storing it in Java.
            native_init(this.nativeRef, observer);
        }
        private native void native_init(long _nativeRef, SecurityHandleObserver observer);
    }
}
