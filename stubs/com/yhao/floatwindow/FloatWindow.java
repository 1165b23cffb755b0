// Stand-in for the FloatWindow library (com.yhao.floatwindow.FloatWindow; served on JitPack only,
// not Maven Central): one view shown over other apps in a window of the given size and place
// (x and y as a fraction of the screen), which the user can drag; it reports its state to the
// listener. Filters and desktop showing are kept but not acted on.
package com.yhao.floatwindow;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class FloatWindow {
    private static Window current;

    public static B with(Context context) {
        return new B(context.getApplicationContext());
    }

    public static IFloatWindow get() {
        return current;
    }

    public static void destroy() {
        if (current != null) {
            current.dismiss();
            current = null;
        }
    }

    public static class B {
        final Context context;
        View view;
        int width = WindowManager.LayoutParams.WRAP_CONTENT;
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        float xRatio;
        float yRatio;
        ViewStateListener stateListener;
        PermissionListener permissionListener;

        B(Context context) {
            this.context = context;
        }

        public B setView(View view) { this.view = view; return this; }
        public B setWidth(int width) { this.width = width; return this; }
        public B setHeight(int height) { this.height = height; return this; }
        /**
         * The screen type is ignored, so the x ratio always scales the screen width and the y
         * ratio the screen height. In the library, the screen type chooses which screen side the
         * ratio is taken from.
         */
        public B setX(int screenType, float ratio) { this.xRatio = ratio; return this; }
        public B setY(int screenType, float ratio) { this.yRatio = ratio; return this; }
        /**
         * The move type is ignored, so the window can always be dragged freely and never slides
         * back to an edge. In the library, a fixed move type keeps the window in place.
         */
        public B setMoveType(int moveType, int slideLeftMargin, int slideRightMargin) { return this; }
        public B setMoveStyle(long duration, TimeInterpolator interpolator) { return this; }
        public B setFilter(boolean show, Class<?>... activities) { return this; }
        public B setViewStateListener(ViewStateListener listener) { this.stateListener = listener; return this; }
        public B setPermissionListener(PermissionListener listener) { this.permissionListener = listener; return this; }
        public B setDesktopShow(boolean show) { return this; }

        /**
         * Building again dismisses the window already shown and shows the new one. The library
         * keeps windows by tag and throws when a second window is built under a tag already in
         * use.
         */
        public void build() {
            destroy();
            current = new Window(this);
            current.show();
        }
    }

    private static class Window implements IFloatWindow {
        private final B b;
        private final WindowManager windowManager;
        private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        private boolean showing;
        private boolean added;
        private FloatWindowCallback touchCallback;
        private float downX, downY;
        private int startX, startY;

        Window(B b) {
            this.b = b;
            windowManager = (WindowManager) b.context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = b.context.getResources().getDisplayMetrics();
            params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
            params.format = PixelFormat.RGBA_8888;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.gravity = Gravity.START | Gravity.TOP;
            params.width = b.width;
            params.height = b.height;
            params.x = (int) (metrics.widthPixels * b.xRatio);
            params.y = (int) (metrics.heightPixels * b.yRatio);
            b.view.setOnTouchListener(this::onTouch);
        }

        private boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = params.x;
                    startY = params.y;
                    if (touchCallback != null) {
                        touchCallback.onTouched();
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    params.x = startX + (int) (event.getRawX() - downX);
                    params.y = startY + (int) (event.getRawY() - downY);
                    if (added) {
                        windowManager.updateViewLayout(b.view, params);
                    }
                    if (b.stateListener != null) {
                        b.stateListener.onPositionUpdate(params.x, params.y);
                    }
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public void show() {
            if (!added) {
                try {
                    windowManager.addView(b.view, params);
                    added = true;
                } catch (RuntimeException e) {
                    if (b.permissionListener != null) {
                        b.permissionListener.onFail();
                    }
                    return;
                }
                if (b.permissionListener != null) {
                    b.permissionListener.onSuccess();
                }
            }
            b.view.setVisibility(View.VISIBLE);
            showing = true;
            if (b.stateListener != null) {
                b.stateListener.onShow();
            }
        }

        @Override
        public void hide() {
            b.view.setVisibility(View.INVISIBLE);
            showing = false;
            if (b.stateListener != null) {
                b.stateListener.onHide();
            }
        }

        void dismiss() {
            if (added) {
                windowManager.removeView(b.view);
                added = false;
            }
            showing = false;
            if (b.stateListener != null) {
                b.stateListener.onDismiss();
            }
        }

        @Override
        public boolean isShowing() {
            return showing;
        }

        @Override
        public View getView() {
            return b.view;
        }

        @Override
        public void setTouchCallback(FloatWindowCallback callback) {
            touchCallback = callback;
        }
    }
}
