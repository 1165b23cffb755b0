// Stand-in for the JdPlay speaker SDK (com.judian): what a speaker reports about itself.
package com.judian.support.jdplay.api.data;

public class JdDeviceInfo {
    private final String uuid;
    private String name;
    private String nickName;
    private int onlineStatus;
    private final SoftwareInfo softwareInfo;

    public JdDeviceInfo(String uuid, String name, int onlineStatus, SoftwareInfo softwareInfo) {
        this.uuid = uuid;
        this.name = name;
        this.onlineStatus = onlineStatus;
        this.softwareInfo = softwareInfo;
    }

    public String getUuid() { return uuid; }
    public String getName() { return name; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public int getOnlineStatus() { return onlineStatus; }
    public SoftwareInfo getSoftwareInfo() { return softwareInfo; }

    public static class SoftwareInfo {
        private final String os;
        private final String release;
        private final String jdplay;

        public SoftwareInfo(String os, String release, String jdplay) {
            this.os = os;
            this.release = release;
            this.jdplay = jdplay;
        }

        public String getOs() { return os; }
        public String getRelease() { return release; }
        public String getJdplay() { return jdplay; }

        @Override
        public String toString() {
            return "os=" + os + ", release=" + release + ", jdplay=" + jdplay;
        }
    }
}
