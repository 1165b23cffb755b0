/*
 * Links a control button to a device, a quick entry or a macro; links that are not set stay null.
 */
package com.sylarex.smartPartner.global.been;

import com.gl.DeviceInfo;
import com.gl.HomeQuickInfo;
import com.gl.MacroInfo;

public class ControlBtnInfo {
    //设备 不存在为空
    public DeviceInfo deviceInfo;
    public HomeQuickInfo quickInfo;
    public MacroInfo macroInfo;

}
