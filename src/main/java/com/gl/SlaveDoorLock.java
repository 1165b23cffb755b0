/*
 * Declares door-lock requests for a slave index under a device: temporary, app and physical
 * passwords, the app password version and records. init takes a SlaveDoorLockObserver; every
 * request returns a byte status, except getPhysicalPasswordList, which returns a list directly.
 * The nested CppProxy forwards each call to a native method with its native handle and releases
 * that handle once, through _djinni_private_destroy or finalize.
 */
package com.gl;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SlaveDoorLock {
    /**
     * The observer is passed to the native side through the proxy's native_init.
     */
    public abstract void init(SlaveDoorLockObserver observer);

    /**
     * Asks for the temporary password list; only a byte status comes back here.
     */
    public abstract byte toDeviceDoorLockTempPwdList(String devId, int slaveIndex);

    /**
    * device doorlock temp password get
    */
    public abstract byte toDeviceDoorLockTempPwdGet(String devId, int slaveIndex, int tid);

    /**
    * device doorlock temp password set
    */
    public abstract byte toDeviceDoorLockTempPwdSet(String devId, int slaveIndex, ActionFullType action, DoorLockTempPasswordSet tmpPwd);

    /**
     * Reads the app password for the slave; no password object is returned here, only a byte.
     */
    public abstract byte toDeviceDoorLockAppPwdGet(String devId, int slaveIndex);

    /**
     * Pairs an ActionFullType with the DoorLockAppPassword package, as the temporary-password set
     * pairs one with DoorLockTempPasswordSet.
     */
    public abstract byte toDeviceDoorLockAppPwdSet(String devId, int slaveIndex, ActionFullType action, DoorLockAppPassword pkg);

    /* app password version */
    public abstract byte toDeviceDoorLockAppPwdVer(String devId, int slaveIndex, String version);

    /*
    * device doorlock physical password get
    */
    public abstract byte toDeviceDoorLockPhysicalPwdGet(String devId, int slaveIndex);

    /**
     * The only door-lock call that returns data: an ArrayList of DoorLockPhysicalPassword instead
     * of a byte.
     */
    public abstract ArrayList<DoorLockPhysicalPassword> getPhysicalPasswordList(String devId, int slaveIndex);

    /*
     * device doorlock physical password set
     */
    public abstract byte toDeviceDoorLockPhysicalPwdSet(String devId, int slaveIndex, DoorLockPhysicalPassword pkg);

    /*
     * device doorlock record
     */
    public abstract byte toDeviceDoorLockRecord(String devId, int slaveIndex);

    /**
     * Native-backed SlaveDoorLock; each public method forwards to a private native method with
     * nativeRef first, returning its result unchanged.
     */
    private static final class CppProxy extends SlaveDoorLock {
        /**
         * Fixed handle to the native peer, sent with every call and freed by nativeDestroy.
         */
        private final long nativeRef;
        /**
         * Flips once to true so nativeDestroy is called at most once per proxy.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Zero is refused, so no proxy holds a zero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet is atomic, so only the first caller, on any thread, reaches nativeDestroy.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        /**
         * Releases the peer when the proxy is collected, unless _djinni_private_destroy already
         * did.
         */
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void init(SlaveDoorLockObserver observer) {
            // The observer reaches native code unchanged; this class keeps no Java reference to
            // it.
            native_init(this.nativeRef, observer);
        }

        private native void native_init(long _nativeRef, SlaveDoorLockObserver observer);

        @Override
        public byte toDeviceDoorLockTempPwdList(String devId, int slaveIndex) {
            return native_toDeviceDoorLockTempPwdList(this.nativeRef, devId, slaveIndex);
        }

        private native byte native_toDeviceDoorLockTempPwdList(long _nativeRef, String devId, int slaveIndex);

        @Override
        public byte toDeviceDoorLockTempPwdGet(String devId, int slaveIndex, int tid) {
            // tid names which temporary password to fetch; it is passed without a range check.
            return native_toDeviceDoorLockTempPwdGet(this.nativeRef, devId, slaveIndex, tid);
        }

        private native byte native_toDeviceDoorLockTempPwdGet(long _nativeRef, String devId, int slaveIndex, int tid);

        @Override
        public byte toDeviceDoorLockTempPwdSet(String devId, int slaveIndex, ActionFullType action, DoorLockTempPasswordSet tmpPwd) {
            // action and tmpPwd are forwarded together without inspection in Java.
            return native_toDeviceDoorLockTempPwdSet(this.nativeRef, devId, slaveIndex, action, tmpPwd);
        }

        private native byte native_toDeviceDoorLockTempPwdSet(long _nativeRef, String devId, int slaveIndex, ActionFullType action, DoorLockTempPasswordSet tmpPwd);

        @Override
        public byte toDeviceDoorLockAppPwdGet(String devId, int slaveIndex) {
            return native_toDeviceDoorLockAppPwdGet(this.nativeRef, devId, slaveIndex);
        }

        private native byte native_toDeviceDoorLockAppPwdGet(long _nativeRef, String devId, int slaveIndex);

        @Override
        public byte toDeviceDoorLockAppPwdSet(String devId, int slaveIndex, ActionFullType action, DoorLockAppPassword pkg) {
            return native_toDeviceDoorLockAppPwdSet(this.nativeRef, devId, slaveIndex, action, pkg);
        }

        private native byte native_toDeviceDoorLockAppPwdSet(long _nativeRef, String devId, int slaveIndex, ActionFullType action, DoorLockAppPassword pkg);

        @Override
        public byte toDeviceDoorLockAppPwdVer(String devId, int slaveIndex, String version) {
            // version is a String passed through unchanged.
            return native_toDeviceDoorLockAppPwdVer(this.nativeRef, devId, slaveIndex, version);
        }

        private native byte native_toDeviceDoorLockAppPwdVer(long _nativeRef, String devId, int slaveIndex, String version);

        @Override
        public byte toDeviceDoorLockPhysicalPwdGet(String devId, int slaveIndex) {
            return native_toDeviceDoorLockPhysicalPwdGet(this.nativeRef, devId, slaveIndex);
        }

        private native byte native_toDeviceDoorLockPhysicalPwdGet(long _nativeRef, String devId, int slaveIndex);

        @Override
        public ArrayList<DoorLockPhysicalPassword> getPhysicalPasswordList(String devId, int slaveIndex) {
            // The native result is returned without a null check or a copy.
            return native_getPhysicalPasswordList(this.nativeRef, devId, slaveIndex);
        }

        private native ArrayList<DoorLockPhysicalPassword> native_getPhysicalPasswordList(long _nativeRef, String devId, int slaveIndex);

        @Override
        public byte toDeviceDoorLockPhysicalPwdSet(String devId, int slaveIndex, DoorLockPhysicalPassword pkg) {
            // Takes no ActionFullType, unlike the temporary and app password sets; only the
            // package is sent.
            return native_toDeviceDoorLockPhysicalPwdSet(this.nativeRef, devId, slaveIndex, pkg);
        }

        private native byte native_toDeviceDoorLockPhysicalPwdSet(long _nativeRef, String devId, int slaveIndex, DoorLockPhysicalPassword pkg);

        @Override
        public byte toDeviceDoorLockRecord(String devId, int slaveIndex) {
            // Requests records for the slave; only a byte status comes back here.
            return native_toDeviceDoorLockRecord(this.nativeRef, devId, slaveIndex);
        }

        private native byte native_toDeviceDoorLockRecord(long _nativeRef, String devId, int slaveIndex);
    }
}
