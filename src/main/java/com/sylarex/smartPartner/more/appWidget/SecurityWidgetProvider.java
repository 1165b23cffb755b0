/*
 * Runs a home security widget. onReceive maps four button actions to the mode strings home, night,
 * disarm and leave. startSecurityMode shows a progress bar and runs SecurityModeTask. When the
 * task calls back, the bar is hidden and SecurityService is asked to redraw every instance.
 * onUpdate also starts that service and then sets each instance's layout by its height. A
 * preference flag, "WIDGET_SCURITY_AVIRABLE", records whether any instance exists.
 */
package com.sylarex.smartPartner.more.appWidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import app.mellatia.SecurityModeTask;
import app.util5.SylaRexPrefs;

import com.sylarex.smartPartner.more.appWidget.service.SecurityService;
import com.jiale.home.R;

import java.util.Objects;

/**
 * Implementation of App Widget functionality.
 */
public class SecurityWidgetProvider extends AppWidgetProvider {

    private void startSecurityMode(final Context context, String mode) {
        showProgress(context, true);
        // The task's result string is not checked. Success or failure both hide the bar and
        // refresh the widgets.
        new SecurityModeTask(context, mode, new SecurityModeTask.SecurityModeCallback() {
            @Override
            public void onResult(String result) {
                showProgress(context, false);
                Intent intent = new Intent(context, SecurityService.class);
                // Widget ids are fetched again when the callback runs, so instances added or
                // removed during the task are handled.
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(context)
                        .getAppWidgetIds(new ComponentName(context, SecurityWidgetProvider.class)));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent); // 启动服务
                } else {
                    context.startService(intent);
                }
            }
        }).execute("");
    }

    // 显示或隐藏进度条
    private void showProgress(Context context, boolean visible) {
        ComponentName componentName = new ComponentName(context, SecurityWidgetProvider.class);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_security_mode);
        views.setViewVisibility(R.id.security_progressbar,
                visible ? View.VISIBLE : View.GONE);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // A partial update changes only the bar's visibility and keeps the rest of each instance's
        // views. It covers every instance of this provider.
        manager.partiallyUpdateAppWidget(manager.getAppWidgetIds(componentName), views);
    }

    // 更新Widget
    void updateWidgetLayout(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        // The minimum height is in dp. Above 100 (say 110) the title and bottom corners show and
        // the all-corners frame hides. At 100 or less (say 80), or when the key is missing and 0
        // is read, the compact layout shows instead.
        int minHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_security_mode);
        views.setViewVisibility(R.id.rl_title, (minHeight > 100) ? View.VISIBLE : View.GONE);
        views.setViewVisibility(R.id.all_corners_layout, (minHeight > 100) ? View.GONE : View.VISIBLE);
        views.setViewVisibility(R.id.bottom_corners_layout, (minHeight > 100) ? View.VISIBLE : View.GONE);
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        updateWidgetLayout(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        SylaRexPrefs.putBoolean2(context, "WIDGET_SCURITY_AVIRABLE", false);
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        SylaRexPrefs.putBoolean2(context, "WIDGET_SCURITY_AVIRABLE", true);
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super runs first, so the standard update, delete and enable callbacks are still sent for
        // system broadcasts.
        super.onReceive(context, intent);
        
        String action = intent.getAction();
        // requireNonNull throws if an intent has no action. Actions other than the four listed do
        // nothing here.
        switch (Objects.requireNonNull(action)) {
            case "com.sylarex.thinker.ACTION_AT_HOME":
                startSecurityMode(context, "home");
                break;
            case "com.sylarex.thinker.ACTION_AT_NIGHT":
                startSecurityMode(context, "night");
                break;
            case "com.sylarex.thinker.ACTION_DISARM":
                startSecurityMode(context, "disarm");
                break;
            case "com.sylarex.thinker.ACTION_LEAVE_HOME":
                startSecurityMode(context, "leave");
                break;
        }
    }
    
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Intent intent = new Intent(context, SecurityService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
        
        // Each instance gets the layout for its own current size, read from the options the system
        // holds for it.
        for (int appWidgetId : appWidgetIds) {
            Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
            updateWidgetLayout(context, appWidgetManager, appWidgetId, options);
        }
    }
}
