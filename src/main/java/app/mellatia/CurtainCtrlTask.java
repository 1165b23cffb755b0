/*
 * Sends one curtain motor command to the cloud in the background. The position argument picks a
 * start command with value 0, a start command with value 100, or a stop. The request is serialized
 * with Gson and posted synchronously, and the body, or "Fail" after an IOException, is passed to
 * the listener on the UI thread.
 */
package app.mellatia;

import android.content.Context;
import android.os.AsyncTask;

import app.network.HttpRequests;
import app.util5.SylaRexPrefs;

import com.sylarex.smartPartner.more.appWidget.bean.CloudDevInfo;
import com.sylarex.smartPartner.more.appWidget.params.FbCurtainCtrlParam;

import java.io.IOException;

import okhttp3.OkHttpClient;

public class CurtainCtrlTask extends AsyncTask<String, Integer, String> {

    /**
     * Only 1 and 3 have their own branches; every other value sends a stop.
     */
    private final int position;
    private final Context context;
    private final CloudDevInfo device;
    private final CurtainResultListener resultListener;

    public CurtainCtrlTask(Context context, CloudDevInfo mDev, int position, CurtainResultListener listener) {
        this.context = context;
        this.position = position;
        device = mDev;
        resultListener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        String strJson = "Fail";
        try {
            OkHttpClient httpClient = HttpRequests.getHttpClient();
            FbCurtainCtrlParam ctrlParam = new FbCurtainCtrlParam();

            ctrlParam.method = "ctrlDeviceRequest";
            ctrlParam.seq = CloudTask.SEQ;
            ctrlParam.home_id = SylaRexPrefs.getString(context, "CHOOSE_HOME_ID", "");
            ctrlParam.md5 = device.md5;
            ctrlParam.sub_id = device.sub_id;
            // The same fixed state string goes with every curtain request, whatever the position.
            ctrlParam.state = "0100FF00";
            ctrlParam.type = "curtain";

            FbCurtainCtrlParam.DataCatetory dataCatetory = new FbCurtainCtrlParam.DataCatetory();
            // position 1 sends start with 0, and 3 sends start with 100. Any other value, such as
            // 2, sends stop, still carrying 100.
            if (position == 1) {
                dataCatetory.opt = "start";
                dataCatetory.value = 0;
            } else if (position == 3) {
                dataCatetory.opt = "start";
                dataCatetory.value = 100;
            } else {
                dataCatetory.opt = "stop";
                dataCatetory.value = 100;
            }

            ctrlParam.data = dataCatetory;
            // Only IOException is caught, so other failures escape doInBackground.
            strJson = httpClient.newCall(HttpRequests.buildPostJsonRequest(new com.google.gson.Gson().toJson(ctrlParam))).execute().body().string();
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

    public interface CurtainResultListener {
        void onResult(String result);
    }
}
