/*
 * Declares the device discovery and setup operations. These are: register an observer, start
 * discovery by MAC or at a given IP and port, stop discovery, trigger an update of a discovered
 * device, and send Wi-Fi name and password to a device. The private CppProxy subclass implements
 * each call by passing its stored native handle plus the arguments to a matching native method.
 * All work therefore happens on the native side, including handing over the observer in init.
 */
package com.gl;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 发现所有设备
 */
public abstract class GuideHandle {

    /**
     * 观察者引用
     */
    public abstract void init(GuideHandleObserver observer);

    /**
     * 发现所有设备
     */
    public abstract void startDiscoverDevice(String mac);

    /**
     * 发现指定ip地址的设备
     */
    public abstract void startDiscoverDeviceIp(String ip, int port);

    /**
     * 停止发现设备
     */
    public abstract void stopDiscoverDevice();

    /**
     * 升级
     */
    public abstract byte deviceGoUpdate(DiscoverDeviceInfo devInfo);

    /**
     * 指定设备连接wifi
     */
    public abstract void toDeviceConnectWifi(String name, String pwd);

    private static final class CppProxy extends GuideHandle
    {
        /**
         * Handle to the native object; it is never zero, because the constructor rejects zero.
         */
        private final long nativeRef;
        /**
         * Guards destruction: getAndSet(true) lets exactly one caller see false. nativeDestroy
         * therefore runs at most once, even if destroy is called twice or from several threads.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * Finalization releases the native object only if no earlier explicit destroy has already
         * done so.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void init(GuideHandleObserver observer)
        {
            native_init(this.nativeRef, observer);
        }
        private native void native_init(long _nativeRef, GuideHandleObserver observer);

        @Override
        public void startDiscoverDevice(String mac)
        {
            native_startDiscoverDevice(this.nativeRef, mac);
        }
        private native void native_startDiscoverDevice(long _nativeRef, String mac);

        @Override
        public void startDiscoverDeviceIp(String ip, int port)
        {
            native_startDiscoverDeviceIp(this.nativeRef, ip, port);
        }
        private native void native_startDiscoverDeviceIp(long _nativeRef, String ip, int port);

        @Override
        public void stopDiscoverDevice()
        {
            native_stopDiscoverDevice(this.nativeRef);
        }
        private native void native_stopDiscoverDevice(long _nativeRef);

        @Override
        public byte deviceGoUpdate(DiscoverDeviceInfo devInfo)
        {
            // The byte returned by the native call is passed straight back to the caller.
            return native_deviceGoUpdate(this.nativeRef, devInfo);
        }
        private native byte native_deviceGoUpdate(long _nativeRef, DiscoverDeviceInfo devInfo);

        @Override
        public void toDeviceConnectWifi(String name, String pwd)
        {
            native_toDeviceConnectWifi(this.nativeRef, name, pwd);
        }
        private native void native_toDeviceConnectWifi(long _nativeRef, String name, String pwd);
    }
}
