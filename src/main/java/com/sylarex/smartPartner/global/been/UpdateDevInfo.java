/*
 * The three values sit in public mutable fields set by the constructor. The version strings are
 * stored as given, and nothing here compares them.
 */
package com.sylarex.smartPartner.global.been;

import com.gl.DeviceInfo;

/**
 * A device with a firmware update: the device, its current and its latest version.
 */
public class UpdateDevInfo {

    public DeviceInfo updateDev;
    public String curVer;
    public String lastVer;

    public UpdateDevInfo(DeviceInfo updateDev, String curVer, String lastVer) {
        this.updateDev = updateDev;
        this.curVer = curVer;
        this.lastVer = lastVer;
    }
}
