/*
 * Holds one scene action in public fields that a 13-argument constructor fills once and getters
 * read back. mMd5, mPtzId and mPtzName have no getter and are read from the fields directly.
 * Nothing is checked or copied, so whatever the caller passes, null included, is stored as is.
 */
package com.gl;

import java.io.Serializable;
import java.util.ArrayList;

/** scene action */
public final class ActionInfo implements Serializable {
    public String mMd5;
    public int mSubId;
    public String mValue;
    public int mDelay;
    public MacroActionType mType;
    public String mJdPlay;
    public String mVoice;
    public int mPtzId;
    public String mPtzName;
    public String mMac;
    public String mIrData;
    /**
     * The list is the caller's own object, not a copy, so later changes to it on either side show
     * here.
     */
    public ArrayList<Integer> mSubIdList;
    public int mCtrlMacro;

    /**
     * Several neighbouring parameters share a type (value, jdPlay, voice; ptzName, mac, irData),
     * so passing them in the wrong order compiles but stores the wrong data.
     */
    public ActionInfo(String md5, int subId, String value, int delay, MacroActionType type, String jdPlay, String voice, int ptzId, String ptzName, String mac, String irData, ArrayList<Integer> subIdList, int ctrlMacro) {
        this.mMd5 = md5;
        this.mSubId = subId;
        this.mValue = value;
        this.mDelay = delay;
        this.mType = type;
        this.mJdPlay = jdPlay;
        this.mVoice = voice;
        this.mPtzId = ptzId;
        this.mPtzName = ptzName;
        this.mMac = mac;
        this.mIrData = irData;
        this.mSubIdList = subIdList;
        this.mCtrlMacro = ctrlMacro;
    }

    public int getSubId() {
        return mSubId;
    }

    public String getValue() {
        return mValue;
    }

    public int getDelay() {
        return mDelay;
    }

    public MacroActionType getType() {
        return mType;
    }

    public String getJdPlay() {
        return mJdPlay;
    }

    public String getVoice() {
        return mVoice;
    }

    public String getMac() {
        return mMac;
    }

    public String getIrData() {
        return mIrData;
    }

    /**
     * Returns the stored list itself; a caller that edits it edits this action.
     */
    public ArrayList<Integer> getSubIdList() {
        return mSubIdList;
    }

    public int getCtrlMacro() {
        return mCtrlMacro;
    }
}
