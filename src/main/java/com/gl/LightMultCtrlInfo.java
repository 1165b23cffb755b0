/*
 * Serializable group that pairs an id and a name with a list of LightCtrlInfo entries. toString
 * nests each entry's own toString inside the list's bracketed form.
 */
package com.gl;

import java.io.Serializable;
import java.util.ArrayList;

public final class LightMultCtrlInfo implements Serializable {
    public int mId;
    public String mName;
    public ArrayList<LightCtrlInfo> mLightCtrls;

    /**
     * The list reference is stored as given, not copied, so later changes the caller makes to it
     * show up here. A null list is kept and prints as null.
     */
    public LightMultCtrlInfo(int id, String name, ArrayList<LightCtrlInfo> lightCtrls) {
        this.mId = id;
        this.mName = name;
        this.mLightCtrls = lightCtrls;
    }

    public int getId() {
        return mId;
    }

    public ArrayList<LightCtrlInfo> getLightCtrls() {
        return mLightCtrls;
    }

    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        return "LightMultCtrlInfo{" +
                "mId=" + mId +
                "," + "mName=" + mName +
                "," + "mLightCtrls=" + mLightCtrls +
                "}";
    }
}
