/*
 * Bundles a device with its switch control info, room, road name, drawable id, chosen flag, and
 * the fb1Road and isFb1 fields.
 */
package com.sylarex.smartPartner.global.been;

import com.gl.DeviceInfo;
import com.gl.SwitchCtrlInfo;

public class DeviceAllInfo {
    public DeviceInfo dev;
    public SwitchCtrlInfo ctrlInfo;
    public String room;
    public boolean isChoose;
    public String roadName;
    public int drawable;
    public int fb1Road;
    public boolean isFb1;
}
