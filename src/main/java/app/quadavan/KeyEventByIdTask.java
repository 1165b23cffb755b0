/*
 * Requests the key events for one key id from the cloud IR service using a fixed par value.
 * doInBackground zero-pads the id, builds the keyevent.php URL from the Global base URL and the
 * controller MAC, and performs the blocking GET. onPostExecute hands the body text, or "Fail"
 * after an IOException, to the callback.
 */
package app.quadavan;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.old.data.Global;

import java.io.IOException;

import app.network.HttpRequests;
import okhttp3.Request;

public class KeyEventByIdTask extends AsyncTask<String, Integer, String> {
    private String kfId;
    public interface ResultCallback {
        void onResult(String result);

    }

    private final ResultCallback callback;

    public KeyEventByIdTask(Context context, String kfId, ResultCallback callback) {
        this.kfId = kfId;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            // left-pad the key id with zeros to six digits
            while (kfId.length() < 6) {
                kfId = "0" + kfId;
            }

            String mac = Global.CLOUD_IR_2019_CTRL_MAC;
            String baseUrl = Global.CLOUD_IR_2019_BASE_URL;
            // The par value is constant for this task. KeyEventTask is the variant where the
            // caller supplies it.
            String url = baseUrl + "keyevent.php"
                    + "?mac=" + mac
                    + "&par=" + "0-1-10-2-0-1"
                    + "&kfid=" + kfId;
            Log.e("GetKeyListTask", "onPostExecute: url = " + url);
            Request request = new Request.Builder().url(url).build();
            return HttpRequests.getHttpClient().newCall(request).execute().body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        Log.e("GetKeyListTask", "onPostExecute: result = " + s);
        callback.onResult(s);
        super.onPostExecute(s);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
