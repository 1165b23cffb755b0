/*
 * Declares room and device management operations and implements them through a private CppProxy,
 * which forwards each call to a JNI native method with its stored native pointer as the first
 * argument. The queries return device lists, room lists, type values, switch note names and
 * temperature/humidity data for a given MAC. The room* mutators submit ordering, room changes and
 * device changes and return nothing, so no result reaches the Java caller directly. The proxy owns
 * one native handle and releases it at most once, either through an explicit
 * _djinni_private_destroy call or during finalization.
 */
package com.gl;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class RoomHandle {
    public abstract boolean isHomeHaveCenter(String mac);

    public abstract ArrayList<DeviceInfo> getLocationPartList(String mac);

    public abstract ArrayList<DeviceInfo> getLocationHostList(String mac);

    /**
     * The observer is handed straight to native code; the Java side keeps no reference to it.
     */
    public abstract void init(RoomHandleObserver delegete);

    public abstract ArrayList<DeviceInfo> getHostList(String hostMac);

    public abstract ArrayList<DeviceInfo> getDeviceListAll(String hostMac);

    public abstract ArrayList<DeviceInfo> getDeviceListByRoom(String hostMac, int roomId);

    public abstract ArrayList<RoomInfo> getRoomList(String hostMac);

    /**
     * The proxy override names this int slaveTypeValue; the mapping from the int to a SlaveType
     * happens entirely in native code.
     */
    public abstract SlaveType getSlaveType(int featureId);

    /**
     * Both order methods take a list of OrderInfo and return nothing; roomDeviceOrder receives the
     * same argument types but goes to a separate native entry point.
     */
    public abstract void roomOrder(String hostMac, ArrayList<OrderInfo> list);

    public abstract void roomDeviceOrder(String hostMac, ArrayList<OrderInfo> list);

    public abstract void roomSet(String hostMac, ActionFullType actionType, RoomInfo info);

    public abstract void roomDeviceSetUpdate(String hostMac, DeviceInfo info);

    public abstract void roomDeviceSetDelete(String hostMac, int deviceId);

    /**
     * Takes a DeviceBaseInfo with an ActionFullType, while roomDeviceSetUpdate and
     * roomDeviceSetDelete take a full DeviceInfo or just a device id.
     */
    public abstract void roomDeviceSet(String hostMac, ActionFullType actionType, DeviceBaseInfo info);

    public abstract DeviceMainType getMainType(String mac);

    public abstract String getSwitchNoteName(String ctrlDevMac, int deviceId, int sequence);

    public abstract ArrayList<String> getSwitchNoteList(String ctrlDevMac, int deviceId);

    public abstract TempAndHumInfo getRoomTempAndHum(String ctrDevMac, int roomId);

    /**
     * The constructor is private, so it can only run from inside RoomHandle or from native code
     * through JNI, which ignores Java access checks.
     */
    private static final class CppProxy extends RoomHandle
    {
        /**
         * Address of the native object, held as a long and never reassigned. The constructor
         * rejects zero, so every forwarding call receives a nonzero pointer.
         */
        private final long nativeRef;
        /**
         * Guards against a double free: the explicit destroy and finalize may both run, and only
         * the first one may call nativeDestroy.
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
            // getAndSet atomically returns the previous value, so exactly one caller sees false
            // and frees the handle, even across threads; every later caller sees true and does
            // nothing.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Acts as a fallback for when the owner never calls _djinni_private_destroy. If the handle
         * was already freed, the flag makes this call a no-op.
         */
        protected void finalize() throws Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public boolean isHomeHaveCenter(String HomeMac)
        {
            // This override and all the ones below follow the same pattern: pass nativeRef and the
            // arguments unchanged to the matching private native method and return its result. No
            // argument checks happen in Java, so null and out-of-range inputs are handled, or not,
            // by native code.
            return native_isHomeHaveCenter(this.nativeRef, HomeMac);
        }
        private native boolean native_isHomeHaveCenter(long _nativeRef, String HomeMac);

        @Override
        public void init(RoomHandleObserver observer)
        {
            native_init(this.nativeRef, observer);
        }
        private native void native_init(long _nativeRef, RoomHandleObserver observer);

        @Override
        public ArrayList<DeviceInfo> getHostList(String hostMac)
        {
            return native_getHostList(this.nativeRef, hostMac);
        }
        private native ArrayList<DeviceInfo> native_getHostList(long _nativeRef, String hostMac);

        @Override
        public ArrayList<DeviceInfo> getDeviceListAll(String hostMac)
        {
            return native_getDeviceListAll(this.nativeRef, hostMac);
        }
        private native ArrayList<DeviceInfo> native_getDeviceListAll(long _nativeRef, String hostMac);

        @Override
        public ArrayList<DeviceInfo> getDeviceListByRoom(String hostMac, int roomId)
        {
            return native_getDeviceListByRoom(this.nativeRef, hostMac, roomId);
        }
        private native ArrayList<DeviceInfo> native_getDeviceListByRoom(long _nativeRef, String hostMac, int roomId);

        @Override
        public ArrayList<RoomInfo> getRoomList(String hostMac)
        {
            return native_getRoomList(this.nativeRef, hostMac);
        }
        private native ArrayList<RoomInfo> native_getRoomList(long _nativeRef, String hostMac);

        @Override
        public SlaveType getSlaveType(int slaveTypeValue)
        {
            return native_getSlaveType(this.nativeRef, slaveTypeValue);
        }
        private native SlaveType native_getSlaveType(long _nativeRef, int slaveTypeValue);

        /**
         * Returns nothing, so a caller learns the outcome only through whatever the native side
         * reports later.
         */
        @Override
        public void roomOrder(String hostMac, ArrayList<OrderInfo> list)
        {
            native_roomOrder(this.nativeRef, hostMac, list);
        }
        private native void native_roomOrder(long _nativeRef, String hostMac, ArrayList<OrderInfo> list);

        @Override
        public void roomDeviceOrder(String hostMac, ArrayList<OrderInfo> list)
        {
            native_roomDeviceOrder(this.nativeRef, hostMac, list);
        }
        private native void native_roomDeviceOrder(long _nativeRef, String hostMac, ArrayList<OrderInfo> list);

        @Override
        public void roomSet(String hostMac, ActionFullType actionType, RoomInfo info)
        {
            native_roomSet(this.nativeRef, hostMac, actionType, info);
        }
        private native void native_roomSet(long _nativeRef, String hostMac, ActionFullType actionType, RoomInfo info);

        @Override
        public void roomDeviceSetUpdate(String hostMac, DeviceInfo info)
        {
            native_roomDeviceSetUpdate(this.nativeRef, hostMac, info);
        }
        private native void native_roomDeviceSetUpdate(long _nativeRef, String hostMac, DeviceInfo info);

        @Override
        public void roomDeviceSetDelete(String hostMac, int deviceId)
        {
            // Identifies the device by id alone, unlike roomDeviceSetUpdate, which sends the whole
            // DeviceInfo.
            native_roomDeviceSetDelete(this.nativeRef, hostMac, deviceId);
        }
        private native void native_roomDeviceSetDelete(long _nativeRef, String hostMac, int deviceId);

        @Override
        public void roomDeviceSet(String hostMac, ActionFullType actionType, DeviceBaseInfo info)
        {
            native_roomDeviceSet(this.nativeRef, hostMac, actionType, info);
        }
        private native void native_roomDeviceSet(long _nativeRef, String hostMac, ActionFullType actionType, DeviceBaseInfo info);

        @Override
        public DeviceMainType getMainType(String mac)
        {
            return native_getMainType(this.nativeRef, mac);
        }
        private native DeviceMainType native_getMainType(long _nativeRef, String mac);

        @Override
        public ArrayList<DeviceInfo> getLocationPartList(String hostMac)
        {
            return native_getLocationPartList(this.nativeRef, hostMac);
        }
        private native ArrayList<DeviceInfo> native_getLocationPartList(long _nativeRef, String hostMac);

        @Override
        public ArrayList<DeviceInfo> getLocationHostList(String hostMac)
        {
            return native_getLocationHostList(this.nativeRef, hostMac);
        }
        private native ArrayList<DeviceInfo> native_getLocationHostList(long _nativeRef, String hostMac);

        @Override
        public String getSwitchNoteName(String ctrlDevMac, int deviceId, int sequence)
        {
            // Takes a sequence number on top of the device id that getSwitchNoteList uses, and
            // returns a single String instead of a list.
            return native_getSwitchNoteName(this.nativeRef, ctrlDevMac, deviceId, sequence);
        }
        private native String native_getSwitchNoteName(long _nativeRef, String ctrlDevMac, int deviceId, int sequence);

        @Override
        public ArrayList<String> getSwitchNoteList(String ctrlDevMac, int deviceId)
        {
            return native_getSwitchNoteList(this.nativeRef, ctrlDevMac, deviceId);
        }
        private native ArrayList<String> native_getSwitchNoteList(long _nativeRef, String ctrlDevMac, int deviceId);

        @Override
        public TempAndHumInfo getRoomTempAndHum(String ctrDevMac, int roomId)
        {
            // Takes a room id together with the controlling device's MAC and returns whatever
            // TempAndHumInfo the native side builds, which may be null.
            return native_getRoomTempAndHum(this.nativeRef, ctrDevMac, roomId);
        }
        private native TempAndHumInfo native_getRoomTempAndHum(long _nativeRef, String ctrDevMac, int roomId);
    }
}
