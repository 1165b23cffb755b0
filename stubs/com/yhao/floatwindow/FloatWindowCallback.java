// Stand-in for the app's FloatWindow fork's touch callback: told when the floating window is
// touched.
package com.yhao.floatwindow;

public interface FloatWindowCallback {
    void onTouched();
}
