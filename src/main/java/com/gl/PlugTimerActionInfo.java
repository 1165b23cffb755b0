/*
 * Request body for PlugHandle.plugTimerAction: the PlugTimerAction to perform and the
 * PlugTimerInfo it applies to.
 */
package com.gl;

import java.io.Serializable;

public final class PlugTimerActionInfo implements Serializable {
    public PlugTimerAction mAction;
    public PlugTimerInfo mTimerInfo;

    public PlugTimerActionInfo(PlugTimerAction action, PlugTimerInfo timerInfo) {
        this.mAction = action;
        this.mTimerInfo = timerInfo;
    }
}
