/*
 * Sends one air-conditioner control command to the cloud in the background. Unlike the thermostat
 * task, it sends only the changed attribute, as a one-entry list of attr/value pairs. keyType
 * picks the attribute, and the new value is derived from the device's current property. The JSON
 * is posted synchronously, and the body, or "Fail" after an IOException, reaches the listener in
 * onPostExecute.
 */
package app.mellatia;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.network.HttpRequests;
import app.util5.SylaRexPrefs;

import com.sylarex.smartPartner.more.appWidget.bean.CloudDevInfo;
import com.sylarex.smartPartner.more.appWidget.params.AirConditionCtrlParam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * keyType 1 is the switch, 2 the mode, 3 the direction, 4 the speed and 5 temperature up; any
 * other value is temperature down.
 */
public class AirConditionCtrlTask extends AsyncTask<String, Integer, String> {

    private final int keyType;
    private final Context context;
    private final CloudDevInfo device;
    private final AirConditionResultListener resultListener;

    public AirConditionCtrlTask(Context context, CloudDevInfo mDev, int type, AirConditionResultListener listener) {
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
        Log.e("AirConditionCtrlTask", "doInBackground: keyType = " + keyType);
        String strJson = "Fail";
        try {
            OkHttpClient httpClient = HttpRequests.getHttpClient();
            AirConditionCtrlParam panelCtrlParam = new AirConditionCtrlParam();

            panelCtrlParam.method = "ctrlDeviceRequest";
            panelCtrlParam.seq = CloudTask.SEQ;
            panelCtrlParam.home_id = SylaRexPrefs.getString(context, "CHOOSE_HOME_ID", "");
            panelCtrlParam.sub_id = device.sub_id;
            panelCtrlParam.md5 = device.md5;
            panelCtrlParam.type = "aircondition";

            List<AirConditionCtrlParam.DataCatetory> listDataCatetory = new ArrayList<>();
            if (keyType == 1) {
                AirConditionCtrlParam.DataCatetory dataCatetory = new AirConditionCtrlParam.DataCatetory();
                // Any value other than "on" counts as off and is switched on.
                if (device.property.Switch.equals("on")) {
                    dataCatetory.attr = "switch";
                    dataCatetory.value = "off";
                } else {
                    dataCatetory.attr = "switch";
                    dataCatetory.value = "on";
                }
                listDataCatetory.add(dataCatetory);
            } else if (keyType == 2) {
                AirConditionCtrlParam.DataCatetory dataCatetory = new AirConditionCtrlParam.DataCatetory();
                // The mode cycles auto → cold → dehumidification → airsupply → heat → auto. An
                // unrecognised current value also goes to auto.
                if (device.property.model.equals("auto")) {
                    dataCatetory.attr = "model";
                    dataCatetory.value = "cold";
                } else if (device.property.model.equals("cold")) {
                    dataCatetory.attr = "model";
                    dataCatetory.value = "dehumidification";
                } else if (device.property.model.equals("dehumidification")) {
                    dataCatetory.attr = "model";
                    dataCatetory.value = "airsupply";
                } else if (device.property.model.equals("airsupply")) {
                    dataCatetory.attr = "model";
                    dataCatetory.value = "heat";
                } else {
                    dataCatetory.attr = "model";
                    dataCatetory.value = "auto";
                }
                listDataCatetory.add(dataCatetory);
            } else if (keyType == 3) {
                AirConditionCtrlParam.DataCatetory dataCatetory = new AirConditionCtrlParam.DataCatetory();
                // The direction cycles auto → d1 → d2 → d3 → d4 → auto, and an unknown value
                // resets to auto.
                if (device.property.dir.equals("auto")) {
                    dataCatetory.attr = "dir";
                    dataCatetory.value = "d1";
                } else if (device.property.dir.equals("d1")) {
                    dataCatetory.attr = "dir";
                    dataCatetory.value = "d2";
                } else if (device.property.dir.equals("d2")) {
                    dataCatetory.attr = "dir";
                    dataCatetory.value = "d3";
                } else if (device.property.dir.equals("d3")) {
                    dataCatetory.attr = "dir";
                    dataCatetory.value = "d4";
                } else {
                    dataCatetory.attr = "dir";
                    dataCatetory.value = "auto";
                }
                listDataCatetory.add(dataCatetory);
            } else if (keyType == 4) {
                AirConditionCtrlParam.DataCatetory dataCatetory = new AirConditionCtrlParam.DataCatetory();
                // The speed uses the same five-step cycle as the direction.
                if (device.property.speed.equals("auto")) {
                    dataCatetory.attr = "speed";
                    dataCatetory.value = "d1";
                } else if (device.property.speed.equals("d1")) {
                    dataCatetory.attr = "speed";
                    dataCatetory.value = "d2";
                } else if (device.property.speed.equals("d2")) {
                    dataCatetory.attr = "speed";
                    dataCatetory.value = "d3";
                } else if (device.property.speed.equals("d3")) {
                    dataCatetory.attr = "speed";
                    dataCatetory.value = "d4";
                } else {
                    dataCatetory.attr = "speed";
                    dataCatetory.value = "auto";
                }
                listDataCatetory.add(dataCatetory);
            } else if (keyType == 5) {
                AirConditionCtrlParam.DataCatetory dataCatetory = new AirConditionCtrlParam.DataCatetory();
                dataCatetory.attr = "temp";
                // There is no range check here, unlike the thermostat task. The value is the
                // string form of temp plus one, sent as is.
                dataCatetory.value = String.valueOf(device.property.temp + 1);
                listDataCatetory.add(dataCatetory);
            } else {
                AirConditionCtrlParam.DataCatetory dataCatetory = new AirConditionCtrlParam.DataCatetory();
                dataCatetory.attr = "temp";
                // The catch-all branch: any keyType not matched above, such as 0 or 6, lowers the
                // temperature by one, also without a bound.
                dataCatetory.value = String.valueOf(device.property.temp - 1);
                listDataCatetory.add(dataCatetory);
            }
            panelCtrlParam.data = listDataCatetory;
            // The call runs synchronously on the AsyncTask worker thread. Only IOException is
            // caught, which leaves "Fail" as the result.
            strJson = httpClient.newCall(HttpRequests.buildPostJsonRequest(new com.google.gson.Gson().toJson(panelCtrlParam))).execute().body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return strJson;
    }

    @Override
    protected void onPostExecute(String result) {
        // The listener must be non-null, and it runs on the UI thread.
        resultListener.onResult(result);
        super.onPostExecute(result);
    }

    public interface AirConditionResultListener {
        void onResult(String result);
    }
}
