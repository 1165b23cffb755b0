package com.gl;

/**
 * 低功耗
 */
public abstract class LowEnergyObserver {
    /**
     * 时区状态更改
     */
    public abstract void onTimeZone(StateType state, String mac, int road, ActionFullType action, int zone);

    /**
     * 升级状态更新
     */
    public abstract void onUpdateFlagSet(StateType state, String mac, int road);

    /**
     * 查询的状态
     */
    public abstract void onStateGet(StateType state, String mac, int road);
}
