/*
 * Requests key events from the cloud IR service for a caller-supplied par string and key id. The
 * flow matches KeyEventByIdTask: the id is zero-padded to six characters, the keyevent.php URL is
 * built from Global values, the GET runs on the worker thread, and the body or "Fail" reaches the
 * callback on the main thread.
 */
package app.quadavan;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.old.data.Global;

import java.io.IOException;

import app.network.HttpRequests;
import okhttp3.Request;

public class KeyEventTask extends AsyncTask<String, Integer, String> {
    public interface ResultCallback {
        void onResult(String result);

    }

    private final ResultCallback callback;
    private final String par;
    private String kfId;

    public KeyEventTask(Context context, String par, String kfId, ResultCallback callback) {
        this.par = par;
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
            // par is inserted verbatim, so it must already be in the form the server expects.
            String url = baseUrl + "keyevent.php"
                    + "?mac=" + mac
                    + "&par=" + par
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
