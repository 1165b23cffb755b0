/*
 * Runs one scene when a grid cell is tapped. onStartCommand reads the cell position, then
 * executeScene reloads the scene list for the stored home and starts SceneExecuteTask with the
 * scene at that index. The task's callback shows a success or failure toast and stops the service.
 */
package com.sylarex.smartPartner.more.appWidget.service;

import app.util.ToastUtil;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;

import app.mellatia.SceneExecuteTask;
import app.util5.SylaRexPrefs;
import app.widget2.WidgetUtil;

import com.sylarex.smartPartner.more.appWidget.bean.CloundSceneInfo;
import com.sylarex.smartPartner.more.appWidget.service.base.BaseWidgetService;
import com.jiale.home.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SceneExecuteService extends BaseWidgetService {

    private void executeScene(int position) {

        String homeId = SylaRexPrefs.getString(this, "CHOOSE_HOME_ID", "");
        // If the list changed since the grid was drawn, get throws IndexOutOfBoundsException for a
        // position past its end, for example position 4 on a list of four scenes.
        CloundSceneInfo sceneInfo = WidgetUtil.loadSceneList(this, homeId).get(position);
        new SceneExecuteTask(this, sceneInfo, new SceneExecuteTask.OnResultListener() {
            @SuppressLint("ShowToast")
            @Override
            public void onResult(String result) {
                // Success needs parseable JSON with a non-null "ack" equal to "ok". For example,
                // {"ack":"ok"} shows the success toast, while null, non-JSON text or
                // {"ack":"busy"} show the failure toast.
                boolean isOk = false;
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (!jsonObject.isNull("ack")) {
                            isOk = jsonObject.getString("ack").equals("ok");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (isOk) {
                    ToastUtil.showToastRes(SceneExecuteService.this, R.string.text_macro_executed_success);
                } else {
                    ToastUtil.showToastRes(SceneExecuteService.this, R.string.text_macro_executed_fail);
                }
                // stopSelf without a start id ends the service even if later starts are still
                // pending.
                stopSelf();
            }
        }).execute("");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives on a sticky restart; with no position to run, the service stops
        // itself and asks not to be restarted.
        if (intent == null) {
            stopSelf(startId);
            return Service.START_NOT_STICKY;
        }
        ToastUtil.showToastRes(this, R.string.text_requesting);
        // A missing extra defaults to 0, which selects the first scene.
        int position = intent.getIntExtra("COLLECTION_VIEW_EXTRA", 0);
        executeScene(position);
        return super.onStartCommand(intent, flags, startId);
    }
}
