/*
 * Pairs an action with its device and, optionally, a SmartPi timer action; unused fields stay
 * null.
 */
package com.sylarex.smartPartner.global.been;

import com.gl.ActionInfo;
import com.gl.DeviceInfo;
import com.gl.SmartPiTimerAction;

public class MarcoActionInfo {

    public ActionInfo actionInfo;

    public DeviceInfo deviceInfo;

    //SmartPi定时器动作
    public SmartPiTimerAction timerAction;

}
