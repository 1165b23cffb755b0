// Stand-in for the HeyCamera SDK's IOTC session watcher (com.zenlatix.p2p.tutk.SessionStatusCB):
// told the session id and error code when a session drops.
package com.zenlatix.p2p.tutk;

public interface SessionStatusCB {
    void sessionStatusCB(int nIOTCSessionID, int nErrno);
}
