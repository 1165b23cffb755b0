// Stand-in for the FloatWindow library's overlay permission listener
// (com.yhao.floatwindow.PermissionListener).
package com.yhao.floatwindow;

public interface PermissionListener {
    void onSuccess();

    void onFail();
}
