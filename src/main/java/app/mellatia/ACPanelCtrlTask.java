/*
 * Sends one thermostat control command to the cloud as an AsyncTask. doInBackground copies the
 * device's current switch, mode, fan speed and temperature into numeric fields and changes the one
 * chosen by keyType. It then serializes the request with Gson and posts it synchronously.
 * onPostExecute hands the response body, or "Fail" after an IOException, to the listener on the UI
 * thread.
 */
package app.mellatia;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.network.HttpRequests;
import app.util5.SylaRexPrefs;

import com.sylarex.smartPartner.more.appWidget.bean.CloudDevInfo;
import com.sylarex.smartPartner.more.appWidget.params.ACPanelCtrlParam;

import java.io.IOException;

import okhttp3.OkHttpClient;

/**
 * keyType 1 toggles the switch, 2 toggles the mode, 3 cycles the speed, 4 raises the temperature,
 * and any other value lowers it.
 */
public class ACPanelCtrlTask extends AsyncTask<String, Integer, String> {

    private final int keyType;
    private final Context context;
    private final CloudDevInfo device;
    private final ACPanelResultListener resultListener;

    public ACPanelCtrlTask(Context context, CloudDevInfo mDev, int type, ACPanelResultListener listener) {
        this.context = context;
        keyType = type;
        device = mDev;
        resultListener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        Log.e("ACPanelCtrlTask", "doInBackground: keyType = " + keyType);
        String strJson = "Fail";
        try {
            OkHttpClient httpClient = HttpRequests.getHttpClient();
            ACPanelCtrlParam panelCtrlParam = new ACPanelCtrlParam();

            panelCtrlParam.method = "ctrlDeviceRequest";
            panelCtrlParam.seq = CloudTask.SEQ;
            panelCtrlParam.home_id = SylaRexPrefs.getString(context, "CHOOSE_HOME_ID", "");
            panelCtrlParam.sub_id = device.sub_id;
            panelCtrlParam.md5 = device.md5;
            panelCtrlParam.type = "thermostats";
            ACPanelCtrlParam.DataCatetory dataCatetory = new ACPanelCtrlParam.DataCatetory();

            // Encodes the current state: switch "on" is 1 and anything else 0, mode "heat" is 1
            // and anything else 0, speed low is 1, mid is 2, and any other string is 3.
            if (device.property.Switch.equals("on")) {
                dataCatetory.sw = 1;
            } else {
                dataCatetory.sw = 0;
            }
            if (device.property.model.equals("heat")) {
                dataCatetory.model = 1;
            } else {
                dataCatetory.model = 0;
            }
            if (device.property.speed.equals("low")) {
                dataCatetory.speed = 1;
            } else if (device.property.speed.equals("mid")) {
                dataCatetory.speed = 2;
            } else {
                dataCatetory.speed = 3;
            }
            // The cast truncates, so 25.7 is sent as 25.
            dataCatetory.temp = (int) device.property.temp;

            if (keyType == 1) {
                if (device.property.Switch.equals("on")) {
                    dataCatetory.sw = 0;
                } else {
                    dataCatetory.sw = 1;
                }
            } else if (keyType == 2) {
                if (device.property.model.equals("heat")) {
                    dataCatetory.model = 0;
                } else {
                    dataCatetory.model = 1;
                }
            } else if (keyType == 3) {
                // Cycles the speed from low to mid to the top step and back, that is 1 → 2 → 3 →
                // 1.
                if (device.property.speed.equals("low")) {
                    dataCatetory.speed = 2;
                } else if (device.property.speed.equals("mid")) {
                    dataCatetory.speed = 3;
                } else {
                    dataCatetory.speed = 1;
                }
            } else if (keyType == 4) {
                // Capped at 30: a temp of 29 sends 30, and a temp of 30 sends 30 unchanged.
                if (device.property.temp < 30) {
                    dataCatetory.temp = (int) device.property.temp + 1;
                }
            } else {
                // Floored at 16 in the same way: a temp of 22 sends 21, and a temp of 16 is left
                // at 16.
                if (device.property.temp > 16) {
                    dataCatetory.temp = (int) device.property.temp - 1;
                }
            }

            panelCtrlParam.data = dataCatetory;
            // Only IOException is caught. A missing property string or any other runtime failure
            // escapes doInBackground.
            strJson = httpClient.newCall(HttpRequests.buildPostJsonRequest(new com.google.gson.Gson().toJson(panelCtrlParam))).execute().body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return strJson;
    }

    @Override
    protected void onPostExecute(String result) {
        // The listener must be non-null. It receives "Fail" when the request threw an IOException.
        resultListener.onResult(result);
        super.onPostExecute(result);
    }

    public interface ACPanelResultListener {
        void onResult(String result);
    }
}
