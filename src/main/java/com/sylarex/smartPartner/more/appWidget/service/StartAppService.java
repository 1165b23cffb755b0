/*
 * Started by the widget's login button; each start calls WidgetUtil.launchSelf and then runs the
 * base class's start handling.
 */
package com.sylarex.smartPartner.more.appWidget.service;

import android.content.Intent;

import com.sylarex.smartPartner.more.appWidget.service.base.BaseWidgetService;

import app.widget2.WidgetUtil;

public class StartAppService extends BaseWidgetService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        WidgetUtil.launchSelf(this);
        return super.onStartCommand(intent, flags, startId);
    }
}
