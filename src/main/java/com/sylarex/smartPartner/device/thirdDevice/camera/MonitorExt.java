/*
 * Extends the IOTC Monitor view so a listener can see touches and incoming frames can be paused.
 * onTouch passes each event to the registered MonitorTouchListener first and still returns the
 * base class result. receiveFrameData forwards frames only while visible is true, which is the
 * default.
 */
package com.sylarex.smartPartner.device.thirdDevice.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.Monitor;

public class MonitorExt extends Monitor {
    /**
     * Public and also set through setMonitorTouch. When it is null, touches go only to the base
     * Monitor.
     */
    public MonitorTouchListener touchListener;

    private boolean visible = true;

    public MonitorExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return super.onDown(e);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (touchListener != null) {
            touchListener.handleTouch(v, event);
        }
        return super.onTouch(v, event);
    }

    @Override
    public void receiveFrameData(Camera camera, int sessionChannel, Bitmap bmp) {
        if (visible) {
            super.receiveFrameData(camera, sessionChannel, bmp);
        }
    }

    public void setIsvisible(boolean visible) {
        this.visible = visible;
    }

    public void setMonitorTouch(MonitorTouchListener monitorTouch) {
        touchListener = monitorTouch;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.surfaceChanged(holder, format, width, height);
    }

    public interface MonitorTouchListener {
        public void handleTouch(View v, MotionEvent event);
    }
}
