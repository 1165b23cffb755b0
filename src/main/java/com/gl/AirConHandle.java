/*
 * Forwards commands carrying an on/off flag, a byte value, or a mode or speed enum to native code,
 * addressing each target by a dibId string and an int actionObject. Each command also takes a
 * DeviceInfo list and returns one byte produced natively. getState returns a full AirConState, and
 * two timer methods pass timer requests through. The nested CppProxy holds the native handle,
 * forwards each call with the handle prepended, and releases the native object at most once
 * through an atomic flag, on explicit destroy or on finalization.
 */
package com.gl;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Declares no state of its own; CppProxy is the implementation whose calls reach native code.
 */
public abstract class AirConHandle {

    /**
     * Passes an AirConHandleObserver to native code; the Java side keeps no reference to it.
     */
    public abstract void init(AirConHandleObserver observer);

    /**
     * The command methods share one shape: dibId and actionObject name the target, then comes the
     * DeviceInfo list, then the value to apply. The returned byte is whatever native code reports
     * and is not interpreted in Java.
     */
    public abstract byte airConPower(String dibId, int actionObject, ArrayList<DeviceInfo> dibInfoList, boolean isOn);

    /**
     * The value is a signed byte, so only -128 to 127 can be expressed directly; for example, 130
     * cast to byte arrives as -126.
     */
    public abstract byte airConTemperature(String dibId, int actionObject, ArrayList<DeviceInfo> dibInfoList, byte atRoom);

    public abstract byte airConMode(String dibId, int actionObject, ArrayList<DeviceInfo> dibInfoList, AirConModeType type);

    public abstract byte airConSpeed(String dibId, int actionObject, ArrayList<DeviceInfo> dibInfoList, AirConSpeedType type);

    public abstract byte freshPower(String dibId, int actionObject, ArrayList<DeviceInfo> dibInfoList, boolean isOn);

    /**
     * Uses AirConSpeedType rather than a separate enum, which matches the type of mFreshSpeed in
     * AirConState.
     */
    public abstract byte freshSpeed(String dibId, int actionObject, ArrayList<DeviceInfo> dibInfoList, AirConSpeedType type);

    public abstract byte heatingPower(String dibId, int actionObject, ArrayList<DeviceInfo> dibInfoList, boolean isOn);

    public abstract byte heatingFrostProtection(String dibId, int actionObject, ArrayList<DeviceInfo> dibInfoList, boolean isOn);

    public abstract byte heatingTemperature(String dibId, int actionObject, ArrayList<DeviceInfo> dibInfoList, byte atRoom);

    public abstract byte freshMode(String dibId, int actionObject, ArrayList<DeviceInfo> dibInfoList, FreshModeType type);

    /**
     * Unlike the commands, it takes no DeviceInfo list and returns an AirConState built natively.
     */
    public abstract AirConState getState(String dibId, int actionObject);

    /**
     * Both the ActionFullType and the AcManageTimer go to native code unchanged alongside the
     * target.
     */
    public abstract byte toDeviceAcManageTimerSet(String dibId, int actionObject, ActionFullType type, AcManageTimer timer);

    /**
     * Returns a byte, not a list, so no timer entries come back through this return value.
     */
    public abstract byte toDeviceAcManageTimerList(String dibId, int actionObject);

    private static final class CppProxy extends AirConHandle
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected here, so no forwarded call or destroy ever receives zero.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // Only the first caller sees false from getAndSet, so nativeDestroy runs at most once
            // even when destroy and finalize both run.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            // Frees the native object on collection when no explicit destroy happened first.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void init(AirConHandleObserver observer)
        {
            // The observer reference goes straight to native code along with the handle.
            native_init(this.nativeRef, observer);
        }
        private native void native_init(long _nativeRef, AirConHandleObserver observer);


        @Override
        public byte airConPower(String dibId, int actionObject, ArrayList<DeviceInfo> dibInfoList, boolean isOn)
        {
            // Like every override below, it adds only the handle and returns the native byte
            // unchanged.
            return native_airConPower(this.nativeRef, dibId, actionObject, dibInfoList, isOn);
        }
        private native byte native_airConPower(long _nativeRef, String dibId, int actionObject, ArrayList<DeviceInfo> dibInfoList, boolean isOn);


        @Override
        public byte airConTemperature(String dibId, int actionObject, ArrayList<DeviceInfo> dibInfoList, byte atRoom)
        {
            return native_airConTemperature(this.nativeRef, dibId, actionObject, dibInfoList, atRoom);
        }
        private native byte native_airConTemperature(long _nativeRef, String dibId, int actionObject, ArrayList<DeviceInfo> dibInfoList, byte atRoom);


        @Override
        public byte airConMode(String dibId, int actionObject, ArrayList<DeviceInfo> dibInfoList, AirConModeType type)
        {
            return native_airConMode(this.nativeRef, dibId, actionObject, dibInfoList, type);
        }
        private native byte native_airConMode(long _nativeRef, String dibId, int actionObject, ArrayList<DeviceInfo> dibInfoList, AirConModeType type);


        @Override
        public byte airConSpeed(String dibId, int actionObject, ArrayList<DeviceInfo> dibInfoList, AirConSpeedType type)
        {
            return native_airConSpeed(this.nativeRef, dibId, actionObject, dibInfoList, type);
        }
        private native byte native_airConSpeed(long _nativeRef, String dibId, int actionObject, ArrayList<DeviceInfo> dibInfoList, AirConSpeedType type);


        @Override
        public byte freshPower(String dibId, int actionObject, ArrayList<DeviceInfo> dibInfoList, boolean isOn)
        {
            return native_freshPower(this.nativeRef, dibId, actionObject, dibInfoList, isOn);
        }
        private native byte native_freshPower(long _nativeRef, String dibId, int actionObject, ArrayList<DeviceInfo> dibInfoList, boolean isOn);


        @Override
        public byte freshSpeed(String dibId, int actionObject, ArrayList<DeviceInfo> dibInfoList, AirConSpeedType type)
        {
            return native_freshSpeed(this.nativeRef, dibId, actionObject, dibInfoList, type);
        }
        private native byte native_freshSpeed(long _nativeRef, String dibId, int actionObject, ArrayList<DeviceInfo> dibInfoList, AirConSpeedType type);


        @Override
        public byte heatingPower(String dibId, int actionObject, ArrayList<DeviceInfo> dibInfoList, boolean isOn)
        {
            return native_heatingPower(this.nativeRef, dibId, actionObject, dibInfoList, isOn);
        }
        private native byte native_heatingPower(long _nativeRef, String dibId, int actionObject, ArrayList<DeviceInfo> dibInfoList, boolean isOn);


        @Override
        public byte heatingFrostProtection(String dibId, int actionObject, ArrayList<DeviceInfo> dibInfoList, boolean isOn)
        {
            return native_heatingFrostProtection(this.nativeRef, dibId, actionObject, dibInfoList, isOn);
        }
        private native byte native_heatingFrostProtection(long _nativeRef, String dibId, int actionObject, ArrayList<DeviceInfo> dibInfoList, boolean isOn);


        @Override
        public byte heatingTemperature(String dibId, int actionObject, ArrayList<DeviceInfo> dibInfoList, byte atRoom)
        {
            return native_heatingTemperature(this.nativeRef, dibId, actionObject, dibInfoList, atRoom);
        }
        private native byte native_heatingTemperature(long _nativeRef, String dibId, int actionObject, ArrayList<DeviceInfo> dibInfoList, byte atRoom);


        @Override
        public byte freshMode(String dibId, int actionObject, ArrayList<DeviceInfo> dibInfoList, FreshModeType type)
        {
            return native_freshMode(this.nativeRef, dibId, actionObject, dibInfoList, type);
        }
        private native byte native_freshMode(long _nativeRef, String dibId, int actionObject, ArrayList<DeviceInfo> dibInfoList, FreshModeType type);


        @Override
        public AirConState getState(String dibId, int actionObject)
        {
            return native_getState(this.nativeRef, dibId, actionObject);
        }
        /**
         * The handle is the first parameter, and the signature must stay aligned with the native
         * implementation for JNI binding to succeed.
         */
        private native AirConState native_getState(long _nativeRef, String dibId, int actionObject);


        @Override
        public byte toDeviceAcManageTimerSet(String dibId, int actionObject, ActionFullType type, AcManageTimer timer)
        {
            return native_toDeviceAcManageTimerSet(this.nativeRef, dibId, actionObject, type, timer);
        }
        private native byte native_toDeviceAcManageTimerSet(long _nativeRef, String dibId, int actionObject, ActionFullType type, AcManageTimer timer);


        @Override
        public byte toDeviceAcManageTimerList(String dibId, int actionObject)
        {
            // Last forwarder; it takes only the target and carries no DeviceInfo list.
            return native_toDeviceAcManageTimerList(this.nativeRef, dibId, actionObject);
        }
        private native byte native_toDeviceAcManageTimerList(long _nativeRef, String dibId, int actionObject);

    }
}
