/*
 * Receives MT air-switch results and discovery: control and state callbacks carry a StateType with
 * the mts and sn strings. The state-change notice has only the sn. Discovery reports a MAC with an
 * int IP, the Wi-Fi list arrives as one string, and network setup answers with a byte error code.
 */
package com.gl;

import java.util.ArrayList;

/**
 * Callbacks of MT air-switch requests and discovery made through MTHandle.
 */
public abstract class MTHandleObserver {
    public abstract void fromServerMTSCtrl(StateType state, String mts, String sn);

    public abstract void fromServerMTSGetState(StateType state, String mts, String sn, ArrayList<MTSStateInfo> info);

    /**
     * Only the sn arrives, with no StateType or state list.
     */
    public abstract void fromServerMTSStateChange(String sn);

    public abstract void fromServerMacCheckSN(StateType state, String sn, int type);

    public abstract void onDiscoverMTS(String mac, int ip);

    public abstract void onGetWifiList(String ssidList);

    public abstract void onSetNetworkInfo(byte errorCode);
}
