/*
 * Keeps a shared list of devices in alarm and expires them. The isFormSore path adds a device or
 * refreshes its timestamp, while a one-second CountDownTimer started by startTimer runs the other
 * path, which drops entries not refreshed for 15 seconds. A new entry sends a local
 * "showAlarmDialog" broadcast, and emptying the list ends the alarm and stops the timer; one lock
 * serialises both paths over Global.alarmList.
 */
package app.util5;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.global.been.AlarmInfoBean;

import java.util.ArrayList;
import java.util.List;

public class AlarmInfoUtil {
    /**
     * Stores the application context rather than the caller's, so the process-wide singleton holds
     * no Activity.
     */
    private final Context appContext;
    private boolean running;
    private CountDownTimer timer;
    private final Object lock = new Object();

    /**
     * volatile lets the double-checked getInstance publish a fully built instance; only the first
     * caller's context is ever kept.
     */
    private static volatile AlarmInfoUtil instance;

    private AlarmInfoUtil(Context mContext) {
        appContext = mContext.getApplicationContext();
    }

    public static AlarmInfoUtil getInstance(Context mContext) {
        if (instance == null) {
            synchronized (AlarmInfoUtil.class) {
                if (instance == null) {
                    instance = new AlarmInfoUtil(mContext);
                }
            }
        }
        return instance;
    }

    public boolean isRunning() {
        return running;
    }

    public void startTimer() {
        Log.e("AlarmInfoUtil", "startTimer: ");
        if (timer == null) {
            // Counts down 24 hours in one-second steps; each tick runs only the pruning branch,
            // where the empty homeId and device 0 are not read.
            timer = new CountDownTimer(24 * 60 * 60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    updateAlarmInfo("", 0, false);
                }

                @Override
                public void onFinish() {
                }
            };
            timer.start();
        } else {
            // start() on an existing timer restarts the full 24-hour countdown.
            timer.start();
        }
        running = true;
    }

    public void stopTimer() {
        Log.e("AlarmInfoUtil", "stopTimer: ");
        // The timer is dropped even when it is not running, so the next startTimer always builds a
        // fresh one.
        if (timer != null && running) {
            timer.cancel();
        }
        timer = null;
        running = false;
    }

    /**
     * 更新报警设备列表
     *
     * @param homeId     家庭ID
     * @param deviceId   设备ID
     * @param isFormSore 是否来自 so 库回调
     */
    public void updateAlarmInfo(String homeId, int deviceId, boolean isFormSore) {
        // Holding lock for the whole body keeps an add on the isFormSore path from interleaving
        // with the timer's removal pass.
        synchronized (lock) {
            if (isFormSore) {
                Log.e("AlarmInfoUtil", "updateAlarmInfo:  --- isFormSo");

                boolean isNotExit = true;

                if (!Global.alarmList.empty()) {
                    for (AlarmInfoBean bean : Global.alarmList) {
                        // Entries match on deviceId alone; a known device only gets its timestamp
                        // refreshed, which restarts its 15-second expiry without a new dialog.
                        if (bean.deviceId == deviceId) {
                            isNotExit = false;

                            bean.time = System.currentTimeMillis();

                            break;
                        }
                    }
                }

                if (isNotExit) {
                    Log.e("AlarmInfoUtil", "updateAlarmInfo:  有新的报警设备 homeId = " + homeId + " ; devId = " + deviceId);

                    // Adding an entry does not start the timer; entries are pruned only while
                    // startTimer is in effect.
                    AlarmInfoBean bean = new AlarmInfoBean(homeId, deviceId, System.currentTimeMillis());

                    Global.alarmList.add(bean);

                    Intent intent = new Intent("showAlarmDialog");
                    intent.putExtra("homeId", homeId);
                    intent.putExtra("deviceId", deviceId);
                    LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
                }
            } else {
                Log.e("AlarmInfoUtil", "updateAlarmInfo:  --- else");

                // Expired entries are collected first and removed afterwards, because removing
                // inside the for-each loop would break the iteration.
                List<AlarmInfoBean> rmAlarmList = new ArrayList<>();

                for (AlarmInfoBean bean : Global.alarmList) {
                    // Age is truncated to whole seconds: an entry 14,900 ms old gives 14 and
                    // stays, one 15,000 ms old gives 15 and goes, so with one-second ticks an
                    // entry lasts 15 to 16 seconds after its last refresh.
                    long difValue = (System.currentTimeMillis() - bean.time) / 1000;
                    if (difValue >= 15) {
                        rmAlarmList.add(bean);

                        Log.e("AlarmInfoUtil", "updateAlarmInfo:  --- list: homeId = " + bean.homeId + " ; devId = " + bean.deviceId);
                    }
                }

                for (AlarmInfoBean rmBean : rmAlarmList) {
                    Global.alarmList.remove(rmBean);

                    Log.e("AlarmInfoUtil", "updateAlarmInfo:  移除了一个报警设备 homeId = " + rmBean.homeId);
                }

                /**
                 * 移除后，检查 list 是否为空，为空则发送结束广播并停止计时
                 */
                if (Global.alarmList.empty()) {
                    Log.e("AlarmInfoUtil", "updateAlarmInfo:  没有报警设备，空了~~~~");

                    // finishActivity goes out as a normal context broadcast while needHideAlarmBtn
                    // uses LocalBroadcastManager, so each receiver must register the matching way.
                    if (Global.mDialogActivity) {
                        Intent finishIntent = new Intent("finishActivity");
                        appContext.sendBroadcast(finishIntent);
                    } else {
                        Log.e("AlarmInfoUtil", "Global.mDialogActivity = false");
                    }

                    Intent intent = new Intent("needHideAlarmBtn");
                    LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);

                    // Stopping from inside a tick cancels the countdown; no more ticks arrive
                    // until startTimer is called again.
                    stopTimer();
                }
            }
        }
    }
}
