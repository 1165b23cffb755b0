/*
 * Describes what a sub-device type can do: whether it is controllable, a sensor, a switch or a
 * scene device, and how many switch states, switch controls and scenes it has. The constructor
 * copies seven values into public mutable fields, and the getters return them unchanged.
 */
package com.gl;

import java.io.Serializable;

/**
 * brief 子设备类型信息表
 */
public final class SlaveTypeInfo implements Serializable {
    /**
     * brief 开关可控
     */
    public boolean mIsCtrlEnable;
    /**
     * brief 传感器
     */
    public boolean mIsSensor;
    /**
     * brief 开关
     */
    public boolean mIsSwitch;
    /**
     * brief 场景
     */
    public boolean mIsScenario;
    /**
     * brief 开关状态数目
     */
    public int mSwitchStateNum;
    /**
     * brief 开关控制数目
     */
    public int mSwitchCtrlNum;
    /**
     * brief 控制场景数目
     */
    public int mScenarioNum;

    /**
     * Values are stored as given; nothing ties the counts to the flags, so for instance
     * mScenarioNum can be non-zero while mIsScenario is false.
     */
    public SlaveTypeInfo(boolean isCtrlEnable, boolean isSensor, boolean isSwitch, boolean isScenario, int switchStateNum, int switchCtrlNum, int scenarioNum) {
        this.mIsCtrlEnable = isCtrlEnable;
        this.mIsSensor = isSensor;
        this.mIsSwitch = isSwitch;
        this.mIsScenario = isScenario;
        this.mSwitchStateNum = switchStateNum;
        this.mSwitchCtrlNum = switchCtrlNum;
        this.mScenarioNum = scenarioNum;
    }

    public boolean getIsCtrlEnable() {
        return mIsCtrlEnable;
    }

    public boolean getIsSensor() {
        return mIsSensor;
    }

    public boolean getIsSwitch() {
        return mIsSwitch;
    }

    public boolean getIsScenario() {
        return mIsScenario;
    }

    public int getSwitchStateNum() {
        return mSwitchStateNum;
    }

    public int getSwitchCtrlNum() {
        return mSwitchCtrlNum;
    }

    public int getScenarioNum() {
        return mScenarioNum;
    }

    @Override
    public String toString() {
        // Prints all seven fields in declaration order, for example mIsSwitch=true followed later
        // by mSwitchCtrlNum=2.
        return "SlaveTypeInfo{" +
                "mIsCtrlEnable=" + mIsCtrlEnable +
                ",mIsSensor=" + mIsSensor +
                ",mIsSwitch=" + mIsSwitch +
                ",mIsScenario=" + mIsScenario +
                ",mSwitchStateNum=" + mSwitchStateNum +
                ",mSwitchCtrlNum=" + mSwitchCtrlNum +
                ",mScenarioNum=" + mScenarioNum +
                "}";
    }
}
