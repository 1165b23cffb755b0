// Stand-in for the TOCO push library's init callback (com.ixretro.listener.OnInitListener).
package com.ixretro.listener;

public interface OnInitListener {
    void onInitResult(boolean isSuccess, int ret);
}
