// Stand-in for the FloatWindow library's state listener (com.yhao.floatwindow.ViewStateListener;
// the library is served on JitPack only, not Maven Central).
package com.yhao.floatwindow;

public interface ViewStateListener {
    void onPositionUpdate(int x, int y);

    void onShow();

    void onHide();

    void onDismiss();

    void onMoveAnimStart();

    void onMoveAnimEnd();

    void onBackToDesktop();
}
