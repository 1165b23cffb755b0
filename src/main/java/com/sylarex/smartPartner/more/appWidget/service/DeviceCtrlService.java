/*
 * Rebuilds the quick-control home-screen widget each time the service is started. onStartCommand
 * creates a fresh RemoteViews, then calls updateWidgets with an empty result so the buttons and
 * the login state show at once, then runs HomeWidgetDataTask for the chosen home. The task's
 * callback goes through onDataFetched, which either shows a failure toast or calls updateWidgets
 * again with the response. updateWidgets wires the buttons and the grid to services through
 * PendingIntents, switches the layout on the stored login flag and pushes the views. The
 * remoteViews field is shared state and must be set before updateWidgets runs.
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

import app.mellatia.HomeWidgetDataTask;
import app.util5.SylaRexPrefs;
import app.widget2.WidgetUtil;

import com.sylarex.smartPartner.more.appWidget.DeviceCtrlWidgetProvider;
import com.sylarex.smartPartner.more.appWidget.service.base.BaseWidgetService;
import com.jiale.home.R;

public class DeviceCtrlService extends BaseWidgetService {

    /**
     * Created anew in each onStartCommand and reused by both updateWidgets calls; updateWidgets
     * would throw a NullPointerException if it were reached before this is set.
     */
    private RemoteViews remoteViews;

    /**
     * Starts HomeWidgetDataTask with execute and forwards its string result to onDataFetched.
     */
    private void fetchWidgetData(String homeId) {
        new HomeWidgetDataTask(this, homeId, result -> {
            onDataFetched(result);
        }).execute("");
    }

    /**
     * A null result or the literal "Fail" only shows a toast; the widget keeps whatever the
     * earlier empty-result update put on screen.
     */
    private void onDataFetched(String result) {
        if (result == null || TextUtils.equals(result, "Fail")) {
            ToastUtil.showToastRes(this, R.string.text_request_fial);
        } else {
            updateWidgets(this, result);
        }
    }

    /**
     * The same shared remoteViews is rewired on each pass. Because updateAppWidget is given the
     * provider's ComponentName, each pass pushes the views to every instance of
     * DeviceCtrlWidgetProvider, so with three widgets placed the views are sent three times.
     */
    private void updateWidgets(final Context context, String result) {
        boolean hasLogin = SylaRexPrefs.getBoolean(context, "HAS_LOGIN", false);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, DeviceCtrlWidgetProvider.class));
        // An empty array skips the loop, so nothing is pushed.
        if (appWidgetIds == null) {
            return;
        }
        for (final int appWidgetId : appWidgetIds) {
            ComponentName thisWidget = new ComponentName(context, DeviceCtrlWidgetProvider.class);

            // The login button starts StartAppService, in the same way as the other buttons below.
            Intent loginIntent = new Intent(context, StartAppService.class);
            PendingIntent pendingIntentLogin;
            // Background service starts are restricted from Android 8.0 on, so a
            // foreground-service PendingIntent is used; the platform then expects the started
            // service to call startForeground soon after it starts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android 8.0+ 使用 getForegroundService
                pendingIntentLogin = PendingIntent.getForegroundService(context, 0, loginIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntentLogin = PendingIntent.getService(context, 0, loginIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.none_login_btn, pendingIntentLogin);

            // Refresh targets this same service, so a tap re-runs onStartCommand and the whole
            // rebuild-and-fetch cycle.
            Intent refreshIntent = new Intent(context, DeviceCtrlService.class);
            PendingIntent pendingIntentRefresh;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android 8.0+ 使用 getForegroundService
                pendingIntentRefresh = PendingIntent.getForegroundService(context, 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntentRefresh = PendingIntent.getService(context, 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.refresh, pendingIntentRefresh);

            // Every PendingIntent here uses request code 0, and they stay distinct only because
            // their component or action differs, since extras are ignored when intents are
            // matched. The four switch intents all carry position 0 and are told apart solely by
            // action, for example ACTION_SWITCH_1 versus ACTION_SWITCH_2.
            Intent switch1Intent = new Intent(context, DeviceActionExecuteService.class);
            switch1Intent.setAction("com.sylarex.thinker.ACTION_SWITCH_1");
            switch1Intent.putExtra("position", 0);
            PendingIntent pendingIntentSwitch1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android 8.0+ 使用 getForegroundService
                pendingIntentSwitch1 = PendingIntent.getForegroundService(context, 0, switch1Intent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntentSwitch1 = PendingIntent.getService(context, 0, switch1Intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.switch1, pendingIntentSwitch1);

            Intent switch2Intent = new Intent(context, DeviceActionExecuteService.class);
            switch2Intent.setAction("com.sylarex.thinker.ACTION_SWITCH_2");
            switch2Intent.putExtra("position", 0);
            PendingIntent pendingIntentSwitch2;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android 8.0+ 使用 getForegroundService
                pendingIntentSwitch2 = PendingIntent.getForegroundService(context, 0, switch2Intent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntentSwitch2 = PendingIntent.getService(context, 0, switch2Intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.switch2, pendingIntentSwitch2);

            Intent switch3Intent = new Intent(context, DeviceActionExecuteService.class);
            switch3Intent.setAction("com.sylarex.thinker.ACTION_SWITCH_3");
            switch3Intent.putExtra("position", 0);
            PendingIntent pendingIntentSwitch3;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android 8.0+ 使用 getForegroundService
                pendingIntentSwitch3 = PendingIntent.getForegroundService(context, 0, switch3Intent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntentSwitch3 = PendingIntent.getService(context, 0, switch3Intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.switch3, pendingIntentSwitch3);

            Intent switch4Intent = new Intent(context, DeviceActionExecuteService.class);
            switch4Intent.setAction("com.sylarex.thinker.ACTION_SWITCH_4");
            switch4Intent.putExtra("position", 0);
            PendingIntent pendingIntentSwitch4;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android 8.0+ 使用 getForegroundService
                pendingIntentSwitch4 = PendingIntent.getForegroundService(context, 0, switch4Intent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntentSwitch4 = PendingIntent.getService(context, 0, switch4Intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.switch4, pendingIntentSwitch4);


            // The close button sends ACTION_CLOSE_NOTIFICATION, with no extras, to
            // DeviceActionExecuteService.
            Intent closeNoticeIntent = new Intent(context, DeviceActionExecuteService.class);
            closeNoticeIntent.setAction("com.sylarex.thinker.ACTION_CLOSE_NOTIFICATION");
            PendingIntent pendingIntentCloseNotice;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android 8.0+ 使用 getForegroundService
                pendingIntentCloseNotice = PendingIntent.getForegroundService(context, 0, closeNoticeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntentCloseNotice = PendingIntent.getService(context, 0, closeNoticeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.close, pendingIntentCloseNotice);

            // The grid's cells come from DeviceCtrlWidgetGridService, whose factory reads this
            // widget id in its constructor; widget_empty_view is shown while that adapter reports
            // zero items.
            Intent adapterIntent = new Intent(context, DeviceCtrlWidgetGridService.class);
            adapterIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            remoteViews.setRemoteAdapter(R.id.gridview, adapterIntent);
            remoteViews.setEmptyView(R.id.gridview, R.id.widget_empty_view);

            // This is the template shared by all grid cells. Each cell's fill-in intent adds
            // COLLECTION_VIEW_EXTRA with its position, and that extra is merged into this intent
            // on a tap. The template also carries every widget id of this provider.
            Intent gridIntent = new Intent(context, DeviceActionExecuteService.class);
            gridIntent.setAction("com.sylarex.thinker.ACTION_ITEM_CLICK");
            gridIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android 8.0+ 使用 getForegroundService
                pendingIntent = PendingIntent.getForegroundService(context, 0, gridIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getService(context, 0, gridIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setPendingIntentTemplate(R.id.gridview, pendingIntent);

            // Parsing and notifyAppWidgetViewDataChanged run only for a real response, so the
            // first call, with an empty result, just sets visibility. Parsing comes before the
            // notify, and the notify makes the grid factory's onDataSetChanged reload from
            // WidgetUtil.loadQuickCtrlDevs.
            if (hasLogin) {
                remoteViews.setViewVisibility(R.id.none_login_btn, View.GONE);
                remoteViews.setViewVisibility(R.id.data_layout, View.VISIBLE);
                if (!TextUtils.isEmpty(result) && !TextUtils.equals(result, "Fail")) {
                    WidgetUtil.parseWidgetDevs(context, result);
                    appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.gridview);
                    remoteViews.setViewVisibility(R.id.data_layout, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.fb1, View.GONE);
                }
            } else {
                // When logged out, only the login button shows; the data area and fb1 are hidden
                // whatever result holds.
                remoteViews.setViewVisibility(R.id.none_login_btn, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.data_layout, View.GONE);
                remoteViews.setViewVisibility(R.id.fb1, View.GONE);
            }
            appWidgetManager.updateAppWidget(thisWidget, remoteViews);
        }
    }

    /**
     * Returns START_STICKY whatever the base class returns. remoteViews is replaced before
     * updateWidgets because a new instance starts without the actions added on earlier starts. An
     * unset CHOOSE_HOME_ID gives an empty home id, which is still passed to the fetch.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        remoteViews = new RemoteViews(getPackageName(), R.layout.widget_quick_control);
        String homeId = SylaRexPrefs.getString(this, "CHOOSE_HOME_ID", "");
        updateWidgets(this, "");
        fetchWidgetData(homeId);
        return START_STICKY;
    }
}
