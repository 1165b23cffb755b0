/*
 * Collects a mac, a mac id, a key name array, a state info and the device for one remote.
 */
package com.sylarex.smartPartner.global.been;

import com.gl.DeviceInfo;
import com.gl.RcStateInfo;

public class RcRemoteCtrlInfo {
    public String mMac;
    public String mMacId;
    public String[] keylist;
    public RcStateInfo mStateInfo;
    public DeviceInfo mDevice;
}
