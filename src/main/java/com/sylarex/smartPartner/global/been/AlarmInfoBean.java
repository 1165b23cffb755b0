/*
 * Holds one alarm record, tying a host and a device on it to a time; all three values are set by
 * the constructor.
 */
package com.sylarex.smartPartner.global.been;

public class AlarmInfoBean {

    // 主机mac
    public String homeId;
    // 设备id,若是主机,为0
    public int deviceId;
    public long time;

    public AlarmInfoBean(String homeId, int deviceId, long time) {
        this.homeId = homeId;
        this.deviceId = deviceId;
        this.time = time;
    }

}
