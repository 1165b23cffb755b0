/*
 * Owns one Camera and its preview state, with every stateful method synchronized on this object.
 * open starts the preview on a surface. requestPreviewFrame posts one frame at a time to a
 * handler. close stops and releases the camera. The framing rectangle is computed lazily from the
 * screen size and an optional requested size, then cached until the size changes or the camera
 * closes. buildLuminanceSource wraps a raw frame for ZXing.
 */
package camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * The back camera for a barcode scanner: shows the preview on a surface, hands single preview
 * frames to a decode handler, and knows the framing rectangle the user aims the code into.
 */
@SuppressWarnings("deprecation")
public class CameraManager {
    private final Context context;
    private Camera camera;
    private boolean previewing;
    private Rect framingRect;
    private int requestedWidth;
    private int requestedHeight;

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized void open(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open() with no id opens the first back-facing camera and returns null if
            // there is none.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera to open");
            }
        }
        // If the camera is already open, calling open again only reattaches the surface and
        // restarts the preview.
        camera.setPreviewDisplay(holder);
        camera.startPreview();
        previewing = true;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void close() {
        if (camera != null) {
            // The preview is stopped only if it was started. Clearing framingRect below makes the
            // next getFramingRect recompute.
            if (previewing) {
                camera.stopPreview();
                previewing = false;
            }
            camera.release();
            camera = null;
        }
        framingRect = null;
    }

    /** Asks for a framing rectangle of this size, in screen pixels, centred. */
    public synchronized void setFramingSize(int width, int height) {
        requestedWidth = width;
        requestedHeight = height;
        // A width or height of zero or less means the default is used for that side.
        framingRect = null;
    }

    /** Where the code must be, in screen pixels: the requested size, or a centred square. */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            Point screen = new Point(metrics.widthPixels, metrics.heightPixels);
            // For example, on a 1080×1920 screen with nothing requested: width 675 (1080×5/8),
            // height 675, left 202, top 622. A requested size larger than the screen is clamped to
            // the screen.
            int width = requestedWidth > 0 ? Math.min(requestedWidth, screen.x) : screen.x * 5 / 8;
            // With no requested height the rectangle is a square of the width, even when the width
            // was requested.
            int height = requestedHeight > 0 ? Math.min(requestedHeight, screen.y) : width;
            int left = (screen.x - width) / 2;
            int top = (screen.y - height) / 2;
            framingRect = new Rect(left, top, left + width, top + height);
        }
        return framingRect;
    }

    /** The next preview frame goes to handler as message what (arg1 width, arg2 height, obj data). */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            // The callback is one-shot, so each call delivers a single frame. The caller must
            // request again for the next one. The size is read from the camera's parameters at
            // delivery time.
            camera.setOneShotPreviewCallback((data, cam) -> {
                Camera.Size size = cam.getParameters().getPreviewSize();
                handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
            });
        }
    }

    /** A luminance source over the whole preview frame. */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // The source covers the whole frame in preview coordinates with no crop to framingRect,
        // and false means no horizontal flip.
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }
}
