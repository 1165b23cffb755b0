/*
 * Panel key setting: road number, MacroPanelType action, sub id and a state string.
 */
package com.gl;

import java.io.Serializable;

public final class MacroPanelInfo implements Serializable {
    public int mRoad;
    public MacroPanelType mAction;
    public int mSubId;
    public String mState;

    public MacroPanelInfo(int road, MacroPanelType action, int subId, String state) {
        this.mRoad = road;
        this.mAction = action;
        this.mSubId = subId;
        this.mState = state;
    }
}
