/*
 * Server address entry: a type string, an IP held as text, and UDP and TCP ports as ints.
 */
package com.gl;

import java.io.Serializable;

public final class DeviceServerInfo implements Serializable {
    public String mServerType;
    public String mServerIp;
    public int mServerUDP;
    public int mServerTCP;

    /**
     * The UDP port comes before the TCP port; both are ints, so a swap compiles silently.
     */
    public DeviceServerInfo(String serverType, String serverIp, int serverUDP, int serverTCP) {
        this.mServerType = serverType;
        this.mServerIp = serverIp;
        this.mServerUDP = serverUDP;
        this.mServerTCP = serverTCP;
    }

    public String getServerType() {
        return mServerType;
    }

    public String getServerIp() {
        return mServerIp;
    }

    public int getServerUDP() {
        return mServerUDP;
    }

    public int getServerTCP() {
        return mServerTCP;
    }
}
