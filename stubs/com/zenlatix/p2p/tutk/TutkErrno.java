// Stand-in for the HeyCamera SDK's TUTK error printer (com.zenlatix.p2p.tutk.TutkErrno): logs a
// TUTK error code with its meaning where known.
package com.zenlatix.p2p.tutk;

import com.zenlatix.common.HHLog;

public class TutkErrno {
    public static void PriErrInfo(int err) {
        String text;
        switch (err) {
            case -90: text = "device offline"; break;
            case -20009: text = "wrong account or password"; break;
            case -20010: text = "invalid session"; break;
            case -20015: text = "session closed by remote"; break;
            case -20016: text = "remote timeout"; break;
            default: text = "error"; break;
        }
        HHLog.e("TUTK " + err + ": " + text);
    }
}
