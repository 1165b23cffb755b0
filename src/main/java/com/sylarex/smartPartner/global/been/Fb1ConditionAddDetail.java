/*
 * Four groups of flags named A to D, each with trigger-added, limit-added and on/off booleans,
 * plus a socketTriggerAddNum counter; all start false or zero.
 */
package com.sylarex.smartPartner.global.been;

public class Fb1ConditionAddDetail {
    public boolean isATriggerAdd, isALimitAdd;
    public boolean isBTriggerAdd, isBLimitAdd;
    public boolean isCTriggerAdd, isCLimitAdd;
    public boolean isDTriggerAdd, isDLimitAdd;
    public boolean aOn, aOff, bOff, bOn, cOn, cOff, dOn, dOff;

    public int socketTriggerAddNum;

}
