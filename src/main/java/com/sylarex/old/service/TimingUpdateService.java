/*
 * Keeps a six-second poll running while the service is alive. Each pass requests home invitations
 * only when the shared library object and its home handle exist and a login is active, then queues
 * the next pass; onDestroy cancels any queued pass.
 */
package com.sylarex.old.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.sylarex.old.data.Global;

public class TimingUpdateService extends Service {

    /**
     * Built with no looper argument, so it posts to the looper of the thread that creates the
     * service.
     */
    private final Handler handler = new Handler();

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (Global.soLib != null && Global.soLib.homeHandle != null && Global.soLib.api.hasLogin()) {
                Log.e("AcceptInvationFragment", "run: ");
                Global.soLib.homeHandle.homeInviteGetReq();
            }
            // Rescheduling sits outside the check, so polling continues while logged out and
            // resumes requests once a login exists.
            schedulePoll();
        }
    };

    private void schedulePoll() {
        // 6 秒后再执行一次
        handler.postDelayed(pollTask, 6000);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(pollTask);
    }

    @Override
    @SuppressLint("WrongConstant")
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start call posts one more pass; removeCallbacks in onDestroy drops every queued
        // post of this runnable.
        schedulePoll();
        return super.onStartCommand(intent, 1, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
