/*
 * Callback side of SingleHandle: an instance goes to SingleHandle.init, and subclasses implement
 * one method per report. Each callback takes a StateType with the same devId and channel or
 * dimming id as a SingleHandle request; list callbacks add an ArrayList of SingleSmartTimer, and
 * set callbacks add the ActionFullType.
 */
package com.gl;

import java.util.ArrayList;

public abstract class SingleHandleObserver {
    /** 反馈型开关定时器获取上报 */
    public abstract void fromDeviceFeedbackSwitchTimerList(StateType state, String devId, int chId, ArrayList<SingleSmartTimer> timers);

    /*
     * 反馈型开关定时器设置上报
     * 根据action类型刷新
     * > 创建定时器id
     * > 修改定时器id及内容
     * > 删除定时器id
     */
    public abstract void fromDeviceFeedbackSwitchTimerSet(StateType state, String devId, int chId, ActionFullType action);

    /**
     * 窗帘定时器获取上报
     */
    public abstract void fromDeviceWifiCurtainTimerList(StateType state, String devId, int chId, ArrayList<SingleSmartTimer> timers);

    /*
     * 窗帘定时器设置上报
     * 根据action类型刷新
     * > 创建定时器id
     * > 修改定时器id及内容
     * > 删除定时器id
     */
    public abstract void fromDeviceWifiCurtainTimerSet(StateType state, String devId, int chId, ActionFullType action);

    /*
     * colorbulb timer list
     */
    public abstract void fromDeviceColorBulbTimerList(StateType state, String devId, int dimmingId, ArrayList<SingleSmartTimer> timers);

    /*
     * colorbulb timer set upload
     */
    public abstract void fromDeviceColorBulbTimerSet(StateType state, String devId, int dimmingId, ActionFullType action);

    /*
     * 色温灯动作上报接口
     */
    public abstract void fromDeviceColorTemAct(StateType state, final String devId, int dimmingId, ActionFullType action, ArrayList<ColorTempRangeInfo> rangeInfos);

    /**
     * StateType comes last here, not first as in every other callback; dimmingId lines up with
     * ledId in SingleHandle.toDeviceLedswitchAct.
     */
    public abstract void fromDeviceLedswitchAct(String devId, int dimmingId, ActionType action, boolean initiative, StateType stateType);
}
