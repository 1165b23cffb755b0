/*
 * Pairs a device with its security device info; both start null.
 */
package com.sylarex.smartPartner.global.been;

import com.gl.DeviceInfo;
import com.gl.SecurityDevInfo;

public class SecurityDevice {

    public DeviceInfo deviceInfo;

    public SecurityDevInfo securityDevInfo;

}
