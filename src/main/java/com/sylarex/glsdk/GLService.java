/*
 * Base service that creates a GLEntity in onCreate and lets a subclass fill it through initData.
 * Five seconds later the entity is sent once, as JSON in a com.sylarex.GL_JSON broadcast under the
 * ENTITY extra. The Handler uses the looper of the thread that builds the service, so the send
 * runs on that thread.
 */
package com.sylarex.glsdk;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import entity.GLEntity;
import app.util3.JsonUtil;

public abstract class GLService extends Service {

  protected GLEntity entity;

  private Handler handler = new Handler();
  private Runnable broadcastTask = new Runnable() {
    @Override
    public void run() {
      broadcastEntity();
    }
  };

  private void broadcastEntity() {
    handler.removeCallbacks(broadcastTask);
    Intent intent = new Intent();
    intent.setAction("com.sylarex.GL_JSON");
    intent.putExtra("ENTITY", JsonUtil.toJson(entity));
    sendBroadcast(intent);
  }

  @Override
  public void onCreate() {
    Log.e("GLService", "onCreate: ");
    super.onCreate();
    entity = new GLEntity();
    // initData runs after entity is created, so subclasses can write straight into it.
    initData();
    handler.postDelayed(broadcastTask, 5000L);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Drops the pending send so nothing is broadcast after the service stops.
    handler.removeCallbacks(broadcastTask);
  }

  protected abstract void initData();

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
