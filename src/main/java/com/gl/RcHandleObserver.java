/*
 * Every callback leads with a StateType result, then the home and the device. thinkerKeySetResp
 * also echoes the ActionFullType and the key id.
 */
package com.gl;

/**
 * Callbacks of remote-control requests made through RcHandle.
 */
public abstract class RcHandleObserver {
    public abstract void thinkerChannelCtrlResp(StateType state, String homeId, int devId);

    public abstract void thinkerKeyGetResp(StateType state, String homeId, int subDevId);

    public abstract void thinkerKeySetResp(StateType state, String homeId, int subId, ActionFullType type, int keyId);
}
