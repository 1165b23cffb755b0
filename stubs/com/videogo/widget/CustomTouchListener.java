// Stand-in for the EZVIZ open SDK's player gestures (com.videogo.widget.CustomTouchListener):
// turns touches on the video into taps, double taps, drags (direction 0 left, 1 right, 2 up,
// 3 down) and pinch zooms, the zoom reported with the zoomed region inside the whole one.
package com.videogo.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public abstract class CustomTouchListener implements View.OnTouchListener {
    public static final int ACTION_DRAG = 1;
    public static final int ACTION_ZOOM = 2;

    private float maxScale = 1f;
    private final CustomRect original = new CustomRect();
    private float scale = 1f;
    private int lastAction;
    private GestureDetector gestures;
    private ScaleGestureDetector scaler;

    public abstract boolean canZoom(float scale);

    public abstract boolean canDrag(int direction);

    public abstract void onSingleClick();

    public abstract void onDoubleClick(View v, MotionEvent event);

    public abstract void onZoom(float scale);

    public abstract void onZoomChange(float scale, CustomRect oRect, CustomRect curRect);

    public abstract void onDrag(int direction, float xRate, float yRate);

    public abstract void onEnd(int type);

    public void setSacaleRect(float maxScale, int left, int top, int right, int bottom) {
        this.maxScale = maxScale;
        original.setValue(left, top, right, bottom);
    }

    private void ensureDetectors(final View v) {
        if (gestures != null) {
            return;
        }
        gestures = new GestureDetector(v.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onSingleClick();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                onDoubleClick(v, e);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                int direction = Math.abs(dx) > Math.abs(dy) ? (dx > 0 ? 0 : 1) : (dy > 0 ? 2 : 3);
                if (canDrag(direction)) {
                    lastAction = ACTION_DRAG;
                    onDrag(direction, dx / Math.max(1f, original.getWidth()), dy / Math.max(1f, original.getHeight()));
                }
                return true;
            }
        });
        scaler = new ScaleGestureDetector(v.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float next = Math.max(1f, Math.min(maxScale, scale * detector.getScaleFactor()));
                if (!canZoom(next)) {
                    return false;
                }
                scale = next;
                lastAction = ACTION_ZOOM;
                onZoom(scale);
                float w = original.getWidth() / scale;
                float h = original.getHeight() / scale;
                float left = Math.max(original.getLeft(), Math.min(detector.getFocusX() - w / 2, original.getRight() - w));
                float top = Math.max(original.getTop(), Math.min(detector.getFocusY() - h / 2, original.getBottom() - h));
                onZoomChange(scale, original, new CustomRect(left, top, left + w, top + h));
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ensureDetectors(v);
        scaler.onTouchEvent(event);
        if (!scaler.isInProgress()) {
            gestures.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            if (lastAction != 0) {
                onEnd(lastAction);
                lastAction = 0;
            }
        }
        return true;
    }
}
