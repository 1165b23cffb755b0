// Stand-in for the TUTK camera library's Monitor (com.tutk.IOTC.Monitor): a SurfaceView that
// shows the frames of the camera channel attached to it, scaled to fit (or stretched when fixXY
// is set). No frames arrive from the Camera stand-in, so it stays blank.
package com.tutk.IOTC;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class Monitor extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener,
        GestureDetector.OnGestureListener, IRegisterIOTCListener {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final GestureDetector gestures;
    private Camera camera;
    private int avChannel = -1;
    private boolean fixXY;
    private boolean surfaceReady;

    public Monitor(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
        gestures = new GestureDetector(context, this);
        setOnTouchListener(this);
    }

    public void attachCamera(Camera camera, int avChannel) {
        this.camera = camera;
        this.avChannel = avChannel;
        camera.registerIOTCListener(this);
    }

    public void deattachCamera() {
        if (camera != null) {
            camera.unregisterIOTCListener(this);
            camera = null;
        }
        avChannel = -1;
    }

    public void setFixXY(boolean fixXY) {
        this.fixXY = fixXY;
    }

    /** Frames are shown whole; there is no pinch zoom to limit. */
    public void setMaxZoom(float maxZoom) {
    }

    public void enableDither(boolean dither) {
        paint.setDither(dither);
    }

    @Override
    public void receiveFrameData(Camera camera, int sessionChannel, Bitmap bmp) {
        if (camera != this.camera || sessionChannel != avChannel || !surfaceReady || bmp == null) {
            return;
        }
        Canvas canvas = getHolder().lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            canvas.drawColor(Color.BLACK);
            Rect dst;
            if (fixXY) {
                dst = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
            } else {
                float scale = Math.min(canvas.getWidth() / (float) bmp.getWidth(), canvas.getHeight() / (float) bmp.getHeight());
                int w = (int) (bmp.getWidth() * scale);
                int h = (int) (bmp.getHeight() * scale);
                int left = (canvas.getWidth() - w) / 2;
                int top = (canvas.getHeight() - h) / 2;
                dst = new Rect(left, top, left + w, top + h);
            }
            canvas.drawBitmap(bmp, null, dst, paint);
        } finally {
            getHolder().unlockCanvasAndPost(canvas);
        }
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

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
