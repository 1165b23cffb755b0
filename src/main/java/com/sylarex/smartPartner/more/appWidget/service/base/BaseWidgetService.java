/*
 * Base service for the widget services: on Android O and later, every create and start briefly
 * places the service in the foreground with a low-importance notification and then leaves the
 * foreground again. On older versions it does nothing beyond the default Service behaviour, and it
 * does not support binding.
 */
package com.sylarex.smartPartner.more.appWidget.service.base;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.jiale.home.R;

@SuppressLint("Registered")
public class BaseWidgetService extends Service {

    /**
     * Only runs on API 26+, where notifications need a channel and services started with
     * startForegroundService must call startForeground.
     */
    private void showForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification;
            String NOTIFICATION_CHANNEL_ID = "GlWidget";
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // IMPORTANCE_NONE keeps the channel silent and hidden, and creating a channel with an
            // existing id does not add a second channel, so repeating this on every start is
            // harmless.
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, getString(R.string.text_app_widget), NotificationManager.IMPORTANCE_NONE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }

            notification = new Notification.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.text_app_widget_niti_content))
                    .setSmallIcon(R.drawable.notification_icon)
                    .setAutoCancel(true).build();

            // Enter the foreground briefly, then leave it and remove the notification.
            startForeground(1800, notification);
            stopForeground(true);
        }
    }

    @Override
    public void onCreate() {
        // This runs in onCreate as well as in onStartCommand, so the foreground call also happens
        // on the first start.
        showForegroundNotification();
        super.onCreate();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showForegroundNotification();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
