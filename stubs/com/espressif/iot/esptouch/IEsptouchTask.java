// Stand-in for Espressif's EspTouch SDK (com.espressif.iot.esptouch), not served by Maven Central:
// a smart-config run that sends the router's SSID and password to devices waiting to be set up.
package com.espressif.iot.esptouch;

import java.util.List;

public interface IEsptouchTask {
    /** Runs until expectTaskResultCount devices answered or the run ends; never an empty list. */
    List<EsptouchResult> executeForResults(int expectTaskResultCount);

    void interrupt();
}
