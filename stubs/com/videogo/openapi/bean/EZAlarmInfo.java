// Stand-in for the EZVIZ open SDK's alarm message record (com.videogo.openapi.bean.EZAlarmInfo).
package com.videogo.openapi.bean;

public class EZAlarmInfo {
    private String alarmName;
    private String alarmStartTime;

    public String getAlarmName() { return alarmName; }
    public void setAlarmName(String alarmName) { this.alarmName = alarmName; }
    public String getAlarmStartTime() { return alarmStartTime; }
    public void setAlarmStartTime(String alarmStartTime) { this.alarmStartTime = alarmStartTime; }
}
