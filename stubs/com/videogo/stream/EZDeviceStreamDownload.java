// Stand-in for the EZVIZ open SDK's device recording download (com.videogo.stream.
// EZDeviceStreamDownload): it only keeps whether it has been stopped.
package com.videogo.stream;

public class EZDeviceStreamDownload {
    private boolean stopped;

    public void stop() {
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }
}
