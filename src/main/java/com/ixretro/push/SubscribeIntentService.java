/*
 * Subscribes the device id from each queued intent for push delivery. It uses the FCM SDK when an
 * FCM token has been stored, and DPS otherwise. Each request runs a callback chain: init, then
 * subscribe, then a check of the subscribed ids. A failed init repeats init, and a check that
 * misses the id repeats the subscribe; both draw on one retry counter. Every round ends in a
 * de-init, which releases the worker thread waiting in onHandleIntent; a check that finds the id
 * also starts DPS_Service.
 */
package com.ixretro.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ixretro.listener.OnChkListener;
import com.ixretro.listener.OnInitListener;
import com.ixretro.listener.OnSubListener;
import com.ixretro.pushlibrary.SharedUtils;
import com.ixretro.tocopush.DPS_Service;
import com.ixretro.tocopush.TOCOPushDPS;
import com.ixretro.tocopush.TOCOPushFCM;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class SubscribeIntentService extends IntentService {
  private Context context;
  private String did, fcmToken;
  /**
   * retryCount is shared by init and subscribe retries and is reset for every request. Once it
   * passes 3 failures, the SDK is de-initialised.
   */
  private int subChan, retryCount;
  /**
   * Reset at the start of each check and set from its callback when the id appears among the
   * returned keys.
   */
  private boolean subscribed;
  /** Counted down when the request's round ends with a de-initialisation. */
  private CountDownLatch roundEnded;

  public SubscribeIntentService() {
    super("SubscribeIntentService");
  }

  /**
   * Asks DPS which ids are subscribed on subChan. A match ends the round; no match resubscribes
   * while retryCount is below 3, and otherwise ends the round. Because the counter is shared, two
   * earlier init failures leave it at 2, so the check gets only one resubscribe before de-init.
   */
  private void checkDpsBinding() {
    Log.e("SubscribeIntentService", "checkDPSBindedDevice: ");
    subscribed = false;
    TOCOPushDPS.getDPSInstance(context)
        .tocoPushChkSubscribe(
            did,
            subChan,
            new OnChkListener() {
              @Override
              public void onChkResult(Map<String, String> map, int ret) {
                // Collects every key seen, only for the log line.
                StringBuilder message = new StringBuilder();
                for (String key : map.keySet()) {
                  message.append(key).append(",");
                  if (TextUtils.equals(did, key)) {
                    subscribed = true;
                    context.startService(new Intent(context, DPS_Service.class));
                    deInitDps();
                    break;
                  }
                }
                if (!subscribed) {
                  if (retryCount < 3) {
                    subscribeDps();
                    retryCount++;
                  } else {
                    deInitDps();
                  }
                }
                  Log.e("SubscribeIntentService", "DPS  已订阅DID有 ： " + message.toString() + " , ret : " + ret + "\n");
              }
            });
  }

  /**
   * Same flow as checkDpsBinding but through the FCM instance; a match still starts DPS_Service.
   */
  private void checkFcmBinding() {
    Log.e("SubscribeIntentService", "checkFCMBindedDevice: ");
    subscribed = false;
    TOCOPushFCM.getFCMInstance(context, "Sylarex", fcmToken)
        .tocoPushChkSubscribe(
            did,
            subChan,
            new OnChkListener() {
              @Override
              public void onChkResult(Map<String, String> map, int ret) {
                StringBuilder message = new StringBuilder();
                for (String key : map.keySet()) {
                  message.append(key).append(",");
                  if (TextUtils.equals(did, key)) {
                    subscribed = true;
                    context.startService(new Intent(context, DPS_Service.class));
                    deInitFcm();
                    break;
                  }
                }
                if (!subscribed) {
                  if (retryCount < 3) {
                    subscribeFcm();
                    retryCount++;
                  } else {
                    deInitFcm();
                  }
                }
                Log.e("SubscribeIntentService", "FCM  已订阅DID有 ： " + message.toString() + " , ret : " + ret + "\n");
              }
            });
  }

  /**
   * Every path that ends a round passes through here or through deInitFcm; the countDown releases
   * the await in onHandleIntent.
   */
  private void deInitDps() {
    TOCOPushDPS.getDPSInstance(context).tocoPushDeInit();
    roundEnded.countDown();
    Log.e("SubscribeIntentService", "DPS DeInit");
  }

  private void deInitFcm() {
    TOCOPushFCM.getFCMInstance(context, "Sylarex", fcmToken).tocoPushDeInit();
    roundEnded.countDown();
      Log.e("SubscribeIntentService", "FCM DeInit");
  }

  /**
   * Success moves on to subscribing; failure re-runs init from its own callback. Retries happen
   * while retryCount is 0, 1 or 2, so at most three retries, and the next failure de-inits.
   */
  private void initDps() {
    TOCOPushDPS.getDPSInstance(context).tocoPushInit(new OnInitListener() {
          @Override
          public void onInitResult(boolean isSuccess, int ret) {
            Log.e(
                "SubscribeIntentService",
                "DPS Init " + (isSuccess ? "成功" : "失败") + " , ret : " + ret + "\n");
            if (isSuccess) {
              subscribeDps();
            } else {
              if (retryCount < 3) {
                initDps();
                retryCount++;
              } else {
                deInitDps();
              }
            }
          }
        });
  }

  private void initFcm() {
    TOCOPushFCM.getFCMInstance(context, "Sylarex", fcmToken)
        .tocoPushInit(
            new OnInitListener() {
              @Override
              public void onInitResult(boolean isSuccess, int ret) {
                  Log.e(
                          "SubscribeIntentService",
                          "FCM Init " + (isSuccess ? "成功" : "失败") + " , ret : " + ret + "\n");
                if (isSuccess) {
                  subscribeFcm();
                } else {
                  if (retryCount < 3) {
                    initFcm();
                    retryCount++;
                  } else {
                    deInitFcm();
                  }
                }
              }
            });
  }

  /**
   * The check runs whatever the subscribe result, so a reported failure is still tested against
   * the subscribed list and may trigger another subscribe.
   */
  private void subscribeDps() {
    TOCOPushDPS.getDPSInstance(context)
        .tocoPushSubscribe(
            did,
            subChan,
            new OnSubListener() {
              @Override
              public void onSubResult(boolean isSuccess, int ret) {
                Log.e(
                    "SubscribeIntentService",
                    "DPS Subscribe " + (isSuccess ? "成功" : "失败") + " , ret : " + ret + "\n");
                checkDpsBinding();
              }
            });
  }

  private void subscribeFcm() {
    Log.e("SubscribeIntentService", "subscribeFCM:!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! ");
    TOCOPushFCM.getFCMInstance(context, "Sylarex", fcmToken)
        .tocoPushSubscribe(
            did,
            subChan,
            new OnSubListener() {
              @Override
              public void onSubResult(boolean isSuccess, int ret) {
                  Log.e(
                          "SubscribeIntentService",
                          "FCM Subscribe " + (isSuccess ? "成功" : "失败") + " , ret : " + ret + "\n");
                checkFcmBinding();
              }
            });
  }

  @Override
  public void onCreate() {
    Log.e("SubscribeIntentService", "onCreate: ------------------------------------>");
    super.onCreate();
  }

  @Override
  public void onDestroy() {
    Log.e("SubscribeIntentService", "onDestroy: ------------------------------------>");
    super.onDestroy();
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    // Fields are filled here, on the worker thread, for this intent alone: the next queued intent
    // is handled only once this one's round has ended.
    context = this;
    did = intent.getStringExtra("did");
    subChan = intent.getIntExtra("sub_chan", 0);
    retryCount = 0;
    // An empty or missing stored token selects the DPS path.
    fcmToken = SharedUtils.getString(context, "FCM_TOKEN");
    // A fresh latch with count 1 per request, so the first de-init of this round releases the
    // wait.
    roundEnded = new CountDownLatch(1);
    if (TextUtils.isEmpty(fcmToken)) {
      initDps();
    } else {
      initFcm();
    }
    try {
      // Holds the worker until the round ends; returning early would let the next intent reset
      // did, subChan and retryCount while this round's callbacks still use them.
      roundEnded.await();
    } catch (InterruptedException e) {
      // Restores the interrupt flag that await cleared.
      Thread.currentThread().interrupt();
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    Log.e("SubscribeIntentService", "onStartCommand: ------------------------------------>");
    return super.onStartCommand(intent, flags, startId);
  }
}
