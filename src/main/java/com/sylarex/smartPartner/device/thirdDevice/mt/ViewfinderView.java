/*
 * Drawn over the preview, this view takes the framing rectangle from the CameraManager given to
 * setCameraManager. It paints four translucent bands around that rectangle and a white outline on
 * it, and refresh forces a redraw.
 */
package com.sylarex.smartPartner.device.thirdDevice.mt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import camera.CameraManager;

/** Dims the camera preview outside the framing rectangle and outlines it. */
public final class ViewfinderView extends View {
    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint();
    private CameraManager cameraManager;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Black at 0x60 alpha dims the preview while leaving it visible beneath.
        maskPaint.setColor(0x60000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    public void refresh() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cameraManager == null) {
            return;
        }
        Rect frame = cameraManager.getFramingRect();
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, frame.top, maskPaint);
        // The side bands run to frame.bottom + 1 and the right band starts at right + 1, so the
        // outline's own pixels are never dimmed. For example, frame (10,20)-(110,120) leaves x
        // 10..110 and y 20..120 clear.
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, maskPaint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, maskPaint);
        canvas.drawRect(0, frame.bottom + 1, width, height, maskPaint);
        canvas.drawRect(frame, framePaint);
    }
}
