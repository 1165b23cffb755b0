/*
 * Scene summary: id, name, icon, auto and push flags, members as one string, triggers as a list of
 * ConditionInfo, and order. The trigger list is stored as given and shared with the caller. Only
 * the id has a getter.
 */
package com.gl;

import java.io.Serializable;
import java.util.ArrayList;

/** scene summary */
public final class MacroInfo implements Serializable {
    public int mMacroId;
    public String mName;
    public int mIcon;
    public boolean mAutoOn;
    public boolean mPushOn;
    public String mMembers;
    public ArrayList<ConditionInfo> mTriggers;
    public int mOrder;

    public MacroInfo(int macroId, String name, int icon, boolean autoOn, boolean pushOn, String members, ArrayList<ConditionInfo> triggers, int order) {
        this.mMacroId = macroId;
        this.mName = name;
        this.mIcon = icon;
        this.mAutoOn = autoOn;
        this.mPushOn = pushOn;
        this.mMembers = members;
        this.mTriggers = triggers;
        this.mOrder = order;
    }

    public int getMacroId() {
        return mMacroId;
    }
}
