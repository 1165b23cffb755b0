package com.gl;

/**
 * Device kinds; code relying on ordinal() or ordinal-based storage breaks if entries are reordered
 * or inserted mid-list, so new kinds belong at the end.
 */
public enum SylarexType {
    /** 保留 */
    RESERVE,
    /** 小思考者 */
    THINKER_MINI,
    /** 思考者 */
    THINKER,
    /** 插座 */
    PLUG,
    /** 四路插座 */
    PLUG_FOUR,
    /** pm2.5 */
    PM25,
    /** 煤气 */
    COGAS,
    /** 电量插座 */
    PLUG_POWER,
    /** 定位主机 */
    LOCATION_HOST,
    /** 配件 */
    ACCESSORY,
    /** 思考家 */
    THINKER_PRO,
    /** 小派 */
    SMART_PI,
    /** 窗帘小方 */
    WIFI_CURTAIN,
    /** 空调管家 */
    AC_MANAGE,
    /** WIFI吸顶灯/RGB色灯泡 */
    RGBW_BULB,
    /** WIFI煤气报警器 */
    GAS_GUARD,
    /** RGB灯带 */
    RGBW_LIGHT_STRIP,
    /** 七彩单路反馈开关 */
    FEEDBACK_SWITCH_1,
    /** 七彩双路反馈开关 */
    FEEDBACK_SWITCH_2,
    /** 七彩三路反馈开关 */
    FEEDBACK_SWITCH_3,
    /** 七彩四路反馈开关 */
    FEEDBACK_SWITCH_4,
    /** 大思考者 */
    THINKER_485,
    /** 86盒思考者（小思考者） */
    THINKER_MINI_86,
    /** Zigbee协调器 */
    ZIGBEE_HOST,
    /** 紫外线消毒灯*/
    UV_DISINFECTION,
    /** WiFi人体传感器 */
    WIFI_PIR,
    /** Openapi 小派 */
    OPEN_SDK_SMART_PI,
    /** 调光面板 **/
    DIMMING_PANEL,
    /** WiFi 紫外线消毒 **/
    OPEN_SDK_UV_DISINFECTION,
    /** WiFi 门锁**/
    WIFI_LOCK,
    /** WiFi烟感 **/
    WIFI_SMOKE,
    /** 智能遥控器BLE **/
    THINKER_BLE,
    /** 人脸识别设备 **/
    FACE_RECOGNITION,
    /** 保留3 */
    RESERVE3,
    /** 智能语音面板 **/
    VOICE_PANEL,
    /** 小智能遥控器BLE **/
    THINKER_BLE_MINI,
}
