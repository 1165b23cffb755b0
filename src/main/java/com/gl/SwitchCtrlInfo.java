/*
 * Switch command for channels A to D. Each channel has a Ctrl flag and an On flag, and mRockBack
 * is a separate flag. PlugConditionInfo holds one of these.
 */
package com.gl;

import java.io.Serializable;

public final class SwitchCtrlInfo implements Serializable {
    public boolean mRockBack;
    public boolean mACtrl;
    public boolean mBCtrl;
    public boolean mCCtrl;
    public boolean mDCtrl;
    public boolean mAOn;
    public boolean mBOn;
    public boolean mCOn;
    public boolean mDOn;

    /**
     * The arguments go rockBack, then the four Ctrl flags, then the four On flags. That is nine
     * booleans in a row, so a slip in their order still compiles.
     */
    public SwitchCtrlInfo(boolean rockBack, boolean aCtrl, boolean bCtrl, boolean cCtrl, boolean dCtrl, boolean aOn, boolean bOn, boolean cOn, boolean dOn) {
        this.mRockBack = rockBack;
        this.mACtrl = aCtrl;
        this.mBCtrl = bCtrl;
        this.mCCtrl = cCtrl;
        this.mDCtrl = dCtrl;
        this.mAOn = aOn;
        this.mBOn = bOn;
        this.mCOn = cOn;
        this.mDOn = dOn;
    }
}
