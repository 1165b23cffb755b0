/*
 * A custom view that stretches one of two drawables over its whole area, showing the pressed one
 * while a touch that began inside it has not jumped. In edit state, dragging the square in its
 * bottom-right corner resizes it. The first measure pass fixes the size, either from the default
 * size or from viewRect. After that, the size changes only through touch moves, and onDraw reads
 * the size and pressed flag that onTouchEvent updates.
 */
package com.sylarex.old.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.sylarex.smartPartner.global.been.FunctionKeyType;
import com.gl.KeyType;

@SuppressLint("ViewConstructor")
public class GYRoundShapeButton extends BaseView {
    private final Rect moveRectRB = new Rect();
    private int imgW = 0, imgH = 0;
    private float mLastMotionX;
    private float mLastMotionY;
    private float mLastRawX;
    private float mLastRawY;
    private Drawable upDrawable, downDrawable;
    private boolean isPlayDown = false, canClick;
    private Rect playRect;
    private boolean isFirst, canMoveRB;
    private int viewWidth, viewHeight;

    /**
     * This constructor leaves canClick at its default false, so every touch is consumed without
     * any state change.
     */
    public GYRoundShapeButton(Context context, AttributeSet attrs) {
        super(context);
        isFirst = true;
    }

    /**
     * The edges are inclusive, and the casts truncate toward zero, so x = -0.5 becomes 0 and
     * counts as inside when left is 0.
     */
    public boolean isInRect(float x, float y, Rect r) {
        return ((int) x >= r.left && (int) y >= r.top && (int) x <= r.right && (int) y <= r.bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!isPlayDown) {
            upDrawable.setBounds(0, 0, viewWidth, viewHeight);
            upDrawable.draw(canvas);
        } else {
            downDrawable.setBounds(0, 0, viewWidth, viewHeight);
            downDrawable.draw(canvas);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isFirst) {
            viewWidth = defaultWidth;
            viewHeight = defaultHeight;
            // A viewRect with a positive right or bottom overrides the default size with its own
            // width and height.
            if (viewRect.right > 0 || viewRect.bottom > 0) {
                viewWidth = viewRect.right - viewRect.left;
                viewHeight = viewRect.bottom - viewRect.top;

            }
            // The handle is a barSize square in the bottom-right corner: a 200 by 100 view with
            // barSize 30 gives the handle (170, 70, 200, 100).
            moveRectRB.left = viewWidth - barSize;
            moveRectRB.top = viewHeight - barSize;
            moveRectRB.right = moveRectRB.left + barSize;
            moveRectRB.bottom = moveRectRB.top + barSize;
            setMeasuredDimension(viewWidth, viewHeight);
            isFirst = false;
            playRect = new Rect(0, 0, viewWidth, viewHeight);
        } else {
            // Later passes ignore the parent's spec and report the stored size, which touch moves
            // may have changed.
            setMeasuredDimension(viewWidth, viewHeight);
        }
        // playRect is reset to the current size on every pass, so the press area follows a resize.
        playRect.left = 0;
        playRect.top = 0;
        playRect.right = viewWidth;
        playRect.bottom = viewHeight;

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canClick) {
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        float rawX = event.getRawX();
        float rawY = event.getRawY();

        switch (event.getAction()) {
            // The corner handle can be grabbed only in edit state, while pressing anywhere in the
            // view sets the pressed look.
            case MotionEvent.ACTION_DOWN:
                if (!isEditState) {
                    new Thread() {
                        @Override
                        public void run() {
                        }
                    }.start();
                }
                if (isEditState) {
                    if (isInRect(x, y, moveRectRB)) {
                        canMoveRB = true;
                    }
                }
                if (isInRect(x, y, playRect)) {
                    isPlayDown = true;
                }
                mLastMotionX = x;
                mLastMotionY = y;
                mLastRawX = rawX;
                mLastRawY = rawY;
                break;
            case MotionEvent.ACTION_UP: {
                isPlayDown = false;

                if (isEditState) {
                    canMoveRB = false;
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // The check uses the previous event's raw position, not the down point, so only a
                // jump over 40 pixels between two events cancels the press, while a slow drag
                // keeps it.
                if (Math.abs(mLastRawX - rawX) > 40) {
                    isPlayDown = false;
                }
                if (Math.abs(mLastRawY - rawY) > 40) {
                    isPlayDown = false;
                }
                mLastRawX = rawX;
                mLastRawY = rawY;
                // 编辑模式下拖动右下角调整大小
                if (isEditState && canMoveRB) {
                    // The delta since the last handled move is in view-local coordinates: a move
                    // from x 150 to 160 widens the view by 10.
                    imgW = (int) (x - mLastMotionX);
                    imgH = (int) (y - mLastMotionY);
                    viewWidth += imgW;
                    viewHeight += imgH;
                    // The clamps keep the view from shrinking below the handle's size.
                    if (viewWidth <= barSize) {
                        viewWidth = barSize;
                    }
                    if (viewHeight <= barSize) {
                        viewHeight = barSize;
                    }
                    moveRectRB.left = viewWidth - barSize;
                    moveRectRB.top = viewHeight - barSize;
                    moveRectRB.right = moveRectRB.left + barSize;
                    moveRectRB.bottom = moveRectRB.top + barSize;
                    // The last position is updated only while resizing, so each delta counts from
                    // the previous resize step.
                    mLastMotionX = x;
                    mLastMotionY = y;

                }
            }

            break;

        }
        // A redraw is posted for every event handled here.
        postInvalidate();
        return super.onTouchEvent(event);
    }

    @Override
    public void refreshBackground() {
        // It redraws only when the pressed look actually changes.
        if (isPlayDown) {
            isPlayDown = false;
            invalidate();
        }
    }

    public void setVibrate(boolean isVibrate) {
        feelVibrate = isVibrate;

    }

    public GYRoundShapeButton(Context context, boolean canClick, int bar, KeyType type) {
        super(context);
        this.canClick = canClick;
        barSize = bar;
        // viewId is the creation time in milliseconds as a decimal string.
        viewId = Long.toString(System.currentTimeMillis());
        isFirst = true;
        canMoveRB = false;
    }

    public GYRoundShapeButton(Context context, boolean canClick, int bar, FunctionKeyType type) {
        super(context);
        this.canClick = canClick;
        barSize = bar;
        context.getResources();

        switch (type) {
            default:
                break;
        }

        viewId = Long.toString(System.currentTimeMillis());
        isFirst = true;
        canMoveRB = false;
    }
}
