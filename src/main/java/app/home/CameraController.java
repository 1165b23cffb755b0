/*
 * Process-wide singleton, created lazily with double-checked locking on the volatile instance,
 * that wraps IotcCamera calls for live view on channel 0. A screen first connects and starts the
 * channel, then attaches a MonitorExt and starts the show. Stopping runs in reverse: detach, stop
 * the show, then stop the channel and disconnect. The Handler is shared mutable state: each screen
 * sets it, so the last setter wins.
 */
package app.home;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.provider.MediaStore;

import com.sylarex.smartPartner.device.thirdDevice.camera.GridViewGalleryActivity;
import com.sylarex.smartPartner.device.thirdDevice.camera.MonitorExt;

import iotc.IotcCamera;

/**
 * Drives the TUTK cameras for the live views: connecting, showing a camera's channel 0 on a
 * monitor and stopping it, snapshots into the phone's gallery, and the folder of in-app snapshots.
 * The handler set here is the one the screens' camera listeners report to.
 */
public class CameraController {
    private static volatile CameraController instance;
    private final Context context;
    private Handler handler;

    private CameraController(Application application) {
        // Keeps the application context, so the singleton holds no screen alive.
        context = application.getApplicationContext();
    }

    public static CameraController getInstance(Application application) {
        // The first caller's application builds the instance; later arguments are ignored.
        if (instance == null) {
            synchronized (CameraController.class) {
                if (instance == null) {
                    instance = new CameraController(application);
                }
            }
        }
        return instance;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public Handler getHandler() {
        return handler;
    }

    /** Opens the session and channel 0; the handler starts the picture once it is connected. */
    public void connectAndStartStream(IotcCamera camera) {
        camera.connect(camera.uid);
        // Channel 0 is started with the camera's own view account and password right after the
        // connect request.
        camera.start(0, camera.viewAccount, camera.viewPassword);
    }

    public void startPlayback(MonitorExt monitor, IotcCamera camera) {
        monitor.attachCamera(camera, 0);
        camera.startShow(0, true, true, false);
    }

    public void stopPlayback(MonitorExt monitor, IotcCamera camera) {
        // Each step checks for null, so this can run for a screen that never attached a camera.
        if (monitor != null) {
            monitor.deattachCamera();
        }
        if (camera != null) {
            camera.stopShow(0);
        }
    }

    public void stopPlaybackAndDisconnect(MonitorExt monitor, IotcCamera camera) {
        // Playback stops before the channel and session close, reversing the start order.
        stopPlayback(monitor, camera);
        if (camera != null) {
            camera.stop(0);
            camera.disconnect();
        }
    }

    /** Puts the camera's last picture into the phone's gallery; nothing when there is none. */
    public boolean takeSnapshot(IotcCamera camera, Context context) {
        Bitmap frame = camera.getLastFrame();
        if (frame == null) {
            return false;
        }
        // The title combines the UID with the current time in milliseconds, so repeated snapshots
        // get distinct titles.
        String title = camera.uid + "_" + System.currentTimeMillis();
        // insertImage returns null when the insert fails, which becomes false here.
        return MediaStore.Images.Media.insertImage(context.getContentResolver(), frame, title, camera.getNickname()) != null;
    }

    public static String snapshotFolder(Context context, String uid) {
        // In-app snapshots live under the app's external files directory, in one folder per UID
        // such as .../Snapshot/<uid>.
        return context.getExternalFilesDir(null).getAbsolutePath() + "/Snapshot/" + uid;
    }

    /** Shows the in-app snapshots of the camera with this UID. */
    public static void openSnapshotGallery(String uid, Context context) {
        Intent intent = new Intent(context, GridViewGalleryActivity.class);
        intent.putExtra("images_path", snapshotFolder(context, uid));
        context.startActivity(intent);
    }
}
