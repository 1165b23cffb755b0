// Stand-in for TUTK's session info record (com.tutk.IOTC.St_SInfo): the connection mode
// (0 P2P, other relay) that IOTC_Session_Check fills in.
package com.tutk.IOTC;

public class St_SInfo {
    public byte Mode;
}
