package com.ixretro.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import pushutil.PushNotifier;

import org.json.JSONObject;

/**
 * Receives DPS push broadcasts and hands the device id and mode from the
 * JSON payload on to {@link PushNotifier}.
 */
public class DPSPushReceiver extends BroadcastReceiver {
  /**
   * Keeps the id from the most recent payload that parsed; stays empty until then.
   */
  private String deviceId = "";

  @Override
  public void onReceive(Context context, Intent intent) {
    Bundle extras = intent.getExtras();
    String payload = extras.getString("payload");
      Log.e("DPSPushReceiver", " dps payload : " + payload);
    try {
      // A missing or empty payload is skipped, so nothing reaches PushNotifier.
      if (payload != null && !payload.equals("")) {
        JSONObject object = new JSONObject(payload);
        deviceId = object.getString("id");
        int mode = object.getInt("mode");
        PushNotifier.handlePush(context, mode, deviceId);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
