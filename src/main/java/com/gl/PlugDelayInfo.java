/*
 * Delay setting for one plug, keyed by mPlugId: an enable flag, an int delay and the plug state
 * after the delay. The same type is the request to plugDelayAct and each entry of the list in its
 * reply.
 */
package com.gl;

import java.io.Serializable;

public final class PlugDelayInfo implements Serializable {
    public byte mPlugId;
    public boolean mPlugDelayOnOff;
    public int mPlugDelay;
    public boolean mPlugStateAfterDelay;

    public PlugDelayInfo(byte plugId, boolean plugDelayOnOff, int plugDelay, boolean plugStateAfterDelay) {
        this.mPlugId = plugId;
        this.mPlugDelayOnOff = plugDelayOnOff;
        this.mPlugDelay = plugDelay;
        this.mPlugStateAfterDelay = plugStateAfterDelay;
    }
}
