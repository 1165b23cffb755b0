/*
 * Holds one snapshot of values reported for a device as public mutable fields, with a getter for
 * each field and a toString that prints every value. It is Serializable, so Java serialization
 * writes all fourteen fields, and a non-serializable value in any object-typed field would make
 * that fail.
 */
package com.gl;

import java.io.Serializable;

/**
 * The fields are public and not final, so any holder can change them, and each getter returns
 * whatever is stored at the time of the call.
 */
public final class AirConState implements Serializable {
    public DevConnectState mOnline;
    public boolean mPower;
    /**
     * Byte fields are signed: a raw reading of 200 is stored as -56, and the getter and toString
     * both show -56. Masking with 0xFF recovers 200.
     */
    public byte mAirConTemperature;
    public AirConModeType mAirConMode;
    public AirConSpeedType mAirConSpeed;
    public FreshModeType mFreshMode;
    public AirConSpeedType mFreshSpeed;
    public byte mFreshPM25;
    public byte mFreshVOC;
    public byte mHeatingTemperature;
    public byte mHeatingDetectTemperature;
    public boolean mHeatingFrostProtection;
    public byte mRoomTemperature;
    public byte mErrorCode;

    /**
     * Assigns every argument in declaration order without validation, so object-typed fields may
     * hold null.
     */
    public AirConState(
            DevConnectState mOnline,
            boolean mPower,
            byte mAirConTemperature,
            AirConModeType mAirConMode,
            AirConSpeedType mAirConSpeed,
            FreshModeType mFreshMode,
            AirConSpeedType mFreshSpeed,
            byte mFreshPM25,
            byte mFreshVOC,
            byte mHeatingTemperature,
            byte mHeatingDetectTemperature,
            boolean mHeatingFrostProtection,
            byte mRoomTemperature,
            byte mErrorCode) {
        this.mOnline = mOnline;
        this.mPower = mPower;
        this.mAirConTemperature = mAirConTemperature;
        this.mAirConMode = mAirConMode;
        this.mAirConSpeed = mAirConSpeed;
        this.mFreshMode = mFreshMode;
        this.mFreshSpeed = mFreshSpeed;
        this.mFreshPM25 = mFreshPM25;
        this.mFreshVOC = mFreshVOC;
        this.mHeatingTemperature = mHeatingTemperature;
        this.mHeatingDetectTemperature = mHeatingDetectTemperature;
        this.mHeatingFrostProtection = mHeatingFrostProtection;
        this.mRoomTemperature = mRoomTemperature;
        this.mErrorCode = mErrorCode;
    }

    public DevConnectState getOnline() {
        return mOnline;
    }

    public boolean getPower() {
        return mPower;
    }

    public byte getAirConTemperature() {
        return mAirConTemperature;
    }

    public AirConModeType getAirConMode() {
        return mAirConMode;
    }

    public AirConSpeedType getAirConSpeed() {
        return mAirConSpeed;
    }

    public FreshModeType getFreshMode() {
        return mFreshMode;
    }

    public AirConSpeedType getFreshSpeed() {
        return mFreshSpeed;
    }

    public byte getFreshPM25() {
        return mFreshPM25;
    }

    public byte getFreshVOC() {
        return mFreshVOC;
    }

    public byte getHeatingTemperature() {
        return mHeatingTemperature;
    }

    public byte getHeatingDetectTemperature() {
        return mHeatingDetectTemperature;
    }

    public boolean getHeatingFrostProtection() {
        return mHeatingFrostProtection;
    }

    public byte getRoomTemperature() {
        return mRoomTemperature;
    }

    public byte getErrorCode() {
        return mErrorCode;
    }

    @Override
    public String toString() {
        // String concatenation prints null for any unset object field instead of throwing.
        return "AirConState{" +
                "mOnline=" + mOnline +
                ",mPower=" + mPower +
                ",mAirConTemperature=" + mAirConTemperature +
                ",mAirConMode=" + mAirConMode +
                ",mAirConSpeed=" + mAirConSpeed +
                ",mFreshMode=" + mFreshMode +
                ",mFreshSpeed=" + mFreshSpeed +
                ",mFreshPM25=" + mFreshPM25 +
                ",mFreshVOC=" + mFreshVOC +
                ",mHeatingTemperature=" + mHeatingTemperature +
                ",mHeatingDetectTemperature=" + mHeatingDetectTemperature +
                ",mHeatingFrostProtection=" + mHeatingFrostProtection +
                ",mRoomTemperature=" + mRoomTemperature +
                ",mErrorCode=" + mErrorCode +
                "}";
    }
}
