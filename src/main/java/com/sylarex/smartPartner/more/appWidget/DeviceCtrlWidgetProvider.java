/*
 * Tracks whether a device-control widget exists and hands every widget refresh to
 * DeviceCtrlService. onEnabled runs when the first instance is added and stores true under
 * "WIDGET_DEVICE_AVIRABLE". onDeleted stores false whenever any instance is removed, even if
 * others remain. onUpdate sends the widget ids to the service, which draws them.
 */
package com.sylarex.smartPartner.more.appWidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.util5.SylaRexPrefs;

import com.sylarex.smartPartner.more.appWidget.service.DeviceCtrlService;

/**
 * Implementation of App Widget functionality.
 */
public class DeviceCtrlWidgetProvider extends AppWidgetProvider {

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        SylaRexPrefs.putBoolean2(context,"WIDGET_DEVICE_AVIRABLE", false);
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
        SylaRexPrefs.putBoolean2(context,"WIDGET_DEVICE_AVIRABLE", true);
        super.onEnabled(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Intent intent = new Intent(context, DeviceCtrlService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        // From Android O, an app in the background must call startForegroundService. The service
        // then has to call startForeground soon, or the system stops it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
