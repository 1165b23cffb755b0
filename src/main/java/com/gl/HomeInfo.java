/*
 * Describes one home as a serializable record: its ID, name, icon ID, admin account and
 * control-center MAC. These are held in public fields with getters and a toString.
 */
package com.gl;

import java.io.Serializable;

/**
 * 家庭数据
 */
public final class HomeInfo implements Serializable {

    /**
     * 数据写入
     * @return homeId - 家庭ID
     */
    public String mHomeId;

    /**
    * 数据写入 家庭名称
    * @return name
    */
    public String mName;

    /**
    * 数据写入
    * @return imgId - 图标ID
    */
    public int mImgId;

    /**
    * 数据写入 管理员 account
    * @return admin
    */
    public String mAdmin;

    /**
    * 数据写入 控制中心 mac
    * @return ctrlCenter
    */
    public String mCtrlCenter;

    // Constructor
    public HomeInfo(
        String homeId,
        String name,
        int imgId,
        String admin,
        String ctrlCenter)
    {
        this.mHomeId = homeId;
        this.mName = name;
        this.mImgId = imgId;
        this.mAdmin = admin;
        // All five values are stored as given, and empty or null strings are accepted.
        this.mCtrlCenter = ctrlCenter;
    }

    public String getHomeId() {
        return mHomeId;
    }

    public String getName() {
        return mName;
    }

    public int getImgId() {
        return mImgId;
    }

    /**
     * The getters return field values directly, so a field changed through its public member is
     * what the next get returns.
     */
    public String getAdmin() {
        return mAdmin;
    }

    public String getCtrlCenter() {
        return mCtrlCenter;
    }

    @Override
    public String toString() {
        // Example: ID h1, name Home, icon 3, admin a and no control center prints
        // HomeInfo{mHomeId=h1,mName=Home,mImgId=3,mAdmin=a,mCtrlCenter=null}.
        StringBuilder sb = new StringBuilder();
        sb.append("HomeInfo");
        sb.append("{");
        sb.append("mHomeId=");
        sb.append(mHomeId);
        sb.append(",");
        sb.append("mName=");
        sb.append(mName);
        sb.append(",");
        sb.append("mImgId=");
        sb.append(mImgId);
        sb.append(",");
        sb.append("mAdmin=");
        sb.append(mAdmin);
        sb.append(",");
        sb.append("mCtrlCenter=");
        sb.append(mCtrlCenter);
        sb.append("}");
        return sb.toString();
    }

}
