/*
 * Groups a type code and tip text with the conditions and macro actions tied to them; both lists
 * start empty rather than null.
 */
package com.sylarex.smartPartner.global.been;

import com.gl.ConditionInfo;

import java.util.ArrayList;
import java.util.List;

public class ActionConditionData {
    public int type;

    public String tip;

    public List<ConditionInfo> conditionInfos = new ArrayList<>();

    public List<MarcoActionInfo> actionInfos = new ArrayList<>();

}
