// Stand-in for Espressif's EspTouch SDK (com.espressif.iot.esptouch), not served by Maven Central:
// one device's answer to a smart-config run.
package com.espressif.iot.esptouch;

import java.net.InetAddress;

public class EsptouchResult {
    private final boolean success;
    private final boolean cancelled;
    private final String bssid;
    private final InetAddress inetAddress;

    public EsptouchResult(boolean success, String bssid, InetAddress inetAddress, boolean cancelled) {
        this.success = success;
        this.bssid = bssid;
        this.inetAddress = inetAddress;
        this.cancelled = cancelled;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public String getBssid() {
        return bssid;
    }

    public InetAddress getInetAddress() {
        return inetAddress;
    }
}
