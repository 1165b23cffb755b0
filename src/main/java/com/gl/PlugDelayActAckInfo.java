/*
 * Reply to PlugHandle.plugDelayAct, delivered through onPlugDelayResponse. It carries the
 * PlugDelayAction that was asked for, check or set, and a list of per-plug PlugDelayInfo entries.
 */
package com.gl;

import java.io.Serializable;
import java.util.ArrayList;

public final class PlugDelayActAckInfo implements Serializable {
    public PlugDelayAction mPlugAction;
    public ArrayList<PlugDelayInfo> mPlugAllState;

    public PlugDelayActAckInfo(PlugDelayAction plugAction, ArrayList<PlugDelayInfo> plugAllState) {
        this.mPlugAction = plugAction;
        this.mPlugAllState = plugAllState;
    }
}
