/*
 * Stream task for a device download; stop() halts the wrapped EZDeviceStreamDownload and does
 * nothing if the held object has another type.
 */
package app.stream;

import com.videogo.stream.EZDeviceStreamDownload;

public class DeviceStreamTask extends StreamTask {

    public DeviceStreamTask(EZDeviceStreamDownload download, int streamId) {
        super(download, streamId);
    }

    @Override
    public void stop() {
        if (download instanceof EZDeviceStreamDownload) {
            ((EZDeviceStreamDownload) download).stop();
        }
    }
}
