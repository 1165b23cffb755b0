/*
 * Pairs one condition device type with the list of condition device entries offered for selection;
 * both fields start as null.
 */
package com.sylarex.thinker.bean;

import com.sylarex.old.enumdata.ConditionDevType;
import com.sylarex.smartPartner.global.been.ConditionDevInfo;

import java.util.ArrayList;

/**
 * 条件设备选择的Bean类，条件设备的类型以及条件设备信息的列表
 */
public class ConditionDeviceData {
    public ConditionDevType mType;
    public ArrayList<ConditionDevInfo> mConditionDevInfos;

}
