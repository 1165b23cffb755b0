// Stand-in for the FloatWindow library's window handle (com.yhao.floatwindow.IFloatWindow), with
// the app fork's touch callback.
package com.yhao.floatwindow;

import android.view.View;

public interface IFloatWindow {
    void show();

    void hide();

    boolean isShowing();

    View getView();

    void setTouchCallback(FloatWindowCallback callback);
}
