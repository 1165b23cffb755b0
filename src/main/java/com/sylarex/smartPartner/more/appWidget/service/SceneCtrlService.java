/*
 * Keeps the scene widget in step with the chosen home's scene list, in the same shape as
 * DeviceCtrlService. onStartCommand builds a fresh RemoteViews, calls updateWidgets with an empty
 * result to wire the clicks and show the login state, then runs SceneListDataTask. A result that
 * is not a failure triggers a second updateWidgets, which only marks the grid data as changed so
 * that SceneCtrlWidgetGridService reloads. Taps on cells go to SceneExecuteService.
 */
package com.sylarex.smartPartner.more.appWidget.service;

import app.util.ToastUtil;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import app.mellatia.SceneListDataTask;
import app.util5.SylaRexPrefs;

import com.sylarex.smartPartner.more.appWidget.SceneWidgetProvider;
import com.sylarex.smartPartner.more.appWidget.service.base.BaseWidgetService;
import com.jiale.home.R;

/**
 * Represents the scene control service for handling scene-related operations.
 */
public class SceneCtrlService extends BaseWidgetService {

    /**
     * Set in onStartCommand before either updateWidgets call; both calls, including the one from
     * the task callback, change this one instance.
     */
    private RemoteViews remoteViews;

    /**
     * 获取场景信息
     */
    private void fetchScenes(Context context, String homeId) {
        new SceneListDataTask(this, homeId, new SceneListDataTask.Callback() {
            @Override
            public void onResult(String result) {
                // A null or "Fail" result only shows a toast. Any other string, even an empty one,
                // reaches updateWidgets, where an empty string skips the data-changed notify.
                if (null == result || TextUtils.equals(result, "Fail")) {
                    ToastUtil.showToastRes(SceneCtrlService.this, R.string.text_request_fial);
                } else {
                    updateWidgets(context, result);
                }
            }
        }).execute("");
    }

    /**
     * Unlike the device widget, the result string is never parsed here; it only decides whether
     * notifyAppWidgetViewDataChanged runs.
     */
    private void updateWidgets(final Context context, String result) {
        boolean hasLogin = SylaRexPrefs.getBoolean(context, "HAS_LOGIN", false);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, SceneWidgetProvider.class));
        if (appWidgetIds == null) {
            return;
        }
        for (final int appWidgetId : appWidgetIds) {
            ComponentName thisWidget = new ComponentName(context, SceneWidgetProvider.class);
            Intent loginIntent = new Intent(context, StartAppService.class);
            PendingIntent pendingIntentLogin;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                pendingIntentLogin = PendingIntent.getForegroundService(context, 0, loginIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntentLogin = PendingIntent.getService(context, 0, loginIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.none_login_btn, pendingIntentLogin);

            // Refresh restarts this service, which repeats the rebuild and the fetch.
            Intent refreshIntent = new Intent(context, SceneCtrlService.class);
            PendingIntent pendingIntentRefresh;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                pendingIntentRefresh = PendingIntent.getForegroundService(context, 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntentRefresh = PendingIntent.getService(context, 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.refresh, pendingIntentRefresh);

            Intent adapterIntent = new Intent(context, SceneCtrlWidgetGridService.class);
            adapterIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            remoteViews.setRemoteAdapter(R.id.gridview, adapterIntent);
            remoteViews.setEmptyView(R.id.gridview, R.id.widget_empty_view);

            // This is the template for every scene cell. Each cell's fill-in intent adds
            // COLLECTION_VIEW_EXTRA, which SceneExecuteService reads as the scene index.
            Intent gridIntent = new Intent(context, SceneExecuteService.class);
            gridIntent.setAction("com.sylarex.thinker.ACTION_SCENE_ITEM_CLICK");
            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android 8.0+ 使用 getForegroundService
                pendingIntent = PendingIntent.getForegroundService(context, 0, gridIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getService(context, 0, gridIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setPendingIntentTemplate(R.id.gridview, pendingIntent);

            // When logged in, the data area shows even before the scenes arrive; when logged out,
            // only the login button shows.
            if (hasLogin) {
                remoteViews.setViewVisibility(R.id.none_login_btn, View.GONE);
                remoteViews.setViewVisibility(R.id.data_layout, View.VISIBLE);
                if (!TextUtils.isEmpty(result) && !TextUtils.equals(result, "Fail")) {
                    appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.gridview);
                }
            } else {
                remoteViews.setViewVisibility(R.id.none_login_btn, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.data_layout, View.GONE);
            }
            appWidgetManager.updateAppWidget(thisWidget, remoteViews);
        }
    }

    /**
     * START_STICKY is passed as the flags argument of the base call, and the method returns
     * whatever BaseWidgetService.onStartCommand returns, so the restart mode is decided there.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        remoteViews = new RemoteViews(getPackageName(), R.layout.widget_scene_control);
        String homeId = SylaRexPrefs.getString(this, "CHOOSE_HOME_ID", "");
        updateWidgets(this, "");
        fetchScenes(this, homeId);
        return super.onStartCommand(intent, START_STICKY, startId);
    }
}
