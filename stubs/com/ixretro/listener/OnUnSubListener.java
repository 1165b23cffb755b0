// Stand-in for the TOCO push library's unsubscribe callback (com.ixretro.listener.OnUnSubListener).
package com.ixretro.listener;

public interface OnUnSubListener {
    void onUnSubResult(boolean isSuccess, int ret);
}
