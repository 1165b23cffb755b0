// Stand-in for Espressif's EspTouch SDK (com.espressif.iot.esptouch), not served by Maven Central.
// Plain stand-in for a device SDK: there are no devices to set up here, so a run reports that no
// device answered (or that it was interrupted).
package com.espressif.iot.esptouch;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class EsptouchTask implements IEsptouchTask {
    private final String apSsid;
    private final String apBssid;
    private final String apPassword;
    private volatile boolean interrupted;

    public EsptouchTask(String apSsid, String apBssid, String apPassword, Context context) {
        this.apSsid = apSsid;
        this.apBssid = apBssid;
        this.apPassword = apPassword;
    }

    @Override
    public List<EsptouchResult> executeForResults(int expectTaskResultCount) {
        return Collections.singletonList(new EsptouchResult(false, apBssid, null, interrupted));
    }

    @Override
    public void interrupt() {
        interrupted = true;
    }
}
