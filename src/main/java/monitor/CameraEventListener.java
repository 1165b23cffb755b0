/*
 * Adapts the TUTK callback interfaces to one Handler. Session results become empty messages whose
 * what is the result code, and channel results do the same except when the channel is connected.
 * Frame statistics that report frames produce MSG_FRAMES_ARRIVING. Frame data, IO control data and
 * snapshot callbacks are ignored. The receiving screen handles the messages on whatever thread the
 * handler is bound to.
 */
package monitor;

import android.graphics.Bitmap;
import android.os.Handler;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

import iotc.IotcCamera;

/**
 * Passes a TUTK camera's events to a screen's handler as messages: the session's connection state
 * (msg.what is the state: 1 connecting, 2 connected, 3 disconnected, 4 unknown device, 5 wrong
 * password, 6 timeout, 8 failed), a channel's failure state, and 98 once pictures arrive.
 */
public class CameraEventListener implements IRegisterIOTCListener, IotcCamera.CameraListener {
    /**
     * Lies outside the listed state codes 1 to 8, so it cannot be mistaken for a connection state
     * in the same message stream.
     */
    public static final int MSG_FRAMES_ARRIVING = 98;

    private final Handler handler;

    public CameraEventListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
        handler.sendEmptyMessage(resultCode);
    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
        // A connected channel was already announced by its session.
        if (resultCode != Camera.CONNECTION_STATE_CONNECTED) {
            handler.sendEmptyMessage(resultCode);
        }
    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm,
                                 int frameCount, int incompleteFrameCount) {
        // Each stats report with a nonzero frame count sends the message again, so the handler can
        // receive it many times.
        if (frameCount > 0) {
            handler.sendEmptyMessage(MSG_FRAMES_ARRIVING);
        }
    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
    }


    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
    }

    @Override
    public void OnSnapshotComplete() {
    }
}
