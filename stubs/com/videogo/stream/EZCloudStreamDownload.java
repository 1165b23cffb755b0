// Stand-in for the EZVIZ open SDK's cloud recording download (com.videogo.stream.
// EZCloudStreamDownload): it only keeps whether it has been stopped.
package com.videogo.stream;

public class EZCloudStreamDownload {
    private boolean stopped;

    public void stop() {
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }
}
