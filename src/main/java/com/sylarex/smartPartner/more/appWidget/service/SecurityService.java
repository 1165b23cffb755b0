/*
 * Drives the home-screen security widget: each start reads the login flag and, if logged in,
 * fetches the security status in the background, otherwise draws the logged-out widget straight
 * away. FetchStatusTask reports through a callback that posts a message to the handler, with code
 * 0 for a usable result and -1 for a failure. The handler parses the JSON result into a mode and a
 * has-center flag, or refetches while retries remain. updateWidget then builds the whole widget
 * from scratch and pushes it. retryCount is the state shared between these steps, and
 * onStartCommand refills it before each new fetch chain.
 */
package com.sylarex.smartPartner.more.appWidget.service;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.sylarex.smartPartner.more.appWidget.SecurityWidgetProvider;
import com.sylarex.smartPartner.more.appWidget.service.base.BaseWidgetService;
import com.jiale.home.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.util5.SylaRexPrefs;

import app.mellatia.FetchStatusTask;

public class SecurityService extends BaseWidgetService {
    // remaining attempts to fetch the security status
    private int retryCount = 5;

    /**
     * Receives fetch outcomes as messages on the looper of the thread that builds the service;
     * what is 0 for a raw JSON result and -1 for a failed fetch.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                try {
                    // Login state is read again when the result arrives rather than at fetch time,
                    // so a logout during the fetch still ends with the mode panel hidden.
                    boolean hasLogin = SylaRexPrefs.getBoolean(SecurityService.this,
                            "HAS_LOGIN", false);
                    JSONObject obj = new JSONObject(msg.obj.toString());
                    boolean hasCenter;
                    // isNull is true both for a missing key and for a JSON null; an empty string
                    // also counts as no center.
                    if (obj.isNull("center_id")) {
                        hasCenter = false;
                    } else {
                        hasCenter = !TextUtils.isEmpty(obj.getString("center_id"));
                    }
                    String mode;
                    // A missing or null mode becomes "", which applyModeImages handles like any
                    // unknown value by highlighting disarm.
                    if (obj.isNull("mode")) {
                        mode = "";
                    } else {
                        mode = obj.getString("mode");
                    }
                    updateWidget(mode, hasLogin, hasCenter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Starting from 5, the failures seen at counts 5, 4, 3, 2 and 1 each start a new
            // fetch, so one chain makes at most 6 fetches before the widget is left unchanged.
            if (msg.what == -1 && retryCount > 0) {
                retryCount -= 1;
                fetchStatus();
            }
        }
    };

    /**
     * Runs FetchStatusTask with an empty argument and turns its callback into a handler message,
     * so parsing and widget updates happen in the handler rather than inside the task's callback.
     */
    private void fetchStatus() {
        new FetchStatusTask(this, new FetchStatusTask.FetchStatusCallback() {
            @Override
            public void onFetchResult(String result) {
                // A null result or the literal "Fail" counts as a failure; any other string is
                // passed on raw and is parsed as JSON in the handler.
                if (result != null && !TextUtils.equals(result, "Fail")) {
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = result;
                    handler.sendMessage(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = -1;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            }
        }).execute("");
    }

    /**
     * Sets all four mode icons to their unselected drawables.
     */
    private void resetModeImages(RemoteViews remoteViews) {
        remoteViews.setImageViewResource(R.id.img_go_out, R.drawable.alarm_go_out_normal);
        remoteViews.setImageViewResource(R.id.img_at_home, R.drawable.alarm_at_home_normal);
        remoteViews.setImageViewResource(R.id.img_at_night, R.drawable.alarm_at_night_normal);
        remoteViews.setImageViewResource(R.id.img_disarm, R.drawable.alarm_disalarm_normal);
    }

    /**
     * Exactly one of the four icons ends up selected. The case-sensitive values "leave", "home"
     * and "night" pick their own icon; any other value, including "" and "disarm", selects the
     * disarm icon.
     */
    private void applyModeImages(RemoteViews remoteViews, String mode) {
        resetModeImages(remoteViews);
        if (TextUtils.equals(mode, "leave")) {
            remoteViews.setImageViewResource(R.id.img_go_out, R.drawable.alarm_go_out_select);
            remoteViews.setImageViewResource(R.id.img_at_home, R.drawable.alarm_at_home_normal);
            remoteViews.setImageViewResource(R.id.img_at_night, R.drawable.alarm_at_night_normal);
            remoteViews.setImageViewResource(R.id.img_disarm, R.drawable.alarm_disalarm_normal);
        } else if (TextUtils.equals(mode, "home")) {
            remoteViews.setImageViewResource(R.id.img_go_out, R.drawable.alarm_go_out_normal);
            remoteViews.setImageViewResource(R.id.img_at_home, R.drawable.alarm_at_home_select);
            remoteViews.setImageViewResource(R.id.img_at_night, R.drawable.alarm_at_night_normal);
            remoteViews.setImageViewResource(R.id.img_disarm, R.drawable.alarm_disalarm_normal);
        } else if (TextUtils.equals(mode, "night")) {
            remoteViews.setImageViewResource(R.id.img_go_out, R.drawable.alarm_go_out_normal);
            remoteViews.setImageViewResource(R.id.img_at_home, R.drawable.alarm_at_home_normal);
            remoteViews.setImageViewResource(R.id.img_at_night, R.drawable.alarm_at_night_select);
            remoteViews.setImageViewResource(R.id.img_disarm, R.drawable.alarm_disalarm_normal);
        } else {
            remoteViews.setImageViewResource(R.id.img_go_out, R.drawable.alarm_go_out_normal);
            remoteViews.setImageViewResource(R.id.img_at_home, R.drawable.alarm_at_home_normal);
            remoteViews.setImageViewResource(R.id.img_at_night, R.drawable.alarm_at_night_normal);
            remoteViews.setImageViewResource(R.id.img_disarm, R.drawable.alarm_disarm_select);
        }
    }

    /**
     * Builds a new RemoteViews each time and wires every click target and visibility, so nothing
     * depends on the previous widget state. The result replaces the views of every widget instance
     * bound to SecurityWidgetProvider.
     */
    private void updateWidget(String mode, boolean hasLogin, boolean hasCenter) {
        ComponentName widget = new ComponentName(this, SecurityWidgetProvider.class);
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.widget_security_mode);
        {
            Intent loginIntent = new Intent(this, StartAppService.class);
            PendingIntent pendingIntentLogin;
            // From Android O on, the login button starts StartAppService as a foreground service,
            // and BaseWidgetService's startForeground call fulfils the promise that such a start
            // makes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                pendingIntentLogin = PendingIntent.getForegroundService(this, 0, loginIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntentLogin = PendingIntent.getService(this, 0, loginIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.none_login_btn, pendingIntentLogin);
        }
        {
            // All four broadcasts share request code 0, but their actions differ, and
            // PendingIntent matching compares the action, so each button keeps its own intent
            // instead of FLAG_UPDATE_CURRENT overwriting one with another.
            Intent intent = new Intent(this, SecurityWidgetProvider.class);
            intent.setAction("com.sylarex.thinker.ACTION_LEAVE_HOME");
            PendingIntent leaveHomeBtn = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.rl_leave_home, leaveHomeBtn);
        }
        {
            Intent intent = new Intent(this, SecurityWidgetProvider.class);
            intent.setAction("com.sylarex.thinker.ACTION_AT_HOME");
            PendingIntent atHomeBtn = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.rl_at_home, atHomeBtn);
        }
        {
            Intent intent = new Intent(this, SecurityWidgetProvider.class);
            intent.setAction("com.sylarex.thinker.ACTION_AT_NIGHT");
            PendingIntent atNightBtn = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.rl_at_night, atNightBtn);
        }
        {
            Intent intent = new Intent(this, SecurityWidgetProvider.class);
            intent.setAction("com.sylarex.thinker.ACTION_DISARM");
            PendingIntent disarmBtn = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.rl_disalarm, disarmBtn);
        }
        // There are three display states: logged out shows only the login button, logged in
        // without a center shows only the center prompt, and logged in with a center shows the
        // mode panel with its icons.
        if (hasLogin) {
            remoteViews.setViewVisibility(R.id.none_login_btn, View.GONE);
            if (hasCenter) {
                remoteViews.setViewVisibility(R.id.none_center_btn, View.GONE);
                remoteViews.setViewVisibility(R.id.mode_panel, View.VISIBLE);
                applyModeImages(remoteViews, mode);
            } else {
                remoteViews.setViewVisibility(R.id.none_center_btn, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.mode_panel, View.GONE);
            }
        } else {
            remoteViews.setViewVisibility(R.id.none_login_btn, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.none_center_btn, View.GONE);
            remoteViews.setViewVisibility(R.id.mode_panel, View.GONE);
        }
        AppWidgetManager.getInstance(this).updateAppWidget(widget, remoteViews);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        boolean hasLogin = SylaRexPrefs.getBoolean(this,
                "HAS_LOGIN", false);
        if (hasLogin) {
            // The counter is refilled on every start, so a new start always gets the full 5
            // retries even if an earlier chain used them up.
            retryCount = 5;
            fetchStatus();
        } else {
            // The mode value has no effect here, because the mode panel is hidden whenever
            // hasLogin is false.
            String mode = "disarm";
            updateWidget(mode, false, false);
        }
        // START_STICKY asks the system to recreate the service after it is killed; on such a
        // restart the intent may be null.
        return START_STICKY;
    }

}
