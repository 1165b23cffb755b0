/*
 * Holds one snapshot of a relay switch's settings as seventeen public boolean fields: a RockBack
 * flag, eight Ctrl flags for channels A through H, and eight matching On flags. The constructor
 * takes all seventeen in a fixed positional order. The getters return the fields as they are, and
 * toString prints them in that same order. Because the class is Serializable and its fields are
 * public and mutable, an instance can be passed whole and changed in place by any holder.
 */
package com.gl;

import java.io.Serializable;

/** relay switch control info */
public final class RelaySwitchCtrlInfo implements Serializable {
    /**
     * Stored and reported on its own, apart from the per-channel pairs; this class attaches no
     * behavior to it.
     */
    public boolean mRockBack;
    /**
     * Each Ctrl flag shares a channel letter with an On flag below, but nothing here links the
     * two, so an On flag may be true while its Ctrl flag is false.
     */
    public boolean mACtrl;
    public boolean mBCtrl;
    public boolean mCCtrl;
    public boolean mDCtrl;
    public boolean mECtrl;
    public boolean mFCtrl;
    public boolean mGCtrl;
    public boolean mHCtrl;
    public boolean mAOn;
    public boolean mBOn;
    public boolean mCOn;
    public boolean mDOn;
    public boolean mEOn;
    public boolean mFOn;
    public boolean mGOn;
    public boolean mHOn;

    /**
     * All eight Ctrl flags come before all eight On flags, so a caller that passes arguments pair
     * by pair (ACtrl, AOn, BCtrl, ...) would silently misassign values. The compiler cannot catch
     * this because every parameter is a boolean.
     */
    public RelaySwitchCtrlInfo(
            boolean RockBack,
            boolean ACtrl,
            boolean BCtrl,
            boolean CCtrl,
            boolean DCtrl,
            boolean ECtrl,
            boolean FCtrl,
            boolean GCtrl,
            boolean HCtrl,
            boolean AOn,
            boolean BOn,
            boolean COn,
            boolean DOn,
            boolean EOn,
            boolean FOn,
            boolean GOn,
            boolean HOn) {
        this.mRockBack = RockBack;
        this.mACtrl = ACtrl;
        this.mBCtrl = BCtrl;
        this.mCCtrl = CCtrl;
        this.mDCtrl = DCtrl;
        this.mECtrl = ECtrl;
        this.mFCtrl = FCtrl;
        this.mGCtrl = GCtrl;
        this.mHCtrl = HCtrl;
        this.mAOn = AOn;
        this.mBOn = BOn;
        this.mCOn = COn;
        this.mDOn = DOn;
        this.mEOn = EOn;
        this.mFOn = FOn;
        this.mGOn = GOn;
        this.mHOn = HOn;
    }
    
    /**
     * The getters only read the fields, and those fields are public, so a getter returns whatever
     * value was last assigned, even one changed after construction.
     */
    public boolean getACtrl() {
        return mACtrl;
    }

    public boolean getAOn() {
        return mAOn;
    }

    public boolean getBCtrl() {
        return mBCtrl;
    }

    public boolean getBOn() {
        return mBOn;
    }

    public boolean getCCtrl() {
        return mCCtrl;
    }

    public boolean getCOn() {
        return mCOn;
    }

    public boolean getDCtrl() {
        return mDCtrl;
    }

    public boolean getDOn() {
        return mDOn;
    }

    public boolean getECtrl() {
        return mECtrl;
    }

    public boolean getEOn() {
        return mEOn;
    }

    public boolean getFCtrl() {
        return mFCtrl;
    }

    public boolean getFOn() {
        return mFOn;
    }
    
    public boolean getGCtrl() {
        return mGCtrl;
    }

    public boolean getGOn() {
        return mGOn;
    }

    public boolean getHCtrl() {
        return mHCtrl;
    }

    public boolean getHOn() {
        return mHOn;
    }
    
    public boolean getRockBack() {
        return mRockBack;
    }              

    @Override
    public String toString() {
        // Prints the field names followed by their values, for example
        // RelaySwitchCtrlInfo{mRockBack=false,mACtrl=true,...,mHOn=false}.
        return "RelaySwitchCtrlInfo" + "{"
            + "mRockBack=" + mRockBack
            + ",mACtrl=" + mACtrl
            + ",mBCtrl=" + mBCtrl
            + ",mCCtrl=" + mCCtrl
            + ",mDCtrl=" + mDCtrl
            + ",mECtrl=" + mECtrl
            + ",mFCtrl=" + mFCtrl
            + ",mGCtrl=" + mGCtrl
            + ",mHCtrl=" + mHCtrl
            + ",mAOn=" + mAOn
            + ",mBOn=" + mBOn
            + ",mCOn=" + mCOn
            + ",mDOn=" + mDOn
            + ",mEOn=" + mEOn
            + ",mFOn=" + mFOn
            + ",mGOn=" + mGOn
            + ",mHOn=" + mHOn
            + "}";
    }
}
