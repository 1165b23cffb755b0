/*
 * Process-wide singleton handler that wraps CameraHandler and filters its message stream.
 * getInstance creates it once from the application and sets CameraController as its listener.
 * setup stores the camera and mode alongside the parent's setup. handleMessage drops everything
 * while inactive. In mode 0 with auto reconnect, a disconnected state first asks the controller to
 * connect and stream again, and then the parent handles the message as usual.
 */
package monitor;

import android.app.Application;
import android.os.Message;
import android.widget.ProgressBar;

import com.sylarex.smartPartner.device.thirdDevice.camera.MonitorExt;
import com.tutk.IOTC.Camera;

import app.camera.handler.CameraHandler;
import app.home.CameraController;
import iotc.IotcCamera;

/**
 * The one CameraHandler the live views share: set up for the screen in front (see setup), it acts
 * on camera messages until released (setActive turns that back on), and with auto reconnect it
 * connects a TUTK camera again when its session drops.
 */
public class MonitorViewManager extends CameraHandler {
    private static MonitorViewManager instance;
    private final CameraController controller;
    private boolean active = true;
    private boolean autoReconnect;
    private IotcCamera camera;
    private int mode;

    private MonitorViewManager(Application application) {
        super(application);
        controller = CameraController.getInstance(application);
        setListener(controller);
    }

    /**
     * Synchronized so two threads cannot each create an instance; later calls return the existing
     * one and ignore their argument.
     */
    public static synchronized MonitorViewManager getInstance(Application application) {
        if (instance == null) {
            instance = new MonitorViewManager(application);
        }
        return instance;
    }

    @Override
    public void setup(IotcCamera camera, MonitorExt monitor, int mode, ProgressBar progressBar) {
        super.setup(camera, monitor, mode, progressBar);
        this.camera = camera;
        this.mode = mode;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    /** Stops acting on messages and forgets the screen's views. */
    public void release() {
        // Both flags are cleared before queued messages are dropped, so nothing pending or
        // arriving later can trigger a reconnect.
        active = false;
        autoReconnect = false;
        removeCallbacksAndMessages(null);
        // Going through the overridden setup with nulls also clears the stored camera, so the
        // camera check in handleMessage blocks reconnecting until a new setup.
        setup(null, null, mode, null);
    }

    @Override
    public void handleMessage(Message msg) {
        if (!active) {
            return;
        }
        // Only mode 0 reconnects, and the disconnect message still reaches the parent afterwards.
        if (autoReconnect && mode == 0 && camera != null && msg.what == Camera.CONNECTION_STATE_DISCONNECTED) {
            controller.connectAndStartStream(camera);
        }
        super.handleMessage(msg);
    }
}
