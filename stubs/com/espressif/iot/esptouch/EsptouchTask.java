// Stand-in for Espressif's EspTouch SDK (com.espressif.iot.esptouch), not served by Maven Central.
// The devices waiting for a Wi-Fi (sylarex.WaitingDevices), as many as a run expects and in the
// list's order, take the router's and answer from their addresses on the LAN; with none waiting, a
// run reports that no device answered (or that it was interrupted).
package com.espressif.iot.esptouch;

import android.content.Context;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EsptouchTask implements IEsptouchTask {
    private final String apSsid;
    private final String apBssid;
    private final String apPassword;
    private volatile boolean interrupted;

    /**
     * The SSID, password and context go unused here, while the SDK broadcasts the SSID and
     * password, encoded, over UDP for waiting devices to pick up.
     */
    public EsptouchTask(String apSsid, String apBssid, String apPassword, Context context) {
        this.apSsid = apSsid;
        this.apBssid = apBssid;
        this.apPassword = apPassword;
    }

    @Override
    public List<EsptouchResult> executeForResults(int expectTaskResultCount) {
        List<EsptouchResult> results = new ArrayList<>();
        for (String ip : interrupted ? Collections.<String>emptyList()
                : sylarex.WaitingDevices.joinWifi(expectTaskResultCount)) {
            try {
                results.add(new EsptouchResult(true, apBssid, InetAddress.getByName(ip), false));
            } catch (UnknownHostException e) {
                // a dotted address is never looked up
            }
        }
        if (!results.isEmpty()) return results;
        return Collections.singletonList(new EsptouchResult(false, apBssid, null, interrupted));
    }

    @Override
    public void interrupt() {
        interrupted = true;
    }
}
