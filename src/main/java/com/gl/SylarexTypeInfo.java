/*
 * Describes what a device kind can do as eight serializable flags. They say whether it is a host,
 * a LAN host or a mini host, and whether it supports temperature and humidity, alarms, RF
 * sub-devices, BLE sub-devices and IR. The constructor assigns the flags in parameter order, the
 * getters return them, and toString prints them all.
 */
package com.gl;

import java.io.Serializable;

public final class SylarexTypeInfo implements Serializable {

    /**
     * 数据写入
     * @return isHost 是否是主机
     */
    public boolean mIsHost;

    /**
     * 数据写入
     * @return isHostLan 是主机局域网设备
     */
    public boolean mIsHostLan;

    /**
     * 数据写入
     * @return hostMini 是否是小主机
     */
    public boolean mIsHostMini;

    /**
     * 数据写入
     * @return supportTempHum 是否支持温湿度
     */
    public boolean mIsSupportTempHum;

    /**
     * 数据写入
     * @return supportAlarm 是否支持报警
     */
    public boolean mIsSupportAlarm;

    /**
     * 数据写入
     * @return supportRFSlave 是否支持rf子设备
     */
    public boolean mIsSupportRFSlave;

    /**
     * 数据写入
     * @return supportBLESlave 是否支持BLE子设备
     */
    public boolean mIsSupportBLESlave;

    /**
     * 数据写入
     * @return supportIR 是否支持IR
     */
    public boolean mIsSupportIR;

    // Constructor
    public SylarexTypeInfo(
        boolean isHost,
        boolean isHostLan,
        boolean isHostMini,
        boolean isSupportTempHum,
        boolean isSupportAlarm,
        boolean isSupportRFSlave,
        boolean isSupportBLESlave,
        boolean isSupportIR)
    {
        // All eight parameters are booleans, so swapping two at a call site still compiles. Keep
        // the order isHost, isHostLan, isHostMini, then the five support flags.
        this.mIsHost = isHost;
        this.mIsHostLan = isHostLan;
        // No flag depends on another here; for example, mIsHostMini can be true while mIsHost is
        // false, and this class will not correct it.
        this.mIsHostMini = isHostMini;
        this.mIsSupportTempHum = isSupportTempHum;
        this.mIsSupportAlarm = isSupportAlarm;
        this.mIsSupportRFSlave = isSupportRFSlave;
        this.mIsSupportBLESlave = isSupportBLESlave;
        this.mIsSupportIR = isSupportIR;
    }

    /**
     * The fields are public, so values read through the getters may have changed after
     * construction.
     */
    public boolean getIsHost() {
        return mIsHost;
    }

    public boolean getIsHostLan() {
        return mIsHostLan;
    }

    public boolean getIsHostMini() {
        return mIsHostMini;
    }

    public boolean getIsSupportTempHum() {
        return mIsSupportTempHum;
    }

    public boolean getIsSupportAlarm() {
        return mIsSupportAlarm;
    }

    public boolean getIsSupportRFSlave() {
        return mIsSupportRFSlave;
    }

    public boolean getIsSupportBLESlave() {
        return mIsSupportBLESlave;
    }

    public boolean getIsSupportIR() {
        return mIsSupportIR;
    }

    @Override
    public String toString() {
        // Example: a host with only IR support prints
        // SylarexTypeInfo{mIsHost=true,mIsHostLan=false,mIsHostMini=false,mIsSupportTempHum=false,mIsSupportAlarm=false,mIsSupportRFSlave=false,mIsSupportBLESlave=false,mIsSupportIR=true}.
        StringBuilder sb = new StringBuilder();
        sb.append("SylarexTypeInfo");
        sb.append("{");
        sb.append("mIsHost=");
        sb.append(mIsHost);
        sb.append(",");
        sb.append("mIsHostLan=");
        sb.append(mIsHostLan);
        sb.append(",");
        sb.append("mIsHostMini=");
        sb.append(mIsHostMini);
        sb.append(",");
        sb.append("mIsSupportTempHum=");
        sb.append(mIsSupportTempHum);
        sb.append(",");
        sb.append("mIsSupportAlarm=");
        sb.append(mIsSupportAlarm);
        sb.append(",");
        sb.append("mIsSupportRFSlave=");
        sb.append(mIsSupportRFSlave);
        sb.append(",");
        sb.append("mIsSupportBLESlave=");
        sb.append(mIsSupportBLESlave);
        sb.append(",");
        sb.append("mIsSupportIR=");
        sb.append(mIsSupportIR);
        sb.append("}");
        return sb.toString();
    }

}
