/*
 * Serializable record of one action on a plug: an int time, a control type, the user who acted,
 * the resulting plug state byte and a count. PlugHandle.plugGetActRecord asks for these, and
 * PlugHandleObserver.onPlugGetActRecord delivers them as a list.
 */
package com.gl;

import java.io.Serializable;

public final class PlugActRecord implements Serializable {
    public int mActTime;
    public int mCtrlType;
    public String mCtrlUser;
    public byte mPlugState;
    /**
     * This field has no getter, unlike the four before it, so read it directly.
     */
    public int mActNum;

    public PlugActRecord(int actTime, int ctrlType, String ctrlUser, byte plugState, int actNum) {
        this.mActTime = actTime;
        this.mCtrlType = ctrlType;
        this.mCtrlUser = ctrlUser;
        this.mPlugState = plugState;
        this.mActNum = actNum;
    }

    public int getActTime() {
        return mActTime;
    }

    public int getCtrlType() {
        return mCtrlType;
    }

    public String getCtrlUser() {
        return mCtrlUser;
    }

    public byte getPlugState() {
        return mPlugState;
    }
}
