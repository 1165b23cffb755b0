package com.gl;

import java.util.ArrayList;

/**
 * 家庭接口类观察者
 */
public abstract class HomeHandleObserver {

    /**
     * 获取家庭信息返回
     */
    public abstract void homeGetResp(StateType state);

    /**
     * 设置家庭信息返回
     */
    public abstract void homeSetResp(StateType state, ActionFullType type, String homeId);

    /**
     * 获取家庭成员列表返回
     */
    public abstract void homeMemberGetResp(StateType state, String homeId);

    /**
     * 修改家庭成员信息返回
     */
    public abstract void homeMemberSetResp(StateType state, String homeId, String account, String nickname);

    /**
     * 获取收到的邀请信息返回
     */
    public abstract void homeInviteGetResp(StateType state, ArrayList<HomeInfo> HomeList);

    /**
     * 设置邀请 (同意\拒绝）返回
     */
    public abstract void homeInviteSetResp(StateType state, String invite, String homeId);

    /**
     * 返回家庭最终设备列表
     */
    public abstract void homeDeviceDownloadResp(StateType state, String homeId);

    /**
     * 返回家庭最终房间列表
     */
    public abstract void homeRoomsDownloadResp(StateType state, String homeId);

    /**
     * 返回家庭最终快捷列表
     */
    public abstract void homeQuickDownloadResp(StateType state, String homeId);
    
    /***
    * sdk返回给前台TCP数据，让前面发送到服务器
    */
    public abstract void homeSendTCPData(byte[] data, String ip, short port);
    
    /***
    * 用电统计
    */
    public abstract void homeRecordGetResp(StateType state, String macId, int type, ArrayList<RecordInfo> list);
}
