/*
 * Declares home management operations. They cover the home list, home settings, members,
 * invitations, quick-access entries, temperature and humidity, usage records, raw TCP data intake
 * and a custom device order. Each Req method returns a byte at once, while the getter methods
 * return lists or objects directly from the native call. The private CppProxy forwards every
 * method, with its native handle first, to a native method of the same name. By their Javadoc,
 * addDeviceCount stages entries and saveDeviceCount stores them, so the save belongs after the
 * adds.
 */
package com.gl;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 家庭接口类
 */
public abstract class HomeHandle {

    /**
     * 观察者引用
     * @param observe 
     */
    public abstract void init(HomeHandleObserver observe);

    /**
     * 获取家庭列表
     */
    public abstract byte homeGetReq();

    /**
     * 设置家庭信息
     */
    public abstract byte homeSetReq(ActionFullType type, HomeInfo homeInfo);

    /**
     * 获取家庭成员列表
     */
    public abstract byte homeMemberGetReq(String homeId);

    /**
     * 修改家庭成员信息
     */
    public abstract byte homeMemberSetReq(String homeId, String account, MemberInfo memberInfo);

    /**
     * 获取收到的邀请信息
     */
    public abstract byte homeInviteGetReq();

    /**
     * 设置邀请 (同意\拒绝）
     */
    public abstract byte homeInviteSetReq(String account, String invite);

    /**
     * 获取家庭列表
     */
    public abstract ArrayList<HomeInfo> getHomeList();

    /**
     * 获取家庭成员数据列表
     */
    public abstract ArrayList<MemberInfo> getHomeMemberList(String homeId);

    /**
     * 当前用户是否是管理员
     */
    public abstract boolean getHomeAdminIsMe(String homeId);

    /*
     * 获取家庭主机设备信息
     */
    public abstract DeviceInfo getHomeCtrlCenter(String homeId);


    /***
     * 快捷列表的设置
     */
    public abstract void homeQuickSet(String homeId, ArrayList<HomeQuickInfo> arrList);

     /***
     * 获取快捷设备列表
     */
    public abstract ArrayList<HomeQuickInfo> getHomeQuickDeviceList(String homeId);
    
    /***
    * 接收服务器下发的tcp数据
    */
    public abstract void homeRecvTCPData(byte[] data);
    
    /***
    * 获取温湿度
    */
    public abstract TempAndHumInfo getHomeTempAndHum(String homeId);
    
    /***
    * 获取能耗统计
    */
    public abstract byte homeRecordGetReq(String homeId, int type);
    
    /***
    * 暂存设备自定义顺序
    */
    public abstract void addDeviceCount(String mac, int type);
    
    /***
    * 设备自定义顺序数据保存
    */
    public abstract void saveDeviceCount();

    private static final class CppProxy extends HomeHandle
    {
        /**
         * Address of the native object this proxy stands for. Every forwarded call passes it
         * first, and the constructor refuses zero, so no call goes out with an empty handle.
         */
        private final long nativeRef;
        /**
         * Set once on destroy; getAndSet makes the release happen only once across explicit calls,
         * finalize and threads.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        /**
         * Can be called directly to release the native object before garbage collection; repeat
         * calls do nothing.
         */
        public void _djinni_private_destroy()
        {
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * Falls back to the same destroy path, then runs Object's finalize.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void init(HomeHandleObserver observe)
        {
            native_init(this.nativeRef, observe);
        }
        private native void native_init(long _nativeRef, HomeHandleObserver observe);

        @Override
        public byte homeGetReq()
        {
            // Returns the native byte result unchanged, as every other Req method here does.
            return native_homeGetReq(this.nativeRef);
        }
        private native byte native_homeGetReq(long _nativeRef);

        @Override
        public byte homeSetReq(ActionFullType type, HomeInfo homeInfo)
        {
            // Both type and homeInfo are handed over unchanged; this class neither checks nor
            // copies homeInfo.
            return native_homeSetReq(this.nativeRef, type, homeInfo);
        }
        private native byte native_homeSetReq(long _nativeRef, ActionFullType type, HomeInfo homeInfo);

        @Override
        public byte homeMemberGetReq(String homeId)
        {
            return native_homeMemberGetReq(this.nativeRef, homeId);
        }
        private native byte native_homeMemberGetReq(long _nativeRef, String homeId);

        @Override
        public byte homeMemberSetReq(String homeId, String account, MemberInfo memberInfo)
        {
            // homeId and account select the member, and memberInfo carries the new values; all
            // three are passed on as given.
            return native_homeMemberSetReq(this.nativeRef, homeId, account, memberInfo);
        }
        private native byte native_homeMemberSetReq(long _nativeRef, String homeId, String account, MemberInfo memberInfo);

        @Override
        public byte homeInviteGetReq()
        {
            return native_homeInviteGetReq(this.nativeRef);
        }
        private native byte native_homeInviteGetReq(long _nativeRef);

        @Override
        public byte homeInviteSetReq(String account, String invite)
        {
            return native_homeInviteSetReq(this.nativeRef, account, invite);
        }
        private native byte native_homeInviteSetReq(long _nativeRef, String account, String invite);

        @Override
        public ArrayList<HomeInfo> getHomeList()
        {
            // Returns whatever list the native call yields, with no copy or null check in between.
            return native_getHomeList(this.nativeRef);
        }
        private native ArrayList<HomeInfo> native_getHomeList(long _nativeRef);

        @Override
        public ArrayList<MemberInfo> getHomeMemberList(String homeId)
        {
            return native_getHomeMemberList(this.nativeRef, homeId);
        }
        private native ArrayList<MemberInfo> native_getHomeMemberList(long _nativeRef, String homeId);

        @Override
        public boolean getHomeAdminIsMe(String homeId)
        {
            // Answered directly by the return value of the native call for homeId, with no request
            // and response round trip through this class.
            return native_getHomeAdminIsMe(this.nativeRef, homeId);
        }
        private native boolean native_getHomeAdminIsMe(long _nativeRef, String homeId);

        @Override
        public DeviceInfo getHomeCtrlCenter(String homeId)
        {
            return native_getHomeCtrlCenter(this.nativeRef, homeId);
        }
        private native DeviceInfo native_getHomeCtrlCenter(long _nativeRef, String homeId);

        @Override
        public void homeQuickSet(String homeId, ArrayList<HomeQuickInfo> arrList)
        {
            // Passes the whole list in one call; nothing here copies or validates it.
            native_homeQuickSet(this.nativeRef, homeId, arrList);
        }
        private native void native_homeQuickSet(long _nativeRef, String homeId, ArrayList<HomeQuickInfo> arrList);

        @Override
        public ArrayList<HomeQuickInfo> getHomeQuickDeviceList(String homeId)
        {
            return native_getHomeQuickDeviceList(this.nativeRef, homeId);
        }
        private native ArrayList<HomeQuickInfo> native_getHomeQuickDeviceList(long _nativeRef, String homeId);

        @Override
        public void homeRecvTCPData(byte[] data)
        {
            // The raw bytes are handed over as-is; the Java side neither parses nor length-checks
            // them.
            native_homeRecvTCPData(this.nativeRef, data);
        }
        private native void native_homeRecvTCPData(long _nativeRef, byte[] data);

        @Override
        public TempAndHumInfo getHomeTempAndHum(String homeId)
        {
            // Returns the object produced natively for homeId; this class adds no caching.
            return native_getHomeTempAndHum(this.nativeRef, homeId);
        }
        private native TempAndHumInfo native_getHomeTempAndHum(long _nativeRef, String homeId);

        @Override
        public byte homeRecordGetReq(String homeId, int type)
        {
            // type is a plain int passed straight through, and this class gives it no range.
            return native_homeRecordGetReq(this.nativeRef, homeId, type);
        }
        private native byte native_homeRecordGetReq(long _nativeRef, String homeId, int type);

        @Override
        public void addDeviceCount(String mac, int type)
        {
            // Pairs with saveDeviceCount: by their Javadoc, adds are only staged and the save call
            // stores them, so call save after the last add.
            native_addDeviceCount(this.nativeRef, mac, type);
        }
        private native void native_addDeviceCount(long _nativeRef, String mac, int type);

        @Override
        public void saveDeviceCount()
        {
            native_saveDeviceCount(this.nativeRef);
        }
        private native void native_saveDeviceCount(long _nativeRef);
    }
}
