/*
 * Methods come in pairs: a reader pulls values out of a value string, and a builder named
 * ...ValueString or ...Value makes the string from them. Temperature-humidity and illuminance keep
 * a threshold with a bigger-than flag, location a type byte with an enter flag, and macro board a
 * road byte. Switch, relay and connect-module conditions go to and from their info objects. Plug
 * conditions have only a reader here.
 */
package com.gl;

/**
 * Encodes and decodes the value string of a scene condition (ConditionInfo.mValue) for each kind
 * of trigger.
 */
public abstract class ConditionUtil {
    public abstract boolean getDoorMotionState(String value);

    public abstract String getDoorMotionValueString(boolean isOn);

    public abstract boolean getTempHumBigger(String value);

    /**
     * The threshold is a byte, so it spans -128 to 127; illuminance uses an int.
     */
    public abstract byte getTempHumValue(String value);

    public abstract String getTempHumValueString(byte value, boolean isBigger);

    public abstract boolean getIlluminanceBigger(String value);

    public abstract int getIlluminanceValue(String value);

    public abstract String getIlluminanceValueString(int value, boolean isBigger);

    public abstract byte getLocationType(String value);

    public abstract boolean getLocationEvent(String value);

    public abstract String getLocationValueString(byte type, boolean isEnter);

    public abstract byte getMacroBoradRoad(String value);

    public abstract String getMacroBoradValueString(byte road);

    public abstract SwitchCtrlInfo getFBSConditionInfo(String value);

    public abstract String getFBSConditionValue(SwitchCtrlInfo info);

    public abstract RelaySwitchCtrlInfo getRelaySwitchConditionInfo(String value);

    public abstract String getRelaySwitchConditionValue(RelaySwitchCtrlInfo info);

    public abstract ConnectModuleConditionInfo getConnectModuleInfo(String value);

    public abstract String getConnectModuleValue(ConnectModuleConditionInfo info);

    /**
     * No matching builder for PlugConditionInfo is declared in this class.
     */
    public abstract PlugConditionInfo getWiFiSocketConditionInfo(String value);
}
