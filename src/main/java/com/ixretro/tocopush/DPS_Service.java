/*
 * Keeps a background receiver for push messages running. onCreate reads the stored token, takes a
 * partial wake lock, queues a DPS_RecvNotify loop on a single-thread executor and schedules a
 * repeating alarm to Alarm_Receiver. onStartCommand queues the loop again when RUN_THREAD is
 * false, and on later calls re-initializes DPS_API when the last keep-alive is stale. The loop
 * blocks in DPS_API.DPS_RecvNotify, unwraps each message and rebroadcasts its payload inside the
 * app. RUN_THREAD is the flag shared between the service callbacks and the loop; when the loop or
 * the service ends, it calls startService to start itself again.
 */
package com.ixretro.tocopush;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Base64;

import com.dps.ppcs_api.DPS_API;
import com.ixretro.pushlibrary.LogUtil;
import com.ixretro.pushlibrary.SharedUtils;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class DPS_Service extends Service {
    private final static String TAG = "DPS_Service";

    /**
     * Token passed to every receive call. It is empty until read from SharedUtils under
     * "DPS_TOKEN", and if it is still empty the loop stops before it starts.
     */
    String DPS_token = "";
    /**
     * Set to true whenever a loop is queued, and to false by onEnd or by the loop's own exit. The
     * loop checks it only between receive calls, so clearing it does not interrupt a receive that
     * is already blocking.
     */
    Boolean RUN_THREAD = false;

    /**
     * Has one worker thread, so a newly queued DPS_RecvNotify waits until any earlier one has
     * returned.
     */
    private ExecutorService mSingleExecutor;
    private PowerManager.WakeLock wakeLock = null;
    /**
     * Cleared at the end of the first onStartCommand, so that call, which follows onCreate's own
     * queueing, skips the stale keep-alive check.
     */
    private boolean isFrist = true;

    /**
     * Builds the same component intent with request code 0 as setAlarmTimer. PendingIntent
     * matching ignores extras, so this cancels the repeating alarm even though it has no "msg"
     * extra. Errors are swallowed.
     */
    private void CancelAlarmTimer() {
        try {
            Intent intent = new Intent(getApplicationContext(), Alarm_Receiver.class);
            int type = PendingIntent.FLAG_UPDATE_CURRENT;
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, type);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
        } catch (Exception e) {
        }
    }

    /**
     * Creates and acquires a partial wake lock, which keeps the CPU running, only when none is
     * stored. The lock has no timeout and stays held until releaseWakeLock.
     */
    private void acquireWakeLock() {
        if (null == wakeLock) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, this.getClass().getCanonicalName());
            if (null != wakeLock) {
                wakeLock.acquire();
            }
        }
    }

    /**
     * Resets the field only when the lock was held, so the next acquireWakeLock or onStartCommand
     * creates a new one.
     */
    private void releaseWakeLock() {
        if (null != wakeLock && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    public DPS_Service() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can start this service but get no binder.
        return null;
    }

    @Override
    public void onCreate() {
        mSingleExecutor = Executors.newSingleThreadExecutor();
        acquireWakeLock();
        DPS_token = SharedUtils.getString(getApplication(), "DPS_TOKEN");
        RUN_THREAD = true;
        // The flag is set before queueing, so a start command that arrives now sees a running loop
        // and does not queue a second one.
        mSingleExecutor.execute(new DPS_RecvNotify());
        setAlarmTimer();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        onEnd();
        super.onDestroy();
    }

    /**
     * Shared shutdown for onDestroy and onTaskRemoved. It tells the loop to stop, drops the wake
     * lock and the alarm, then starts the service again.
     */
    void onEnd() {
        LogUtil.LOGE(TAG, "onEnd....", false);
        RUN_THREAD = false;
        releaseWakeLock();
        CancelAlarmTimer();
        LogUtil.LOGE(TAG, "restart.....", false);
        try {
            // When this runs from onTaskRemoved on a live instance, it reaches onStartCommand.
            // That call re-acquires the lock and the alarm and, because RUN_THREAD is false,
            // queues a new loop behind the old one.
            startService(new Intent(getApplicationContext(), DPS_Service.class));
        } catch (Exception e) {
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After onEnd on a live instance, restore the wake lock and alarm that it dropped.
        if (null == wakeLock) {
            acquireWakeLock();
            setAlarmTimer();
        }

        if (!RUN_THREAD) {
            LogUtil.LOGE(TAG, "onStartCommand mSingleExecutor execute.....", true);
            RUN_THREAD = true;
            mSingleExecutor.execute(new DPS_RecvNotify());
        } else {
            if (!isFrist) {
                // Re-initialize DPS when the last keep-alive is too old
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        int ret = -1;
                        int time_Sec[] = new int[1];
                        // Fills time_Sec[0] and returns 0 on success; any other result skips the
                        // check.
                        ret = DPS_API.DPS_GetLastAliveTime(time_Sec);
                        if (ret == 0) {
                            LogUtil.LOGI(TAG, "DPS_API.DPS_GetLastAliveTime ret : " + ret + " time_Sec[0] : " + time_Sec[0]);
                            // A value of 41 triggers the teardown and re-initialization, while 40
                            // does not. Both steps use the same parameters as the loop.
                            if (time_Sec[0] > 40) {

                                ret = DPS_API.DPS_DeInitialize();
                                LogUtil.LOGE(TAG, "DPS_Service onStartCommand DPS_DeInitialize, ret : " + ret, false);
                                ret = DPS_API.DPS_Initialize(TOCOPush.getDEES(), TOCOPush.getDP(), TOCOPush.getDEEK(), 0);
                                LogUtil.LOGE(TAG, "DPS_Service onStartCommand DPS_Initialize, ret : " + ret, false);
                            }
                        }

                    }

                }.start();
            }

        }

        isFrist = false;
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        onEnd();
        super.onTaskRemoved(rootIntent);
    }

    public void setAlarmTimer() {
        try {
            Intent intent = new Intent(getApplicationContext(), Alarm_Receiver.class);
            intent.putExtra("msg", "timer");
            int type = PendingIntent.FLAG_UPDATE_CURRENT;
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, type);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
            // The first alarm fires 60 000 ms from now, then every 120 000 ms, on the
            // elapsed-realtime clock and waking the device. The cancel beforehand keeps a single
            // schedule.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 60 * 1000, 2 * 60 * 1000, pendingIntent);
        } catch (Exception e) {

        }
    }

    //DPS 接收推送
    class DPS_RecvNotify implements Runnable {
        /**
         * Runs on the executor thread. It initializes DPS, checks the token, then receives until
         * RUN_THREAD clears or an exit code arrives, and finally tears DPS down and restarts the
         * service.
         */
        @Override
        public void run() {

            try {
                int ret = -1;

                LogUtil.LOGE(TAG, "DPS_RecvNotify start.....", false);
                RUN_THREAD = true;
                int MSG_BUFFER_LEN = 1408;
                byte[] recv_msg_byte = new byte[MSG_BUFFER_LEN];
                int[] msg_data_len = new int[1];
                // Initialization happens before the token check, so an empty token returns with
                // DPS still initialized and skips the restart at the end of run.
                ret = DPS_API.DPS_Initialize(TOCOPush.getDEES(), TOCOPush.getDP(), TOCOPush.getDEEK(), 0);
                LogUtil.LOGE(TAG, "DPS_Service Runnable DPS_Initialize, ret : " + ret, false);
                if (DPS_token.length() == 0) {
                    DPS_token = SharedUtils.getString(getApplication(), "DPS_TOKEN");
                    if (DPS_token.length() == 0) {
                        RUN_THREAD = false;
                        return;
                    }
                }

                while (RUN_THREAD) {
                    Arrays.fill(recv_msg_byte, (byte) 0);
                    // The receive call reads msg_data_len as the buffer capacity and writes back
                    // the message length, so both the buffer and the length are reset on each
                    // pass.
                    msg_data_len[0] = MSG_BUFFER_LEN;
                    LogUtil.LOGE(TAG, "DPS_RecvNotify while....", false);
                    // Waits up to 24 * 60 * 60 * 1000 = 86 400 000 ms, one day, for a message.
                    ret = DPS_API.DPS_RecvNotify(DPS_token, recv_msg_byte, msg_data_len, 24 * 60 * 60 * 1000);


                    // Only the not-initialized group, including -8 and -7, re-initializes and
                    // retries after one second. A timeout, -12 or any other negative code is
                    // logged where listed and then ends the loop.
                    if (ret < 0) {
                        if (ret == DPS_API.ERROR_DPS_TimeOut) {
                            LogUtil.LOGE(TAG, "  DPS_API.ERROR_DPS_TimeOut , ret ： " + ret, false);
                        } else if (ret == -12) {
                            LogUtil.LOGE(TAG, " DPS_API.ERROR_DPS_OnRecvNotify , ret ： " + ret, false);
                        } else if (ret == DPS_API.ERROR_DPS_NotInitialized
                                || ret == -8
                                || ret == -7) {
                            LogUtil.LOGE(TAG, " DPS_API.ERROR_DPS_NotInitialized || , ret ： " + ret, false);
                            ret = DPS_API.DPS_DeInitialize();
                            ret = DPS_API.DPS_Initialize(TOCOPush.getDEES(), TOCOPush.getDP(), TOCOPush.getDEEK(), 0);
                            LogUtil.LOGE(TAG, "DPS_Service Runnable DPS_API.ERROR DPS_Initialize, ret : " + ret, false);
                            SystemClock.sleep(1000);
                            continue;
                        }
                        RUN_THREAD = false;
                        break;
                    } else {
                        // Only the msg_data_len[0] received bytes are decoded, as UTF-8. A JSON or
                        // Base64 error here throws, ends the loop and leads to the restart below.
                        String recv = new String(Arrays.copyOf(recv_msg_byte, msg_data_len[0]), "utf-8");
                        LogUtil.LOGI(TAG, "recv : " + recv);
                        JSONObject recvObject = new JSONObject(recv);
                        // The message is nested: "custom_content" holds a JSON string whose
                        // "payload" field is Base64. The decoded text, with every backslash
                        // removed, is what gets broadcast.
                        String payload = recvObject.getString("custom_content");
                        JSONObject payloadObject = new JSONObject(payload);
                        String payloadCode = payloadObject.getString("payload");
                        byte[] payloadByte = Base64.decode(payloadCode.getBytes(), Base64.DEFAULT);
                        payload = new String(payloadByte).replace("\\", "");

                        Intent intent = new Intent();
                        intent.setAction("com.ixretro.push");
                        // setPackage limits delivery to receivers inside this app.
                        intent.setPackage(getPackageName());
                        intent.putExtra("payload", payload);
                        sendBroadcast(intent);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached after the loop ends or after an exception. It deinitializes DPS and starts
            // the service, so onStartCommand sees RUN_THREAD false and queues a fresh loop.
            RUN_THREAD = false;
            LogUtil.LOGE(TAG, "DPS_RecvNotify end....", true);
            DPS_API.DPS_DeInitialize();
            try {
                startService(new Intent(getApplicationContext(), DPS_Service.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
