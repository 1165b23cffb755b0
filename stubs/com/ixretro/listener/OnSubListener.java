// Stand-in for the TOCO push library's subscribe callback (com.ixretro.listener.OnSubListener).
package com.ixretro.listener;

public interface OnSubListener {
    void onSubResult(boolean isSuccess, int ret);
}
