// Stand-in for the common part of the TOCO push library's clients (com.ixretro.tocopush), a push
// service that can't be had. Its server can't be reached from here, so every request answers
// through the caller's listener, on a worker thread, that it failed (ret ERROR_UNREACHABLE), and
// the check finds no subscribed device.
package com.ixretro.tocopush;

import com.ixretro.listener.OnChkListener;
import com.ixretro.listener.OnInitListener;
import com.ixretro.listener.OnSubListener;
import com.ixretro.listener.OnUnSubListener;

import java.util.Collections;

abstract class TOCOPushClient {
    static final int ERROR_UNREACHABLE = -1;

    private static void answer(Runnable r) {
        new Thread(r, "TOCOPush").start();
    }

    public void tocoPushInit(OnInitListener listener) {
        answer(() -> listener.onInitResult(false, ERROR_UNREACHABLE));
    }

    public void tocoPushDeInit() {
    }

    public void tocoPushSubscribe(String did, int channel, OnSubListener listener) {
        answer(() -> listener.onSubResult(false, ERROR_UNREACHABLE));
    }

    public void tocoPushUnSubscribe(String did, int channel, OnUnSubListener listener) {
        answer(() -> listener.onUnSubResult(false, ERROR_UNREACHABLE));
    }

    public void tocoPushChkSubscribe(String did, int channel, OnChkListener listener) {
        answer(() -> listener.onChkResult(Collections.emptyMap(), ERROR_UNREACHABLE));
    }
}
