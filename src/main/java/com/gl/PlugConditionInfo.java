/*
 * Serializable holder of two flags and a SwitchCtrlInfo. The constructor stores that reference as
 * given, so later edits to the same SwitchCtrlInfo show through here.
 */
package com.gl;

import java.io.Serializable;

public final class PlugConditionInfo implements Serializable {
    public boolean mIsPowerMode;
    public boolean mIsPowerStart;
    public SwitchCtrlInfo mSwitchCtrlInfo;

    public PlugConditionInfo(boolean isPowerMode, boolean isPowerStart, SwitchCtrlInfo switchCtrlInfo) {
        this.mIsPowerMode = isPowerMode;
        this.mIsPowerStart = isPowerStart;
        this.mSwitchCtrlInfo = switchCtrlInfo;
    }
}
