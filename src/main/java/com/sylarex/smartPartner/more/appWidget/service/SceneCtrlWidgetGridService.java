/*
 * Feeds scene cells to the scene widget's grid. Each factory loads the scene list for the stored
 * CHOOSE_HOME_ID through WidgetUtil.loadSceneList on creation and on every data-changed notice. It
 * builds one cell per scene, tagged with its position.
 */
package com.sylarex.smartPartner.more.appWidget.service;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import app.util5.SylaRexPrefs;
import app.widget2.WidgetUtil;

import com.sylarex.smartPartner.more.appWidget.bean.CloundSceneInfo;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

public class SceneCtrlWidgetGridService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // The adapter intent is not passed on, so every widget instance gets the same list for the
        // current home.
        return new SceneGridRemoteViewsFactory(this);
    }

    private static class SceneGridRemoteViewsFactory implements RemoteViewsFactory {
        private final List<CloundSceneInfo> sceneInfos = new ArrayList<>();
        private final Context context;

        SceneGridRemoteViewsFactory(Context context) {
            this.context = context;
        }

        private void refreshData() {
            sceneInfos.clear();
            // 加载数据
            String homeId = SylaRexPrefs.getString(context, "CHOOSE_HOME_ID", "");
            sceneInfos.addAll(WidgetUtil.loadSceneList(context, homeId));
        }

        @Override
        public void onCreate() {
            refreshData();
        }

        @Override
        public void onDataSetChanged() {
            refreshData();
        }

        @Override
        public void onDestroy() {
            sceneInfos.clear();
        }

        @Override
        public int getCount() {
            return sceneInfos.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.item_widget_scene_grid_view);
            CloundSceneInfo sceneInfo = sceneInfos.get(position);
            rv.setImageViewResource(R.id.icon, WidgetUtil.getSceneIcon(sceneInfo, false));
            rv.setTextViewText(R.id.name, sceneInfo.name);
            // 设置点击事件
            Intent fillInIntent = new Intent();
            // SceneExecuteService reloads the list with the same home id and indexes it by this
            // position, so both loads must give the same order for a tap to run the scene shown.
            fillInIntent.putExtra("COLLECTION_VIEW_EXTRA", position);
            rv.setOnClickFillInIntent(R.id.itemLayout, fillInIntent);

            return rv;
        }

        @Override
        public RemoteViews getLoadingView() {
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }
}
