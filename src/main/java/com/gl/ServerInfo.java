/*
 * Holds a server address string together with separate UDP and TCP port numbers, as public
 * Serializable fields with getters and a toString.
 */
package com.gl;

import java.io.Serializable;

/** domain/ip/ */
public final class ServerInfo implements Serializable {
    public String mIp;
    /**
     * Ports are Java shorts, which are signed 16-bit values, so any port above 32767 reads back as
     * negative: 50000 is stored as -15536. Apply & 0xFFFF to recover 50000.
     */
    public short mUDPPort;
    public short mTCPPort;

    public ServerInfo(
            String ip,
            short UDPPort,
            short TCPPort) {
        this.mIp = ip;
        this.mUDPPort = UDPPort;
        this.mTCPPort = TCPPort;
    }

    public String getIp() {
        return mIp;
    }

    public short getTCPPort() {
        return mTCPPort;
    }

    public short getUDPPort() {
        return mUDPPort;
    }
    @Override
    public String toString() {
        return "ServerInfo" + "{"
            + "mIp=" + mIp
            + ",mUDPPort=" + mUDPPort
            + ",mTCPPort=" + mTCPPort
            + "}";
    }
}
