/*
 * Records a colour bulb's state: an on/off flag, an integer mode, white, red, green and blue
 * channel values, and a brightness. All seven values are public fields set straight from the
 * constructor with no range checks. toString prints them in the same order the constructor takes
 * them.
 */
package com.gl;

import java.io.Serializable;

public final class ColorBulbState implements Serializable {
    public boolean mOnOff;
    /**
     * A bare int; this class gives its values no meaning and no bounds.
     */
    public int mMode;
    public int mWhite;
    public int mRed;
    public int mGreen;
    public int mBlue;
    public int mBrightness;

    /**
     * Arguments run onOff, mode, white, red, green, blue, brightness. Six of them are ints, so
     * passing them in the wrong order still compiles.
     */
    public ColorBulbState(boolean onOff,
                          int mode,
                          int white,
                          int red,
                          int green,
                          int blue,
                          int brightness) {
        this.mOnOff = onOff;
        this.mMode = mode;
        this.mWhite = white;
        this.mRed = red;
        this.mGreen = green;
        this.mBlue = blue;
        this.mBrightness = brightness;
    }

    public int getBlue() {
        return mBlue;
    }

    /** 亮度 */
    public int getBrightness() {
        return mBrightness;
    }

    public int getGreen() {
        return mGreen;
    }

    public int getMode() {
        return mMode;
    }

    public boolean getOnOff() {
        return mOnOff;
    }

    public int getRed() {
        return mRed;
    }

    public int getWhite() {
        return mWhite;
    }

    @Override
    public String toString() {
        return "ColorBulbState{" +
                "mOnOff=" + mOnOff +
                "," + "mMode=" + mMode +
                "," + "mWhite=" + mWhite +
                "," + "mRed=" + mRed +
                "," + "mGreen=" + mGreen +
                "," + "mBlue=" + mBlue +
                "," + "mBrightness=" + mBrightness +
                "}";
    }
}
