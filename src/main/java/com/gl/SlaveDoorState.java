/*
 * Serializable snapshot of two paired values, battery and state, for V1 and for V2, stored as
 * plain ints with no range check. Getters and toString return the fields as they currently are.
 */
package com.gl;

import java.io.Serializable;

public final class SlaveDoorState implements Serializable {
    public int mV1Battery;
    public int mV1State;
    public int mV2Battery;
    public int mV2State;

    /**
     * Arguments are stored in order: V1 battery and state, then V2 battery and state.
     */
    public SlaveDoorState(
            int v1Battery,
            int v1State,
            int v2Battery,
            int v2State) {
        this.mV1Battery = v1Battery;
        this.mV1State = v1State;
        this.mV2Battery = v2Battery;
        this.mV2State = v2State;
    }

    public int getV1Battery() {
        return mV1Battery;
    }

    public int getV1State() {
        return mV1State;
    }

    public int getV2Battery() {
        return mV2Battery;
    }

    public int getV2State() {
        return mV2State;
    }

    @Override
    public String toString() {
        return "SlaveDoorState{" +
                "mV1Battery=" + mV1Battery +
                ",mV1State=" + mV1State +
                ",mV2Battery=" + mV2Battery +
                ",mV2State=" + mV2State +
                "}";
    }
}
