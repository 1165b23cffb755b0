/*
 * Serializable full description of one macro: id, name, icon number, auto and push flags, a
 * members string, two ConditionInfo lists, an ActionInfo list, an order value and a
 * SecurityModeType. The constructor takes these eleven values in field order and stores the three
 * lists by reference, so the caller and this object share them. The getters return those same
 * lists.
 */
package com.gl;

import java.io.Serializable;
import java.util.ArrayList;

public final class MacroFullInfo implements Serializable {
    public int mMacroId;

    public String mName;

    /** 场景图标 */
    public int mIcon;
    public boolean mAutoOn;

    /** 是否推送 */
    public boolean mPushOn;

    public String mMembers;

    /**
     * mTriggers and mAdditions share the ConditionInfo list type, so swapping their constructor
     * arguments compiles without complaint. Only their position tells them apart.
     */
    public ArrayList<ConditionInfo> mTriggers;
    public ArrayList<ConditionInfo> mAdditions;
    public ArrayList<ActionInfo> mActions;

    public int mOrder;

    public SecurityModeType mSecurityType;

    public MacroFullInfo(int macroId, String name, int icon, boolean autoOn, boolean pushOn, String members, ArrayList<ConditionInfo> triggers, ArrayList<ConditionInfo> additions, ArrayList<ActionInfo> actions, int order, SecurityModeType securityType) {
        this.mMacroId = macroId;
        this.mName = name;
        this.mIcon = icon;
        this.mAutoOn = autoOn;
        this.mPushOn = pushOn;
        this.mMembers = members;
        this.mTriggers = triggers;
        this.mAdditions = additions;
        this.mActions = actions;
        this.mOrder = order;
        this.mSecurityType = securityType;
    }

    public ArrayList<ActionInfo> getActions() {
        return mActions;
    }

    public ArrayList<ConditionInfo> getAdditions() {
        return mAdditions;
    }

    public boolean getAutoOn() {
        return mAutoOn;
    }

    public int getIcon() {
        return mIcon;
    }

    public int getMacroId() {
        return mMacroId;
    }

    public String getMembers() {
        return mMembers;
    }

    public String getName() {
        return mName;
    }

    public int getOrder() {
        return mOrder;
    }

    public boolean getPushOn() {
        return mPushOn;
    }

    public SecurityModeType getSecurityType() {
        return mSecurityType;
    }

    public ArrayList<ConditionInfo> getTriggers() {
        return mTriggers;
    }

    @Override
    public String toString() {
        // Lists are printed through ArrayList.toString, which renders each element's own toString
        // inside brackets. A null list or field prints as null.
        return "MacroFullInfo{" +
                "mMacroId=" + mMacroId +
                "," + "mName=" + mName +
                "," + "mIcon=" + mIcon +
                "," + "mAutoOn=" + mAutoOn +
                "," + "mPushOn=" + mPushOn +
                "," + "mMembers=" + mMembers +
                "," + "mTriggers=" + mTriggers +
                "," + "mAdditions=" + mAdditions +
                "," + "mActions=" + mActions +
                "," + "mOrder=" + mOrder +
                "," + "mSecurityType=" + mSecurityType +
                "}";
    }
}
