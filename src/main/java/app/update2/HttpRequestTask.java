/*
 * Sends an empty-body POST to a fixed language endpoint off the UI thread and passes the response
 * text, or "Fail" on an I/O error, to a callback.
 */
package app.update2;

import android.os.AsyncTask;

import com.gl.CompanyType;

import java.io.IOException;
import java.net.MalformedURLException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import app.network.HttpRequests;
import app.util5.DeviceConfig;

public class HttpRequestTask extends AsyncTask<String, Integer, String> {
    private final HttpResponseCallback listener;
    /**
     * The host is chosen from the company type at the moment the task is constructed, because
     * field initializers run during construction.
     */
    private final String url = (DeviceConfig.getCompanyType() == CompanyType.JIALE ? "https://smart.partner.example/" : "https://www.vendor.example/") + "thinker/getPushLanguage.php";


    public HttpRequestTask(HttpResponseCallback responseCallback) {
        this.listener = responseCallback;
    }

    protected String doInBackground(String... voids) {
        try {
            OkHttpClient httpClient = HttpRequests.getHttpClient();
            Request request = HttpRequests.buildEmptyPostRequest(url);
            return httpClient.newCall(request).execute().body().string();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return "Fail";
    }

    protected void onPostExecute(String status) {
        // listener is called without a null check, so it must be non-null; it runs on the UI
        // thread with the body or "Fail".
        this.listener.onResult(status);
        super.onPostExecute(status);
    }

    public interface HttpResponseCallback {
        void onResult(String str);
    }
}
