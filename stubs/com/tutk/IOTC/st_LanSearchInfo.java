// Stand-in for TUTK's LAN search record (com.tutk.IOTC.st_LanSearchInfo): a camera found on the
// local network, its UID and IP as padded bytes and its port.
package com.tutk.IOTC;

public class st_LanSearchInfo {
    public byte[] UID = new byte[21];
    public byte[] IP = new byte[16];
    public int port;
}
