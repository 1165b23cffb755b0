/*
 * Fetches the brand list for one device from the cloud IR service, without any location filter.
 * The request URL is the Global base URL plus getbrandlist.php with the controller MAC, the device
 * id and an optional lang=en. doInBackground performs the blocking call off the main thread.
 * onPostExecute delivers the body text, or "Fail" after an IOException, to the callback.
 */
package app.quadavan;

import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.old.data.Global;

import java.io.IOException;

import app.network.HttpRequests;
import okhttp3.Request;

public class BrandListTask extends AsyncTask<String, Integer, String> {
    public interface ResultCallback {
        void onResult(String result);

    }

    private final boolean useEnglish;
    private final int deviceId;
    private final ResultCallback callback;

    public BrandListTask(int deviceId, boolean useEnglish, ResultCallback callback) {
        this.deviceId = deviceId;
        this.useEnglish = useEnglish;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            String mac = Global.CLOUD_IR_2019_CTRL_MAC;
            String baseUrl = Global.CLOUD_IR_2019_BASE_URL;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(baseUrl);
            stringBuilder.append("getbrandlist.php");
            stringBuilder.append("?mac=" + mac);
            // deviceId is an int, so it is appended as plain decimal text, e.g. 7 gives
            // "&device_id=7".
            stringBuilder.append("&device_id=" + deviceId);
            if (useEnglish) {
                stringBuilder.append("&lang=en");
            }
            String url = stringBuilder.toString();
            Log.e("GetBrandListTask", "onPostExecute: url = " + url);
            Request request = new Request.Builder().url(url).build();
            return HttpRequests.getHttpClient().newCall(request).execute().body().string();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed call is folded into this sentinel string, so the callback never sees the
            // exception itself.
            return "Fail";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        Log.e("GetBrandListTask", "onPostExecute: result = " + s);
        callback.onResult(s);
        super.onPostExecute(s);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
