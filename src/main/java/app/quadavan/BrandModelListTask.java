/*
 * Fetches the models of one brand for a device from the cloud IR service. The URL joins the Global
 * base URL, getmodellist.php, the controller MAC, the device id and the brand id. The call blocks
 * on the worker thread. onPostExecute passes the body, or "Fail" after an IOException, to the
 * callback.
 */
package app.quadavan;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.old.data.Global;

import java.io.IOException;

import app.network.HttpRequests;
import okhttp3.Request;

public class BrandModelListTask extends AsyncTask<String, Integer, String> {
    public interface ResultCallback {
        void onResult(String result);

    }

    private final int deviceId;
    private final ResultCallback callback;
    private final String brandId;

    public BrandModelListTask(Context context, int deviceId, String brandId, ResultCallback callback) {
        this.deviceId = deviceId;
        this.callback = callback;
        this.brandId = brandId;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            String mac = Global.CLOUD_IR_2019_CTRL_MAC;
            String baseUrl = Global.CLOUD_IR_2019_BASE_URL;
            // brandId goes in exactly as given, with no padding or encoding. A null brandId
            // becomes the text "brand_id=null" through string concatenation.
            String url = baseUrl + "getmodellist.php"
                    + "?mac=" + mac
                    + "&device_id=" + deviceId
                    + "&brand_id=" + brandId;
            Log.e("GetBrandModeListTask", "onPostExecute: url = " + url);
            Request request = new Request.Builder().url(url).build();
            return HttpRequests.getHttpClient().newCall(request).execute().body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        Log.e("GetBrandModeListTask", "onPostExecute: result = " + s);
        // The callback is invoked on the main thread, so it may update views directly.
        callback.onResult(s);
        super.onPostExecute(s);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
