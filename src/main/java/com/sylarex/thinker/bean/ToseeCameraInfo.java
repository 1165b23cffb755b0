/*
 * Ties one device to its home, plus a subscription flag.
 */
package com.sylarex.thinker.bean;

import com.gl.DeviceInfo;
import com.gl.HomeInfo;

public class ToseeCameraInfo {
    public DeviceInfo devInfo;
    public HomeInfo homeInfo;
    public boolean isSubcribed;
}
