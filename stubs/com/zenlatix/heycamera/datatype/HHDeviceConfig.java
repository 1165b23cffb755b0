// Stand-in for the HeyCamera SDK's records (com.zenlatix.heycamera.datatype.HHDeviceConfig): the
// camera's settings and status as its JSON replies carry them, alarm schedules, PTZ presets and
// the QR code languages. resultType: 0 reply, 1 failure, 2 timeout.
package com.zenlatix.heycamera.datatype;

import java.util.List;

public class HHDeviceConfig {
    public enum HHLangEnum {
        HH_CONFIG_LANG_ZH,
        HH_CONFIG_LANG_EN
    }

    public static class HHResultInfo {
        private int resultType;

        public int getResultType() { return resultType; }
        public void setResultType(int resultType) { this.resultType = resultType; }
    }

    public static class HHDeviceSetting extends HHResultInfo {
        private int alarmEnable;
        private int alarmMode;
        private int osdEnable;
        private int flipMirror;
        private int nightMode;
        private int recordEnable;
        private int recordMode;
        private List<HHAlarmSchedule> alarmSchList;

        public int getAlarmEnable() { return alarmEnable; }
        public void setAlarmEnable(int alarmEnable) { this.alarmEnable = alarmEnable; }
        public int getAlarmMode() { return alarmMode; }
        public void setAlarmMode(int alarmMode) { this.alarmMode = alarmMode; }
        public int getOsdEnable() { return osdEnable; }
        public void setOsdEnable(int osdEnable) { this.osdEnable = osdEnable; }
        public int getFlipMirror() { return flipMirror; }
        public void setFlipMirror(int flipMirror) { this.flipMirror = flipMirror; }
        public int getNightMode() { return nightMode; }
        public void setNightMode(int nightMode) { this.nightMode = nightMode; }
        public int getRecordEnable() { return recordEnable; }
        public void setRecordEnable(int recordEnable) { this.recordEnable = recordEnable; }
        public int getRecordMode() { return recordMode; }
        public void setRecordMode(int recordMode) { this.recordMode = recordMode; }
        public List<HHAlarmSchedule> getAlarmSchList() { return alarmSchList; }
        public void setAlarmSchList(List<HHAlarmSchedule> alarmSchList) { this.alarmSchList = alarmSchList; }
    }

    public static class HHDeviceStatus extends HHResultInfo {
        private String ssid;
        private String ip;
        private String online;
        private int totalSd;
        private int freeSd;
        private int nowVer;
        private int latestVer;

        public String getSsid() { return ssid; }
        public void setSsid(String ssid) { this.ssid = ssid; }
        public String getIp() { return ip; }
        public void setIp(String ip) { this.ip = ip; }
        public String getOnline() { return online; }
        public void setOnline(String online) { this.online = online; }
        public int getTotalSd() { return totalSd; }
        public void setTotalSd(int totalSd) { this.totalSd = totalSd; }
        public int getFreeSd() { return freeSd; }
        public void setFreeSd(int freeSd) { this.freeSd = freeSd; }
        public int getNowVer() { return nowVer; }
        public void setNowVer(int nowVer) { this.nowVer = nowVer; }
        public int getLatestVer() { return latestVer; }
        public void setLatestVer(int latestVer) { this.latestVer = latestVer; }
    }

    public static class HHAlarmSchedule {
        private int index;
        private int enable;
        private int startHour;
        private int startMin;
        private int stopHour;
        private int stopMin;

        public int getIndex() { return index; }
        public void setIndex(int index) { this.index = index; }
        public boolean isEnable() { return enable == 1; }
        public void setEnable(int enable) { this.enable = enable; }
        public int getStartHour() { return startHour; }
        public void setStartHour(int startHour) { this.startHour = startHour; }
        public int getStartMin() { return startMin; }
        public void setStartMin(int startMin) { this.startMin = startMin; }
        public int getStopHour() { return stopHour; }
        public void setStopHour(int stopHour) { this.stopHour = stopHour; }
        public int getStopMin() { return stopMin; }
        public void setStopMin(int stopMin) { this.stopMin = stopMin; }

        @Override
        public String toString() {
            return "HHAlarmSchedule{index=" + index + ", enable=" + enable + ", " + startHour + ":" + startMin
                    + "-" + stopHour + ":" + stopMin + "}";
        }
    }

    public static class HHPtzPreset {
        private int id;
        private String name;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
    }
}
