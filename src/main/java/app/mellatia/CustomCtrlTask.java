/*
 * Sends a key press for a custom device to the cloud in the background. Only the device ids and
 * keyType are used: keyType becomes key_id under key_type "custom". The response body, or "Fail"
 * after an IOException, goes to the listener on the UI thread.
 */
package app.mellatia;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.network.HttpRequests;
import app.util5.SylaRexPrefs;

import com.sylarex.smartPartner.more.appWidget.bean.CloudDevInfo;
import com.sylarex.smartPartner.more.appWidget.params.CustomCtrlParam;

import java.io.IOException;

import okhttp3.OkHttpClient;

public class CustomCtrlTask extends AsyncTask<String, Integer, String> {

    /**
     * The key id to press, logged below as keyId.
     */
    private final int keyType;
    private final Context context;
    private final CloudDevInfo device;
    private final CustomResultListener resultListener;

    public CustomCtrlTask(Context context, CloudDevInfo mDev, int type, CustomResultListener listener) {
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
        Log.e("CustomCtrlTask", "doInBackground: keyId = " + keyType);
        String strJson = "Fail";
        try {
            OkHttpClient httpClient = HttpRequests.getHttpClient();
            CustomCtrlParam customCtrl = new CustomCtrlParam();

            customCtrl.method = "ctrlDeviceRequest";
            customCtrl.seq = CloudTask.SEQ;
            customCtrl.home_id = SylaRexPrefs.getString(context, "CHOOSE_HOME_ID", "");
            customCtrl.sub_id = device.sub_id;
            customCtrl.md5 = device.md5;
            customCtrl.type = "custom";
            CustomCtrlParam.DataCatetory dataCatetory = new CustomCtrlParam.DataCatetory();
            dataCatetory.key_type = "custom";
            // The key id is passed straight through with no range check.
            dataCatetory.key_id = keyType;
            customCtrl.data = dataCatetory;
            // Runs synchronously on the AsyncTask worker thread, and only IOException is caught.
            strJson = httpClient.newCall(HttpRequests.buildPostJsonRequest(new com.google.gson.Gson().toJson(customCtrl))).execute().body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return strJson;
    }

    @Override
    protected void onPostExecute(String result) {
        // The listener must be non-null.
        resultListener.onResult(result);
        super.onPostExecute(result);
    }

    public interface CustomResultListener {
        void onResult(String result);
    }
}
