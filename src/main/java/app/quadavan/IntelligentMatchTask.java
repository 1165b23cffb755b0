/*
 * Sends the device id, the controller MAC and a vcode to a fixed HTTPS endpoint for matching, and
 * returns the server's reply text through the callback. Unlike the other tasks in this package,
 * the host is written out here rather than taken from the Global base URL. Network errors become
 * the string "Fail".
 */
package app.quadavan;

import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.old.data.Global;
import com.gl.CompanyType;

import java.io.IOException;

import app.network.HttpRequests;
import okhttp3.Request;

import app.util5.DeviceConfig;

public class IntelligentMatchTask extends AsyncTask<String, Integer, String> {

    public interface ResultCallback {
        void onResult(String result);

    }

    private final boolean useEnglish;
    private final String vcode;
    private final int deviceId;
    private final ResultCallback callback;

    public IntelligentMatchTask(int deviceId, String vcode, boolean useEnglish, ResultCallback callback) {
        this.useEnglish = useEnglish;
        this.deviceId = deviceId;
        this.vcode = vcode;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            String mac = Global.CLOUD_IR_2019_CTRL_MAC;
            DeviceConfig.getCompanyType();
            CompanyType type = CompanyType.JIALE;
            // vcode is appended as is, so a null vcode yields "vcode=null" and any reserved URL
            // characters pass through unchanged.
            String url = "https://cloud.vendor.example/iot/getrid.php"
                    + "?device_id=" + deviceId
                    + "&mac=" + mac
                    + "&vcode=" + vcode;
            // The lang parameter is added only for English; otherwise the request carries no
            // language at all.
            if (useEnglish) {
                url += "&lang=en";
            }
            Log.e("IntelligentMatchTask", "doInBackground: url=" +url);
            Request request = new Request.Builder().url(url).build();
            return HttpRequests.getHttpClient().newCall(request).execute().body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        Log.e("IntelligentMatchTask", "doInBackground: result=" + s);
        // Delivered on the main thread after doInBackground returns, including the "Fail" case.
        callback.onResult(s);
        super.onPostExecute(s);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
