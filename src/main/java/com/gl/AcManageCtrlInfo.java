/*
 * Carries one control command for a central air-con, fresh-air or floor-heating unit: the control
 * type picks the unit, and the other values are copied unchecked into public fields that stay
 * mutable after construction.
 */
package com.gl;

import java.io.Serializable;

/** central air-con / fresh-air / floor-heating control */
public final class AcManageCtrlInfo implements Serializable {
    public AcManageCtrlType mCtrlType;
    public boolean mPower;
    /**
     * A byte, so any temperature must fit in -128 to 127.
     */
    public byte mTemperature;
    public AirConModeType mAirConMode;
    public FreshModeType mFreshMode;
    public AirConSpeedType mSpeed;
    public boolean mFrostProtection;

    public AcManageCtrlInfo(AcManageCtrlType ctrlType, boolean power, byte temperature, AirConModeType airConMode, FreshModeType freshMode, AirConSpeedType speed, boolean frostProtection) {
        this.mCtrlType = ctrlType;
        this.mPower = power;
        this.mTemperature = temperature;
        this.mAirConMode = airConMode;
        this.mFreshMode = freshMode;
        this.mSpeed = speed;
        this.mFrostProtection = frostProtection;
    }
}
