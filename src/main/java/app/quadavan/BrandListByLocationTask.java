/*
 * Fetches a brand list from the cloud IR service for one device and adds the location saved in
 * preferences. doInBackground builds a GET URL from the base URL in Global, runs it synchronously
 * on the shared OkHttp client and returns the body text. onPostExecute then hands that text to the
 * callback on the main thread. A network failure comes back as the string "Fail" rather than as an
 * exception, so callers must compare against it.
 */
package app.quadavan;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.old.data.Global;

import java.io.IOException;

import app.network.HttpRequests;
import okhttp3.Request;

import app.util5.SylaRexPrefs;

public class BrandListByLocationTask extends AsyncTask<String, Integer, String> {

    public interface ResultCallback {
        void onResult(String result);

    }

    private final Context context;
    private final boolean useEnglish;
    private final int deviceId;
    private final ResultCallback callback;

    public BrandListByLocationTask(Context context, int deviceId, boolean useEnglish, ResultCallback callback) {
        this.context = context;
        this.deviceId = deviceId;
        this.useEnglish = useEnglish;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            String mac = Global.CLOUD_IR_2019_CTRL_MAC;
            String baseUrl = Global.CLOUD_IR_2019_BASE_URL;
            // When no coordinates were saved, both values default to -1 and are still sent; float
            // concatenation gives "&lng=-1.0&lat=-1.0".
            float latitude = SylaRexPrefs.getFloat(context, "LATITUDE", -1);
            float longitude = SylaRexPrefs.getFloat(context, "LONGITUDE", -1);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(baseUrl);
            stringBuilder.append("getbrandlist_city.php");
            stringBuilder.append("?mac=" + mac);
            stringBuilder.append("&device_id=" + deviceId);
            stringBuilder.append("&lng=" + longitude);
            stringBuilder.append("&lat=" + latitude);
            // Without English, no lang parameter is added at all.
            if (useEnglish) {
                stringBuilder.append("&lang=en");
            }
            String url = stringBuilder.toString();
            Log.e("GetBrandListByLocatio", "onPostExecute: url = " + url);
            Request request = new Request.Builder().url(url).build();
            // execute() blocks, which is acceptable only because this runs on the AsyncTask worker
            // thread. The whole body is read into one string.
            return HttpRequests.getHttpClient().newCall(request).execute().body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        Log.e("GetBrandListByLocatio", "onPostExecute: result = " + s);
        // Runs on the main thread. The callback receives either the response body or "Fail".
        callback.onResult(s);
        super.onPostExecute(s);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
