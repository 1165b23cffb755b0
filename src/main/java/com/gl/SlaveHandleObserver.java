package com.gl;

import java.util.ArrayList;

/**
 * brief 子设备回调接口
 */
public abstract class SlaveHandleObserver {
    /**
     * brief 从子设备接收索敌响应
     * param state 结果
     * param mac 索敌对应的设备mac
     * param subId 主机订阅id
     * param errorMsg 错误信息
     * param groupFlag 模糊索敌标志
     */
    public abstract void thinkerScanResp(StateType state, String mac, int subId,
                                         String errorMsg, int groupFlag);

    /**
     * brief 从子设备接收索敌结果
     * param mac 索敌对应的设备mac
     * param subId 主机订阅id
     * param type 订阅类型
     */
    public abstract void thinkerScanResultResp(StateType state, String mac, int subId, int type);

    /**
     * brief 从子设备接收控制动作变化设置响应
     * param state
     * param mac 索敌对应的设备mac
     * param subId 主机订阅id
     * param type 当前设备信息
     * param result 处理结果 0 成功，1非法参数，2不支持，3 内部错误
     */
    public abstract void thinkerSubSetResp(StateType state, String mac, int subId, ActionFullType type, int result);

    /**
     * brief 从子设备接收记录检索响应
     * param state 结果
     * param mac 发生查询的设备mac地址
     * param subId 子设备Id
     * param records 子设备关联记录
     */
    public abstract void thinkerSubRecordResp(StateType state, String mac, int subId,
                                              ArrayList<SubRecordInfo> records);

    /**
     * brief 从子设备接收报警声设置响应
     * param state 结果
     * param mac 发生关联的设备mac地址
     * param subId 子设备Id
     * param sirenInfo 报警声信息
     */
    public abstract void thinkerSirenSetResp(StateType state, String mac, int subId, SirenInfo sirenInfo);

    /**
     * brief 从子设备接收报警声检索响应
     * param state 结果
     * param mac 发生关联的设备mac地址
     * param subId 子设备Id
     * param sirenInfo 获取的报警声配置信息信息
     */
    public abstract void thinkerSirenCheckResp(StateType state, String mac, int subId, ArrayList<SirenInfo> sirenInfo);

    /**
     * brief 从子设备接收安全遥控设置响应
     * param state 结果
     * param mac 发生关联的设备mac地址
     * param subId 子设备Id
     * param safeRcMode 安全遥控模式
     */
    public abstract void thinkerSafeRcSetResp(StateType state, String mac, int subId, boolean safeRcMode);

    /**
     * brief 从子设备接收万能面板设置响应
     * param state 结果
     * param mac 发生关联的设备mac地址
     * param subId 子设备Id
     * param macroPanelInfo 万能面板信息
     */
    public abstract void thinkerMacroPanelSetResp(StateType state, String mac, int subId, MacroPanelInfo macroPanelInfo);


    /**
     * brief 从子设备接收万能面板检索响应
     * param state 结果
     * param mac 发生关联的设备mac地址
     * param subId 子设备Id
     * param safeMode 安全模式
     * param macroPanelInfos 获取的万能面板信息
     */
    public abstract void thinkerMacroPanelCheckResp(StateType state, String mac, int subId, boolean safeMode, ArrayList<MacroPanelInfo> macroPanelInfos);


    /**
     * brief 从子设备接收FB1开关配置响应
     * param mac            相关mac
     * param subId          子设备Id
     * param configId       配置掩码
     * param configValue    配置信息
     * param state          错误码
     */
    public abstract void fromDeviceSwitchConfigGetResp(String mac, int subId, int configId, int configValue, StateType state);

    /**
     * brief 从子设备接收FB1开关配置响应
     * param mac            相关mac
     * param subId          子设备Id
     * param configId       配置掩码
     * param configValue    配置信息
     * param state          错误码
     */
    public abstract void fromDeviceSwitchConfigSetResp(String mac, int subId, int configId,  int configValue, StateType state);


    /**
     * brief 从子设备接收清除连接模块配置响应
     * param mac            相关mac
     * param connectId      连接模块Id
     * param state          错误码
     */
    public abstract void fromConnectModuleClearResp(String mac, int connectId, StateType state);

    /**
     * brief 从子设备接收设置万能面板响应
     * param state          错误码
     * param mac            相关mac
     * param subId          订阅id
     * param macroPanelMode 万能面板模式
     */
    public abstract void fromDeviceMacroPanelMode(StateType state, String mac, int subId, boolean macroPanelMode);



    /**
     * brief 从子设备获取常开上报列表
     * param mac 设备mac
     * param subId 子设备subId
     * param state 查询结果
     * param notifies 查询到的上报信息
     */
    public abstract void fromDeviceSlaveDurationNotifyGet(StateType state, String mac, int subId,
                                                              ArrayList<SlaveDurationNotify> notifies);

    /**
     * brief 从子设备上报常开时长设置响应
     * param mac 设备mac
     * param subId 子设备subId
     * param type 修改的绑定事件类型
     */
    public abstract void fromDeviceSlaveDurationNotifySet(StateType state, String mac, int subId,
                                                          ActionFullType type);

}
