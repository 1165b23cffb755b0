/*
 * Declares a task with a single execute method. The nested proxy runs execute in native code
 * through a long handle and frees that native object at most once, through either an explicit
 * destroy or finalization.
 */
package com.gl;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 异步任务
 */

public abstract class AsyncTask {
    /** 执行操作 */
    public abstract void execute();

    /** 包装原生对象的代理 */
    private static final class CppProxy extends AsyncTask {
        /**
         * Lets nativeDestroy run only for the first destroy call; a second call, such as the
         * finalizer after an explicit destroy, finds true and returns.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        /**
         * A zero handle is rejected here, so native_execute never receives one from a proxy that
         * was built successfully.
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
        public void execute() {
            native_execute(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        private native void nativeDestroy(long nativeRef);

        private native void native_execute(long nativeRef);
    }
}
