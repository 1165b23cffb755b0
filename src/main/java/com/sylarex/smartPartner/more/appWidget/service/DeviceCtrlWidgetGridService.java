/*
 * Supplies the cells of the quick-control widget's grid. The platform binds to this service
 * through the adapter intent set in DeviceCtrlService and gets a GridRemoteViewsFactory. The
 * factory keeps a device list loaded from WidgetUtil.loadQuickCtrlDevs, reloading it on creation
 * and whenever the widget's data is marked changed. It builds one cell per device, with an icon, a
 * name, a fault badge and a click tagged with the cell's position.
 */
package com.sylarex.smartPartner.more.appWidget.service;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import app.widget2.WidgetUtil;

import com.sylarex.smartPartner.more.appWidget.bean.WidgetDevInfo;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceCtrlWidgetGridService extends RemoteViewsService {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new GridRemoteViewsFactory(this, intent);
    }

    private class GridRemoteViewsFactory implements RemoteViewsFactory {
        private final List<WidgetDevInfo> devices = new ArrayList<>();
        private final Context context;
        private final int appWidgetId;

        /**
         * appWidgetId comes from the adapter intent's EXTRA_APPWIDGET_ID and falls back to
         * INVALID_APPWIDGET_ID when that extra is absent.
         */
        public GridRemoteViewsFactory(Context context, Intent intent) {
            Log.e("GridRemoteViewsFactory", "GridRemoteViewsFactory: ");
            this.context = context;
            appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            Log.e("GridRemoteViewsFactory", "GridRemoteViewsFactory mAppWidgetId:" + appWidgetId);
        }

        /**
         * Clears the list before adding, so repeated refreshes replace the list instead of
         * appending to it; an empty load leaves the grid at zero items and the empty view shows.
         */
        private void refreshData() {
            devices.clear();
            // 加载数据
            Log.e("GridRemoteViewsFactory", "initGridViewData: ");
            devices.addAll(WidgetUtil.loadQuickCtrlDevs(DeviceCtrlWidgetGridService.this));
        }

        @Override
        public void onCreate() {
            Log.e("GridRemoteViewsFactory", "onCreate: ");
            refreshData();
        }

        @Override
        public void onDataSetChanged() {
            Log.e("GridRemoteViewsFactory", "onDataSetChanged: ");
            refreshData();
        }

        @Override
        public void onDestroy() {
            devices.clear();
        }

        @Override
        public int getCount() {
            Log.e("GridRemoteViewsFactory", "getCount: " + devices.size());
            return devices.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            Log.e("GridRemoteViewsFactory", "getViewAt: ");
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.item_widget_dev_grid_view);
            WidgetDevInfo deviceInfo = devices.get(position);
            rv.setImageViewResource(R.id.icon, WidgetUtil.getDevIcon(deviceInfo.devInfo));
            rv.setTextViewText(R.id.name, deviceInfo.devInfo.name);
            // state_icon is hidden for every cell; only the fault badge changes from cell to cell.
            rv.setViewVisibility(R.id.state_icon, View.GONE);
            int onlineState = WidgetUtil.getDevOnlineState(context, deviceInfo.devInfo);
            // 1 表示在线，其余状态显示故障图标
            if (onlineState != 1) {
                rv.setViewVisibility(R.id.fault_status_icon, View.VISIBLE);
            } else {
                rv.setViewVisibility(R.id.fault_status_icon, View.GONE);
            }
            // 设置点击事件
            Intent fillInIntent = new Intent();
            fillInIntent.putExtra("COLLECTION_VIEW_EXTRA", position);
            rv.setOnClickFillInIntent(R.id.itemLayout, fillInIntent);

            return rv;
        }

        @Override
        public RemoteViews getLoadingView() {
            Log.e("GridRemoteViewsFactory", "getLoadingView: ");
            return null;
        }

        @Override
        public int getViewTypeCount() {
            Log.e("GridRemoteViewsFactory", "getViewTypeCount: ");
            return 1;
        }

        @Override
        public long getItemId(int position) {
            Log.e("GridRemoteViewsFactory", "getItemId: ");
            return position;
        }

        @Override
        public boolean hasStableIds() {
            Log.e("GridRemoteViewsFactory", "hasStableIds: ");
            return true;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("DeviceCtrlWidgetGri", "GridRemoteViewsFactory onStartCommand: ---------------------------> ");
        return START_STICKY;
    }
}
