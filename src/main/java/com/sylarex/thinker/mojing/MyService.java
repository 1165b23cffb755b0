/*
 * Extends GLService and, when GLService calls initData, registers a receiver for ENTITY_CHANGED on
 * the app-local LocalBroadcastManager. The inner receiver matches that action but takes no action
 * on it.
 */
package com.sylarex.thinker.mojing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.sylarex.glsdk.GLService;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class MyService extends GLService {

    private LocalBroadcastManager broadcastManager;

    private EntityChangedReceiver entityReceiver;

    @Override
    protected void initData() {
        Log.e("MyService", "onAddEntivity:发送实体 ");
        broadcastManager = LocalBroadcastManager.getInstance(this);
        entityReceiver = new EntityChangedReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ENTITY_CHANGED");
        // Only intents sent through this same LocalBroadcastManager reach entityReceiver;
        // system-wide sendBroadcast calls do not.
        broadcastManager.registerReceiver(entityReceiver, intentFilter);
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    private class EntityChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ENTITY_CHANGED")) {

            }
        }
    }
}
