/*
 * Converts device action strings to typed control values and back, with all of the work done in
 * native code. The nested CppProxy implements every abstract method by forwarding the call to a
 * matching private native method, with its stored native handle as the first argument. Most
 * methods come in pairs keyed by one type: one turns a String into that type, and the other turns
 * the type back into a String. The proxy releases its native object at most once, either through
 * an explicit destroy call or when it is finalized.
 */
package com.gl;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds no fields or state of its own, so all behaviour comes from a subclass such as CppProxy.
 */
public abstract class ActionUtil {

    /**
     * Builds one string from an on/off flag and a list of Integer roads; getMTSActionInfoIsOn and
     * getMTSActionInfoRoadList each read back one of those two parts from an action string.
     */
    public abstract String getMTSActionValue(boolean isOn, ArrayList<Integer> roadList);

    public abstract boolean getMTSActionInfoIsOn(String actionVal);

    public abstract ArrayList<Integer> getMTSActionInfoRoadList(String actionVal);

    /**
     * Encoder for AcPanelStateInfo; acPanelState below is its decoder.
     */
    public abstract String acPanelValue(AcPanelStateInfo info);

    public abstract AcPanelStateInfo acPanelState(String actionVal);

    /**
     * Here the decoder is getDBACValue and the encoder is getDBACValueString, which is the reverse
     * of the acPanelValue/acPanelState naming above.
     */
    public abstract DbAcCtrlInfo getDBACValue(String actionVal);

    public abstract String getDBACValueString(DbAcCtrlInfo info);

    /**
     * Curtain state is a plain int rather than a struct, and getCurtainValueString takes that same
     * int back to a string.
     */
    public abstract int getCurtainState(String actionVal);

    public abstract String getCurtainValueString(int state);

    /**
     * The duration is a Java short, so getSirenValueString can carry at most 32767.
     */
    public abstract short getSirenSecond(String actionVal);

    public abstract String getSirenValueString(short second);

    public abstract String getManipulatorActionValue(boolean isOn);

    public abstract boolean getManipulatorActionOnOff(String actionVal);

    public abstract SwitchCtrlInfo getWiFiSocketActionInfo(String actionVal);

    public abstract String getWiFiSocketActionValue(SwitchCtrlInfo setInfo);

    public abstract RelaySwitchCtrlInfo relaySwitchState(String actionVal);

    public abstract String relaySwitchValue(RelaySwitchCtrlInfo setInfo);

    public abstract ColorTempCtrlInfo dimmerPanelState(String actionVal);

    public abstract String dimmerPanelValue(ColorTempCtrlInfo setInfo);

    /**
     * Takes an overall open flag plus per-road entries. feedbackSwitchRoads returns that list type
     * from an action string, and feedbackSwitchRollBack returns a separate boolean from one.
     */
    public abstract String feedbackSwitchValue(boolean isOpen, ArrayList<FeedbackSwitchRoadOnOff> result);

    public abstract ArrayList<FeedbackSwitchRoadOnOff> feedbackSwitchRoads(String actionVal);

    public abstract boolean feedbackSwitchRollBack(String actionVal);

    public abstract BLEDimmerState BLEDimmerActionInfo(String actionVal);

    public abstract String BLEDimmerValue(BLEDimmerState setInfo);

    public abstract AcManageCtrlInfo getAcManageActionInfo(String actionValue);

    public abstract String getAcManageActionValue(AcManageCtrlInfo info);

    public abstract ColorBulbState getColorBulbActionInfo(String actionValue);

    public abstract String getColorBulbActionValue(ColorBulbState state);

    /**
     * Decoder for DehumidifierInfo; its encoder, getDehumidifierValueString, is declared further
     * down, after the RC pair.
     */
    public abstract DehumidifierInfo getDehumidifierState(String actionValue);

    public abstract LightSwitchState getLightSwitchActionInfo(String actionValue);

    public abstract String getLightSwitchActionValue(LightSwitchState state);

    /**
     * The RC status and key are single signed bytes, so a value above 127 has to be cast: for
     * example, 200 is passed as (byte) 200, which is -56.
     */
    public abstract String getRCValueString(byte status);

    public abstract byte getRCKey(String actionValue);

    public abstract String getDehumidifierValueString(DehumidifierInfo info);

    public abstract SwitchCtrlInfo getFeedbackSwicthActionInfo(String actionValue);

    public abstract String getFeedbackSwicthActionValue(SwitchCtrlInfo state);

    /**
     * Java side of a native object: it stores the native handle and relays each abstract method to
     * a private native counterpart, passing the handle first so the native side can locate its own
     * instance.
     */
    private static final class CppProxy extends ActionUtil
    {
        /**
         * Set once in the constructor and used by every forwarded call and by nativeDestroy.
         */
        private final long nativeRef;
        /**
         * Becomes true on the first destroy. It is an AtomicBoolean so that two threads, or an
         * explicit destroy racing the finalizer, cannot both read false.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is refused here, so every later native call and the destroy path
            // receive a non-zero value.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * Releases the native object behind the handle; _djinni_private_destroy calls it at most
         * once per proxy.
         */
        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // getAndSet returns the previous value, so only the first caller sees false. For
            // example, an explicit destroy sets the flag to true, and the later finalize call then
            // skips nativeDestroy.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Ties native release to garbage collection for proxies that were never destroyed
         * explicitly; the flag prevents a second release when both paths run.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            // Hands on to Object's finalizer after the native release.
            super.finalize();
        }

        @Override
        public String getMTSActionValue(boolean isOn, ArrayList<Integer> roadList)
        {
            // Like every override below, it passes its arguments unchanged with the handle
            // prepended and returns the native result as is.
            return native_getMTSActionValue(this.nativeRef, isOn, roadList);
        }
        /**
         * Each private native method mirrors its public override with an extra leading long for
         * the handle. Renaming it or changing its parameter types breaks the JNI link to the
         * native implementation, giving an UnsatisfiedLinkError at call time.
         */
        private native String native_getMTSActionValue(long _nativeRef, boolean isOn, ArrayList<Integer> roadList);


        @Override
        public boolean getMTSActionInfoIsOn(String actionVal)
        {
            return native_getMTSActionInfoIsOn(this.nativeRef, actionVal);
        }
        private native boolean native_getMTSActionInfoIsOn(long _nativeRef, String actionVal);


        @Override
        public ArrayList<Integer> getMTSActionInfoRoadList(String actionVal)
        {
            return native_getMTSActionInfoRoadList(this.nativeRef, actionVal);
        }
        private native ArrayList<Integer> native_getMTSActionInfoRoadList(long _nativeRef, String actionVal);


        @Override
        public String acPanelValue(AcPanelStateInfo info)
        {
            // Java does no null check or copy before the struct reaches native code.
            return native_acPanelValue(this.nativeRef, info);
        }
        private native String native_acPanelValue(long _nativeRef, AcPanelStateInfo info);


        @Override
        public AcPanelStateInfo acPanelState(String actionVal)
        {
            return native_acPanelState(this.nativeRef, actionVal);
        }
        private native AcPanelStateInfo native_acPanelState(long _nativeRef, String actionVal);


        @Override
        public DbAcCtrlInfo getDBACValue(String actionVal)
        {
            return native_getDBACValue(this.nativeRef, actionVal);
        }
        private native DbAcCtrlInfo native_getDBACValue(long _nativeRef, String actionVal);


        @Override
        public String getDBACValueString(DbAcCtrlInfo info)
        {
            return native_getDBACValueString(this.nativeRef, info);
        }
        private native String native_getDBACValueString(long _nativeRef, DbAcCtrlInfo info);


        @Override
        public int getCurtainState(String actionVal)
        {
            // Returns the raw native int; which values are valid is decided on the native side and
            // is not checked here.
            return native_getCurtainState(this.nativeRef, actionVal);
        }
        private native int native_getCurtainState(long _nativeRef, String actionVal);


        @Override
        public String getCurtainValueString(int state)
        {
            return native_getCurtainValueString(this.nativeRef, state);
        }
        private native String native_getCurtainValueString(long _nativeRef, int state);


        @Override
        public short getSirenSecond(String actionVal)
        {
            return native_getSirenSecond(this.nativeRef, actionVal);
        }
        private native short native_getSirenSecond(long _nativeRef, String actionVal);


        @Override
        public String getSirenValueString(short second)
        {
            return native_getSirenValueString(this.nativeRef, second);
        }
        private native String native_getSirenValueString(long _nativeRef, short second);


        @Override
        public String getManipulatorActionValue(boolean isOn)
        {
            return native_getManipulatorActionValue(this.nativeRef, isOn);
        }
        private native String native_getManipulatorActionValue(long _nativeRef, boolean isOn);


        @Override
        public boolean getManipulatorActionOnOff(String actionVal)
        {
            return native_getManipulatorActionOnOff(this.nativeRef, actionVal);
        }
        private native boolean native_getManipulatorActionOnOff(long _nativeRef, String actionVal);


        @Override
        public SwitchCtrlInfo getWiFiSocketActionInfo(String actionVal)
        {
            return native_getWiFiSocketActionInfo(this.nativeRef, actionVal);
        }
        private native SwitchCtrlInfo native_getWiFiSocketActionInfo(long _nativeRef, String actionVal);


        @Override
        public String getWiFiSocketActionValue(SwitchCtrlInfo setInfo)
        {
            return native_getWiFiSocketActionValue(this.nativeRef, setInfo);
        }
        private native String native_getWiFiSocketActionValue(long _nativeRef, SwitchCtrlInfo setInfo);


        @Override
        public RelaySwitchCtrlInfo relaySwitchState(String actionVal)
        {
            return native_relaySwitchState(this.nativeRef, actionVal);
        }
        private native RelaySwitchCtrlInfo native_relaySwitchState(long _nativeRef, String actionVal);


        @Override
        public String relaySwitchValue(RelaySwitchCtrlInfo setInfo)
        {
            return native_relaySwitchValue(this.nativeRef, setInfo);
        }
        private native String native_relaySwitchValue(long _nativeRef, RelaySwitchCtrlInfo setInfo);


        @Override
        public ColorTempCtrlInfo dimmerPanelState(String actionVal)
        {
            return native_dimmerPanelState(this.nativeRef, actionVal);
        }
        private native ColorTempCtrlInfo native_dimmerPanelState(long _nativeRef, String actionVal);


        @Override
        public String dimmerPanelValue(ColorTempCtrlInfo setInfo)
        {
            return native_dimmerPanelValue(this.nativeRef, setInfo);
        }
        private native String native_dimmerPanelValue(long _nativeRef, ColorTempCtrlInfo setInfo);


        @Override
        public String feedbackSwitchValue(boolean isOpen, ArrayList<FeedbackSwitchRoadOnOff> result)
        {
            // No copy of the list is made on the Java side before it reaches native code.
            return native_feedbackSwitchValue(this.nativeRef, isOpen, result);
        }
        private native String native_feedbackSwitchValue(long _nativeRef, boolean isOpen, ArrayList<FeedbackSwitchRoadOnOff> result);


        @Override
        public ArrayList<FeedbackSwitchRoadOnOff> feedbackSwitchRoads(String actionVal)
        {
            return native_feedbackSwitchRoads(this.nativeRef, actionVal);
        }
        private native ArrayList<FeedbackSwitchRoadOnOff> native_feedbackSwitchRoads(long _nativeRef, String actionVal);


        @Override
        public boolean feedbackSwitchRollBack(String actionVal)
        {
            return native_feedbackSwitchRollBack(this.nativeRef, actionVal);
        }
        private native boolean native_feedbackSwitchRollBack(long _nativeRef, String actionVal);


        @Override
        public BLEDimmerState BLEDimmerActionInfo(String actionVal)
        {
            return native_BLEDimmerActionInfo(this.nativeRef, actionVal);
        }
        private native BLEDimmerState native_BLEDimmerActionInfo(long _nativeRef, String actionVal);


        @Override
        public String BLEDimmerValue(BLEDimmerState setInfo)
        {
            return native_BLEDimmerValue(this.nativeRef, setInfo);
        }
        private native String native_BLEDimmerValue(long _nativeRef, BLEDimmerState setInfo);


        @Override
        public AcManageCtrlInfo getAcManageActionInfo(String actionValue)
        {
            return native_getAcManageActionInfo(this.nativeRef, actionValue);
        }
        private native AcManageCtrlInfo native_getAcManageActionInfo(long _nativeRef, String actionValue);


        @Override
        public String getAcManageActionValue(AcManageCtrlInfo info)
        {
            return native_getAcManageActionValue(this.nativeRef, info);
        }
        private native String native_getAcManageActionValue(long _nativeRef, AcManageCtrlInfo info);


        @Override
        public ColorBulbState getColorBulbActionInfo(String actionValue)
        {
            return native_getColorBulbActionInfo(this.nativeRef, actionValue);
        }
        private native ColorBulbState native_getColorBulbActionInfo(long _nativeRef, String actionValue);


        @Override
        public String getColorBulbActionValue(ColorBulbState state)
        {
            return native_getColorBulbActionValue(this.nativeRef, state);
        }
        private native String native_getColorBulbActionValue(long _nativeRef, ColorBulbState state);


        @Override
        public DehumidifierInfo getDehumidifierState(String actionValue)
        {
            return native_getDehumidifierState(this.nativeRef, actionValue);
        }
        private native DehumidifierInfo native_getDehumidifierState(long _nativeRef, String actionValue);


        @Override
        public LightSwitchState getLightSwitchActionInfo(String actionValue)
        {
            return native_getLightSwitchActionInfo(this.nativeRef, actionValue);
        }
        private native LightSwitchState native_getLightSwitchActionInfo(long _nativeRef, String actionValue);


        @Override
        public String getLightSwitchActionValue(LightSwitchState state)
        {
            return native_getLightSwitchActionValue(this.nativeRef, state);
        }
        private native String native_getLightSwitchActionValue(long _nativeRef, LightSwitchState state);


        @Override
        public String getRCValueString(byte status)
        {
            return native_getRCValueString(this.nativeRef, status);
        }
        private native String native_getRCValueString(long _nativeRef, byte status);


        @Override
        public byte getRCKey(String actionValue)
        {
            // Returns the native byte directly. Callers that need the range 0 to 255 must mask it
            // with 0xFF; for example, -1 becomes 255.
            return native_getRCKey(this.nativeRef, actionValue);
        }
        private native byte native_getRCKey(long _nativeRef, String actionValue);


        @Override
        public String getDehumidifierValueString(DehumidifierInfo info)
        {
            return native_getDehumidifierValueString(this.nativeRef, info);
        }
        private native String native_getDehumidifierValueString(long _nativeRef, DehumidifierInfo info);


        @Override
        public SwitchCtrlInfo getFeedbackSwicthActionInfo(String actionValue)
        {
            // Returns the same SwitchCtrlInfo type as getWiFiSocketActionInfo.
            return native_getFeedbackSwicthActionInfo(this.nativeRef, actionValue);
        }
        private native SwitchCtrlInfo native_getFeedbackSwicthActionInfo(long _nativeRef, String actionValue);


        @Override
        public String getFeedbackSwicthActionValue(SwitchCtrlInfo state)
        {
            return native_getFeedbackSwicthActionValue(this.nativeRef, state);
        }
        private native String native_getFeedbackSwicthActionValue(long _nativeRef, SwitchCtrlInfo state);

    }
}
