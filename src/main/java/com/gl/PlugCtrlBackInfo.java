/*
 * Snapshot of a four-outlet plug that PlugHandle.getPlugState returns directly, with no observer
 * callback. It holds one on/off flag per outlet, four int readings and a power-use flag.
 */
package com.gl;

import java.io.Serializable;

public final class PlugCtrlBackInfo implements Serializable {
    public boolean mPlugOneState;
    public boolean mPlugTwoState;
    public boolean mPlugThreeState;
    public boolean mPlugFourState;
    public int mVoltage;
    public int mCurrent;
    public int mWatts;
    public int mElectricity;
    public boolean mPowerUse;

    public PlugCtrlBackInfo(boolean plugOneState, boolean plugTwoState, boolean plugThreeState, boolean plugFourState, int voltage, int current, int watts, int electricity, boolean powerUse) {
        this.mPlugOneState = plugOneState;
        this.mPlugTwoState = plugTwoState;
        this.mPlugThreeState = plugThreeState;
        this.mPlugFourState = plugFourState;
        this.mVoltage = voltage;
        this.mCurrent = current;
        this.mWatts = watts;
        this.mElectricity = electricity;
        this.mPowerUse = powerUse;
    }

    /**
     * Only the first outlet's state and the electricity reading have getters. The other outlets,
     * voltage, current, watts and mPowerUse must be read as fields.
     */
    public boolean getPlugOneState() {
        return mPlugOneState;
    }

    public int getElectricity() {
        return mElectricity;
    }
}
