/*
 * Bundles a security mode with the list of SecurityDevInfo devices it covers and the list of
 * ActionInfo actions it holds. SecurityHandle.modeInfoSetRequest takes one of these, and
 * SecurityHandleObserver.modeInfoResponse delivers one. The constructor stores the list references
 * without copying, so later edits to the caller's lists show up here.
 */
package com.gl;

import java.io.Serializable;
import java.util.ArrayList;

/** security mode info:modeId/devices/actions */
public final class SecurityModeInfo implements Serializable {
    public SecurityModeType mMode;
    public ArrayList<SecurityDevInfo> mDevices;
    public ArrayList<ActionInfo> mActions;

    public SecurityModeInfo(
            SecurityModeType Mode,
            ArrayList<SecurityDevInfo> Devices,
            ArrayList<ActionInfo> Actions) {
        this.mMode = Mode;
        this.mDevices = Devices;
        this.mActions = Actions;
    }

    public ArrayList<ActionInfo> getActions() {
        return mActions;
    }

    public ArrayList<SecurityDevInfo> getDevices() {
        return mDevices;
    }

    public SecurityModeType getMode() {
        return mMode;
    }
    @Override
    public String toString() {
        // The lists print through ArrayList.toString, which calls toString on each element, so
        // devices appear in SecurityDevInfo's own format.
        return "SecurityModeInfo" + "{"
            + "mMode=" + mMode
            + ",mDevices=" + mDevices
            + ",mActions=" + mActions
            + "}";
    }
}
