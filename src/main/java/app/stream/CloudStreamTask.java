/*
 * Stream task for a cloud download; stop() halts the wrapped EZCloudStreamDownload and does
 * nothing if the held object has another type.
 */
package app.stream;

import com.videogo.stream.EZCloudStreamDownload;

public class CloudStreamTask extends StreamTask {
    public CloudStreamTask(EZCloudStreamDownload download, int streamId) {
        super(download, streamId);
    }

    @Override
    public void stop() {
        if (download instanceof EZCloudStreamDownload) {
            ((EZCloudStreamDownload) download).stop();
        }
    }
}
