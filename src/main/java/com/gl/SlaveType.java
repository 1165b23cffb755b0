package com.gl;

/**
 * brief 子设备类型
 */
public enum SlaveType {
    /**
     * 0-保留
     */
    RESERVE,
    /**
     * 继电器
     */
    RELAY,
    /**
     * 反馈插座
     */
    FEEDBACK_OUTLET,
    /**
     * 刷卡模块
     */
    CARD_MODULE,
    /**
     * 连接模块
     */
    CONNECT_MODULE,
    /**
     * 门锁
     */
    DOOR_LOCK,
    /**
     * 夹具
     */
    MANIPULATOR,
    /**
     * FB1零线 1路
     */
    FB1_NEUTRAL_1,
    /**
     * FB1零线 2路
     */
    FB1_NEUTRAL_2,
    /**
     * FB1零线 3路
     */
    FB1_NEUTRAL_3,
    /**
     * IO模块零线
     */
    IO_MODULAR_NEUTRAL,
    /**
     * 预留
     */
    DIMMER_SWITCH,
    /**
     * 1路FB开关（带场景）
     */
    FEEDBACK_SWITCH_WITH_SCENARIO_1,
    /**
     * 2路FB开关（带场景）
     */
    FEEDBACK_SWITCH_WITH_SCENARIO_2,
    /**
     * 3路FB开关（带场景）
     */
    FEEDBACK_SWITCH_WITH_SCENARIO_3,
    /**
     * 4路FB开关（带场景）
     */
    FEEDBACK_SWITCH_4_SCENARIO_2,
    /**
     * 继电器开关模组（不带场景）
     */
    RELAYSWITCH,
    /**
     * FB1 1路
     */
    FB1_1,
    /**
     * FB1 2路
     */
    FB1_2,
    /**
     * FB1 3路
     */
    FB1_3,
    /**
     * IO模块
     */
    IO_MODULAR,
    /**
     * FB1 火线 1路
     */
    FBE_LIVE_1,
    /**
     * FB1 火线 2路
     */
    FBE_LIVE_2,
    /**
     * FB1 火线 3路
     */
    FBE_LIVE_3,
    /**
     * 全新型单路继电器开关
     */
    RELAY_BETTER,
    /**
     * 窗帘
     */
    CURTAIN,
    /**
     * 全新类型强磁门锁
     */
    DOOR_LOCK_V2,
    /**
     * 声光报警器
     */
    SIREN,
    /**
     * 空调模组
     */
    AIR_CON_PANEL,
    /**
     * 新版空调模组
     */
    AIR_CON_PANEL_2,
    /**
     * 门窗传感器（实为接近传感器）
     */
    DOOR_SENSOR,
    /**
     * 人体传感器
     */
    MOTION_SENSOR,
    /**
     * 水浸传感器
     */
    WATER_LEAK_SENSOR,
    /**
     * 感烟传感器
     */
    SMOKE_SENSOR,
    /**
     * 震动传感器
     */
    SHAKE_SENSOR,
    /**
     * 温湿度传感器
     */
    THI_SENSOR,
    /**
     * 一键万能面板
     */
    MACRO_KEY_1,
    /**
     * 四键万能面板
     */
    MACRO_KEY_4,
    /**
     * 智能遥控器
     */
    SECURITY_RC,
    /**
     * BLE调光面板
     */
    BLE_DIMMER
}
