/*
 * Extends the TUTK Camera and registers itself as its own IOTC listener in the constructor, so
 * each decoded picture reaches receiveFrameData and replaces lastFrame. setSnapshot later
 * compresses that picture to a file and, only when that succeeds, tells the listener set through
 * SetCameraListener. The other library callbacks are accepted and ignored.
 */
package iotc;

import android.content.Context;
import android.graphics.Bitmap;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * One TUTK camera of the home: its name, UID and viewing account. It keeps the last picture it
 * received so that a snapshot can be written, and tells its camera listener when one is done.
 */
public class IotcCamera extends Camera implements IRegisterIOTCListener {

    /** Told when a snapshot has been written. */
    public interface CameraListener {
        void OnSnapshotComplete();
    }

    /**
     * Public, and getUid returns this same field.
     */
    public String uid;
    public String viewAccount;
    public String viewPassword;
    public boolean mEnableDither = true;
    private final String nickname;
    private CameraListener cameraListener;
    /**
     * Volatile, so a reader on a thread other than the frame callback's sees the newest reference;
     * only the latest picture is kept.
     */
    private volatile Bitmap lastFrame;

    public IotcCamera(String nickname, String uid, String viewAccount, String viewPassword) {
        this.nickname = nickname;
        this.uid = uid;
        this.viewAccount = viewAccount;
        this.viewPassword = viewPassword;
        // Registering here is what makes frames arrive; without it lastFrame stays null and every
        // snapshot returns false.
        registerIOTCListener(this);
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setPassword(String password) {
        viewPassword = password;
    }

    public void SetCameraListener(CameraListener listener) {
        cameraListener = listener;
    }

    /** Makes sure the IOTC library is set up before this camera connects. */
    public void prepare() {
        Camera.init();
    }

    public boolean isChannelOnline(int avChannel) {
        return isChannelConnected(avChannel);
    }

    /** Writes the last picture as a JPEG to path; false when no picture has come yet. */
    public boolean setSnapshot(Context context, String path) {
        // A local copy, so a frame that arrives during the write cannot swap the bitmap being
        // compressed.
        Bitmap frame = lastFrame;
        if (frame == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            // JPEG at quality 90; try-with-resources closes the file on every exit.
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // A failed open or write returns false and does not call the listener.
            return false;
        }
        if (cameraListener != null) {
            cameraListener.OnSnapshotComplete();
        }
        return true;
    }

    public Bitmap getLastFrame() {
        return lastFrame;
    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
        lastFrame = bmp;
    }


    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm,
                                 int frameCount, int incompleteFrameCount) {
    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
    }
}
