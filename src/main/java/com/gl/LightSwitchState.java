/*
 * Serializable snapshot of two flags, mCtrlOnOff and mOnOff, plus an int mLight, filled by the
 * constructor in that order. Getters return each field as stored. For the arguments (true, false,
 * 50), toString gives LightSwitchState{mCtrlOnOff=true,mOnOff=false,mLight=50}.
 */
package com.gl;

import java.io.Serializable;

public final class LightSwitchState implements Serializable {
    public boolean mCtrlOnOff;
    public boolean mOnOff;
    public int mLight;

    public LightSwitchState(boolean ctrlOnOff, boolean onOff, int light) {
        this.mCtrlOnOff = ctrlOnOff;
        this.mOnOff = onOff;
        this.mLight = light;
    }

    public boolean getCtrlOnOff() {
        return mCtrlOnOff;
    }

    public int getLight() {
        return mLight;
    }

    public boolean getOnOff() {
        return mOnOff;
    }

    @Override
    public String toString() {
        return "LightSwitchState{" +
                "mCtrlOnOff=" + mCtrlOnOff +
                "," + "mOnOff=" + mOnOff +
                "," + "mLight=" + mLight +
                "}";
    }
}
