/*
 * Same shape as DeviceAllInfo, but it holds LightCtrlInfo instead of SwitchCtrlInfo and adds an
 * isAdd flag beside isChoose.
 */
package com.sylarex.smartPartner.global.been;

import com.gl.DeviceInfo;
import com.gl.LightCtrlInfo;

public class MutiCtrlDeviceAllInfo {
    public DeviceInfo dev;
    public LightCtrlInfo ctrlInfo;
    public String room;
    public boolean isChoose, isAdd;
    public String roadName;
    public int drawable;
    public int fb1Road;
    public boolean isFb1;
}
