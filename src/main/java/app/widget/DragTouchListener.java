/*
 * Lets a touched view be dragged within the size of the view given at construction, then fixes the
 * dropped position with FrameLayout margins. ACTION_DOWN records the pointer and the bounds,
 * ACTION_MOVE shifts and clamps the view by the raw-coordinate change, and ACTION_UP turns the
 * final position into layout params.
 */
package app.widget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DragTouchListener implements View.OnTouchListener {

    /**
     * Only this view's width and height are used, as the clamp bounds; the view passed to onTouch
     * is the one that moves.
     */
    private final View view ;

    public DragTouchListener(View view) {
        this.view = view;
    }

    private boolean dragged;
    private int lastRawX, lastRawY;
    private int parentWidth,parentHeight;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                dragged = false;
                // 记住上次的位置
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                // 记住父控件的尺寸
                parentWidth = this.view.getWidth();
                parentHeight = this.view.getHeight();
                break;

            case MotionEvent.ACTION_MOVE:
                int dx = (int) event.getRawX() - lastRawX;
                int dy = (int) event.getRawY() - lastRawY;
                // 移动距离太小时不算拖动
                if (Math.abs(dx) < 6 && Math.abs(dy) < 6) {
                    break;
                }
                dragged = true;
                int l = view.getLeft() + dx;
                int b = view.getBottom() + dy;
                int r = view.getRight() + dx;
                int t = view.getTop() + dy;
                // 如果超出父控件边界 则重设位置
                if (l < 0) {
                    l = 0;
                    r = view.getWidth();
                }
                if (t < 0) {
                    t = 0;
                    b = view.getHeight();
                }
                if (r > parentWidth) {
                    r = parentWidth;
                    l = r - view.getWidth();
                }
                if (b > parentHeight) {
                    b = parentHeight;
                    t = b - view.getHeight();
                }
                // 在父控件中重新定位视图
                view.layout(l, t, r, b);

                // 记住上次的位置
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                view.postInvalidate();

                break;
            case MotionEvent.ACTION_UP:
                // 拖动结束后用边距固定控件的位置
                if (dragged) {
                    // A position set only by layout() is lost at the next layout pass, so it is
                    // stored as left and top margins in FrameLayout params.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            view.getWidth(), view.getHeight());
                    params.leftMargin = view.getLeft();
                    params.topMargin = view.getTop();
                    params.setMargins(view.getLeft(),
                            view.getTop(), 0, 0);
                    view.setLayoutParams(params);

                    view.setPressed(false);
                }
                break;
            default:
                break;
        }
        // Once a drag has started, returning true consumes the gesture, so no click fires after
        // the drag; before that, touches pass through.
        return dragged;
    }
}
