// Stand-in for TUTK's LAN search record (com.tutk.IOTC.st_SearchDeviceInfo): a found device's
// UID and IP address as bytes.
package com.tutk.IOTC;

public class st_SearchDeviceInfo {
    public byte[] UID = new byte[21];
    public byte[] IP = new byte[47];
}
