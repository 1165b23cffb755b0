/*
 * Declares the two outcomes of an HTTP request: a reply with a status and response text, or a
 * network error. The private CppProxy forwards each outcome, together with its native handle, to a
 * native method.
 */
package com.gl;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class HttpCallback {

    /**
     * 正常请求回调
     */
    public abstract void onSuccess(short status, String resp);

    /**
     * 网络错误回调
     */
    public abstract void onNetworkError();

    private static final class CppProxy extends HttpCallback
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // getAndSet returns the old flag, so only the first destroy call reaches
            // nativeDestroy.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void onSuccess(short status, String resp)
        {
            // status and resp are passed through unchanged, and a null resp is not checked here.
            native_onSuccess(this.nativeRef, status, resp);
        }
        private native void native_onSuccess(long _nativeRef, short status, String resp);

        @Override
        public void onNetworkError()
        {
            // Carries no details; only the native handle goes across.
            native_onNetworkError(this.nativeRef);
        }
        private native void native_onNetworkError(long _nativeRef);
    }
}
