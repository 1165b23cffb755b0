/*
 * A home-screen widget that switches the security mode of the chosen home. Both onUpdate and
 * onReceive build a fresh widget_security_mode view and wire its four buttons to broadcasts with
 * custom actions. Those broadcasts come back into onReceive, which turns each action into a mode
 * index from 0 to 3. The index is sent through the static Global.soLib only when a user is logged
 * in and the CHOOSE_HOME_ID preference holds a home ID. After a set, and on every update, a worker
 * thread posts a getSecurityModeRequest JSON call for that same home and logs the reply.
 */
package com.sylarex.old.receiver;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import app.network.HttpRequests;

import app.broadcast.ApiManager;

import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.more.appWidget.params.SecurityParams;
import com.gl.SecurityModeType;
import com.google.gson.Gson;
import com.jiale.home.R;

import java.util.Objects;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import app.util5.SylaRexPrefs;

public class MyAppWidgetProvider extends AppWidgetProvider {

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class routes standard widget broadcasts such as updates to onUpdate and the
        // other callbacks, so those actions reach the default branch below.
        super.onReceive(context, intent);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_security_mode);
        bindClickIntents(context, views);

        // A broadcast with no action throws NullPointerException here.
        switch (Objects.requireNonNull(intent.getAction())) {
            case "com.sylarex.thinker.ACTION_LEAVE_HOME":
                // Leave home maps to 1, at home to 0, night to 2 and disarm to 3. Each value
                // indexes SecurityModeType.values(), so the result depends on that enum's declared
                // order.
                setSecurityMode(context, 1);
                break;
            case "com.sylarex.thinker.ACTION_AT_HOME":
                setSecurityMode(context, 0);
                break;
            case "com.sylarex.thinker.ACTION_AT_NIGHT":
                setSecurityMode(context, 2);
                break;
            case "com.sylarex.thinker.ACTION_DISARM":
                setSecurityMode(context, 3);

                break;
            default:
                break;
        }
    }


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_security_mode);
        bindClickIntents(context, views);
        // This returns at once; the reply is only logged and does not change the views built here.
        requestSecurityMode(context);

        //通过AppWidgetManager通知
        ComponentName componentName = new ComponentName(context, MyAppWidgetProvider.class);
        // Using the provider's ComponentName updates every instance of this widget, not just the
        // appWidgetIds passed in.
        appWidgetManager.updateAppWidget(componentName, views);
    }


    /**
     * 设置安防模式
     */
    private void setSecurityMode(Context context, int mode) {
        // Obtains the shared library object when the static is still null, so that a click
        // broadcast still works in that case.
        if (Global.soLib == null) {
            Global.soLib = ApiManager.obtain(context);
        }
        // When no user is logged in, the click does nothing.
        if (Global.soLib.api.hasLogin()) {
            String homeId = SylaRexPrefs.getString(context, "CHOOSE_HOME_ID", "");
            // When no home ID is stored, nothing is sent and no query is made.
            if (!TextUtils.isEmpty(homeId)) {
                Global.soLib.securityHandle.modeSetRequest(homeId, SecurityModeType.values()[mode]);
                // Queries the mode again after the set request.
                requestSecurityMode(context);
            }
        }
    }

    /**
     * 为点击事件绑定intent
     */
    private void bindClickIntents(Context context, RemoteViews views) {
        // All four intents use request code 0, but Intent equality compares actions, so each
        // button gets its own PendingIntent. FLAG_UPDATE_CURRENT reuses an existing matching one.
        PendingIntent leaveHomeIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.sylarex.thinker.ACTION_LEAVE_HOME"), PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent atHomeIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.sylarex.thinker.ACTION_AT_HOME"), PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent atNightIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.sylarex.thinker.ACTION_AT_NIGHT"), PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent disarmIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.sylarex.thinker.ACTION_DISARM"), PendingIntent.FLAG_UPDATE_CURRENT);

        views.setOnClickPendingIntent(R.id.rl_leave_home, leaveHomeIntent);
        views.setOnClickPendingIntent(R.id.rl_at_home, atHomeIntent);
        views.setOnClickPendingIntent(R.id.rl_at_night, atNightIntent);
        views.setOnClickPendingIntent(R.id.rl_disalarm, disarmIntent);
    }

    /**
     * 请求安防模式
     */
    private void requestSecurityMode(final Context context) {
        // The call runs on a new thread because Android refuses network access on the main thread,
        // and execute() below blocks.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = HttpRequests.getHttpClient();
                    SecurityParams params = new SecurityParams();
                    params.method = "getSecurityModeRequest";
                    // Every request carries the same fixed seq value.
                    params.seq = "152846452938145930";
                    // Reads the same preference as setSecurityMode and falls back to an empty ID
                    // when it is unset.
                    params.home_id = SylaRexPrefs.getString(context, "CHOOSE_HOME_ID", "");
                    Gson gson = new Gson();
                    ResponseBody body = client.newCall(HttpRequests.buildPostJsonRequest(gson.toJson(params))).execute().body();
                    // A null body throws here and is caught below.
                    Objects.requireNonNull(body);
                    // string() reads and consumes the whole body.
                    Log.e("AppWidgetProvider", "result = " + body.string());
                } catch (Exception e) {
                    // Any network, parse or null failure is printed and swallowed, so the widget
                    // just keeps its current look.
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
