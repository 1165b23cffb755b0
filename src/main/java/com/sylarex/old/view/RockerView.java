/*
 * Handles touches itself: every down or move clamps the finger's offset to the knob's travel,
 * moves the knob, and reports a direction through report. In state-change mode, report drops
 * repeats by comparing with lastDirection. directionOf turns the offset into an angle and then a
 * sector for the chosen mode. The knob position is shared by onTouchEvent and onDraw, and
 * onSizeChanged centres it before the first draw.
 */
package com.sylarex.old.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Joystick for a camera's pan and tilt: the knob follows the finger inside the pad and the
 * listener hears when a touch begins, then the direction it points to (four ways, turned 45 degrees, or eight ways), once
 * per change in CALL_BACK_MODE_STATE_CHANGE; on release the knob returns to the centre, the
 * listener hears DIRECTION_CENTER and then onFinish().
 */
public class RockerView extends View {

    public enum Direction {
        DIRECTION_LEFT, DIRECTION_RIGHT, DIRECTION_UP, DIRECTION_DOWN,
        DIRECTION_UP_LEFT, DIRECTION_UP_RIGHT, DIRECTION_DOWN_LEFT, DIRECTION_DOWN_RIGHT,
        DIRECTION_CENTER
    }

    public enum DirectionMode {DIRECTION_4_ROTATE_45, DIRECTION_8}

    public enum CallBackMode {CALL_BACK_MODE_MOVE, CALL_BACK_MODE_STATE_CHANGE}

    public interface OnShakeListener {
        void onBegin();

        void direction(Direction direction);

        void onFinish();
    }

    private final Paint padPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float knobX;
    private float knobY;
    /**
     * The default mode reports on every move event, even when the direction has not changed.
     */
    private CallBackMode callBackMode = CallBackMode.CALL_BACK_MODE_MOVE;
    private DirectionMode directionMode = DirectionMode.DIRECTION_8;
    private OnShakeListener listener;
    /**
     * Persists across gestures: after a release it is DIRECTION_CENTER, so in state-change mode a
     * new touch that starts near the centre reports nothing until it leaves the dead zone.
     */
    private Direction lastDirection = Direction.DIRECTION_CENTER;

    public RockerView(Context context) {
        this(context, null);
    }

    public RockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        padPaint.setColor(Color.argb(0x55, 0x88, 0x88, 0x88));
        knobPaint.setColor(Color.WHITE);
    }

    public void setCallBackMode(CallBackMode mode) {
        callBackMode = mode;
    }

    public void setOnShakeListener(DirectionMode mode, OnShakeListener listener) {
        directionMode = mode;
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        knobX = w / 2f;
        knobY = h / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        // onBegin runs before the first direction of the same down event, so listeners see begin,
        // then directions, then finish.
        if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
            listener.onBegin();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getX() - cx;
                float dy = event.getY() - cy;
                float dist = (float) Math.hypot(dx, dy);
                // Travel is limited to 60 percent of the pad radius: with radius 100, a finger 150
                // px to the right is drawn at 60 px, which keeps the knob (radius 35) inside the
                // pad.
                float limit = radius * 0.6f;
                if (dist > limit) {
                    dx = dx * limit / dist;
                    dy = dy * limit / dist;
                }
                knobX = cx + dx;
                knobY = cy + dy;
                invalidate();
                // The dead zone uses the unclamped distance: anything within 20 percent of the
                // radius counts as centre.
                report(dist < radius * 0.2f ? Direction.DIRECTION_CENTER : directionOf(dx, dy));
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                knobX = cx;
                knobY = cy;
                invalidate();
                report(Direction.DIRECTION_CENTER);
                if (listener != null) {
                    listener.onFinish();
                }
                return true;
            default:
                // Returns true for every action, so the view keeps receiving the rest of the
                // gesture.
                return true;
        }
    }

    private void report(Direction direction) {
        if (listener == null) {
            return;
        }
        // Only state-change mode filters repeats; lastDirection is updated in both modes.
        if (callBackMode == CallBackMode.CALL_BACK_MODE_STATE_CHANGE && direction == lastDirection) {
            return;
        }
        lastDirection = direction;
        listener.direction(direction);
    }

    /** The direction of a knob offset (screen y grows downwards). */
    Direction directionOf(float dx, float dy) {
        // y is negated to turn screen coordinates into maths angles, so up is 90 degrees; atan2
        // gives -180..180, which is shifted to 0..360.
        double angle = Math.toDegrees(Math.atan2(-dy, dx));
        if (angle < 0) {
            angle += 360;
        }
        // Four sectors centred on the axes: e.g. 100 degrees is up and 300 is down, while 315
        // round to 45 falls through to right.
        if (directionMode == DirectionMode.DIRECTION_4_ROTATE_45) {
            if (angle >= 45 && angle < 135) {
                return Direction.DIRECTION_UP;
            } else if (angle >= 135 && angle < 225) {
                return Direction.DIRECTION_LEFT;
            } else if (angle >= 225 && angle < 315) {
                return Direction.DIRECTION_DOWN;
            }
            return Direction.DIRECTION_RIGHT;
        }
        Direction[] eight = {Direction.DIRECTION_RIGHT, Direction.DIRECTION_UP_RIGHT, Direction.DIRECTION_UP,
                Direction.DIRECTION_UP_LEFT, Direction.DIRECTION_LEFT, Direction.DIRECTION_DOWN_LEFT,
                Direction.DIRECTION_DOWN, Direction.DIRECTION_DOWN_RIGHT};
        // Adding 22.5 centres each 45-degree sector on its direction: 30 degrees gives 52.5 / 45 =
        // 1, up-right; 350 gives 372.5 % 360 = 12.5, index 0, right.
        return eight[(int) (((angle + 22.5) % 360) / 45)];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, radius, padPaint);
        // The knob is drawn at 35 percent of the pad radius, at the last touch position.
        canvas.drawCircle(knobX, knobY, radius * 0.35f, knobPaint);
    }
}
