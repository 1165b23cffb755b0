/*
 * Extends GYService and keeps the GYENTITY handed to onaddENTITY, registering a local
 * ENTITY_CHANGED receiver at that point. Each such broadcast starts a background thread. The
 * thread rebuilds the current home's voice aliases, passes each one to entity.setENTITY, then
 * calls saveENITY once. onDestroy unregisters the receiver, but only when onaddENTITY has run and
 * created the manager.
 */
package com.sylarex.thinker.mojing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.sylarex.old.data.Global;
import com.guangyuwh.mojisdk.Base.GYService;
import com.guangyuwh.mojisdk.Data.GYENTITY;
import com.guangyuwh.mojisdk.Util.LogUtil;

import java.util.List;

import app.home.CloudDevQueryTask;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class YouZhiMjService extends GYService {

    private LocalBroadcastManager broadcastManager;
    /**
     * Stays null until onaddENTITY runs; sendEntities does nothing while it is null.
     */
    private GYENTITY entity;

    private EntityChangedReceiver entityReceiver;


    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // broadcastManager is null until onaddENTITY runs, so a service destroyed before then
        // skips unregistering.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(entityReceiver);
        }
    }

    @Override
    protected void onaddENTITY(GYENTITY entity) {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        entityReceiver = new EntityChangedReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ENTITY_CHANGED");
        broadcastManager.registerReceiver(entityReceiver, intentFilter);
        // Stored after registration, so an ENTITY_CHANGED delivered before this line would find no
        // entity and send nothing.
        this.entity = entity;
    }

    //实体改变时重新发送
    private class EntityChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ENTITY_CHANGED")) {
                sendEntities();
            }
        }
    }

    private void sendEntities(){
        // Alias building runs off the main thread, because LocalBroadcastManager delivers
        // onReceive on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both the home and the entity must be present; otherwise the broadcast does
                // nothing.
                if (Global.homeInfo != null && entity != null) {
                    List<String> list = CloudDevQueryTask.buildVoiceAliases(YouZhiMjService.this, Global.homeInfo.mHomeId);
                    for (String oneReadStr : list) {
                        entity.setENTITY(oneReadStr);
                        LogUtil.i("发送实体 : " + oneReadStr);
                    }
                    // Called once after all aliases are set: three aliases give three setENTITY
                    // calls followed by one saveENITY.
                    entity.saveENITY();
                    LogUtil.i("发送实体");
                }
            }
        }).start();
    }
}
