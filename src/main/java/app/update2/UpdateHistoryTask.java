/*
 * Fetches app upgrade notes on a background thread and returns them to a callback on the UI thread
 * as a version-to-text map and a list of versions. doInBackground returns the raw GET body, or
 * "fail" on an I/O error. onPostExecute expects, for data "all", a JSON object mapping each
 * version to a JSON array of lines; otherwise it expects a single array for the requested version.
 * Code 0 reports success; code 1 reports a failed request, a "null" body or a JSON error.
 */
package app.update2;

import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.old.data.Global;
import com.gl.CompanyType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import app.network.HttpRequests;
import app.util5.DeviceConfig;

public class UpdateHistoryTask extends AsyncTask<String, Integer, String> {
    private final String data;
    private UpdateHistoryCallback listener;
    private final int language;
    private final int type;
    private final String version;

    public UpdateHistoryTask(int type, String version, String data, UpdateHistoryCallback callback) {
        this.type = type;
        this.version = version;
        this.data = data;
        this.listener = callback;
        // language is the ordinal of the global language enum, so reordering the LanguageType
        // constants changes the lang value that is sent.
        this.language = Global.languageType.ordinal();
    }

    protected String doInBackground(String... param) {
        StringBuilder url = new StringBuilder();
        // For example, type 1, version "2.0" and data "one" produce a query of
        // ?type=1&lang=<ordinal>&ver=2.0&data=one; with data "all", ver is omitted.
        url.append(DeviceConfig.getCompanyType() == CompanyType.JIALE ? "https://smart.partner.example/" : "https://www.vendor.example/").append("thinker/np/app_upgrade_info.php?type=");
        if (this.data.equals("all")) {
            url.append(this.type).append("&lang=").append(this.language).append("&data=").append(this.data);
        } else {
            url.append(this.type).append("&lang=").append(this.language).append("&ver=").append(this.version).append("&data=").append(this.data);
        }

        try {
            OkHttpClient httpClient = HttpRequests.getHttpClient();
            Request request = HttpRequests.buildGetRequest(url.toString());
            return httpClient.newCall(request).execute().body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "fail";
    }

    protected void onPostExecute(String result) {
        if (this.listener != null) {
            // The "fail" string from doInBackground and a literal "null" body both yield a null
            // map, an empty list and code 1.
            if (result.equals("null") || result.equals("fail")) {
                this.listener.onResult(null, new ArrayList(), 1);
                return;
            }
            Log.e("GetAppUpdataInfo", " result_out:" + result);
            try {
                Map infoByVersion = new HashMap();
                List<String> versions = new ArrayList<>();
                if (this.data.equals("all")) {
                    JSONObject json = new JSONObject(result);
                    Iterator it = json.keys();
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        versions.add(key);
                        // getString throws JSONException if a value is missing; that exception is
                        // caught below and reported as code 1, so no partial map is delivered.
                        result = joinLines(json.getString(key));
                        infoByVersion.put(key, result);
                    }
                } else {
                    // In single-version mode the whole body is one JSON array, keyed under the
                    // requested version.
                    result = joinLines(result);
                    versions.add(this.version);
                    infoByVersion.put(this.version, result);
                }
                this.listener.onResult(infoByVersion, versions, 0);
            } catch (JSONException e) {
                e.printStackTrace();
                this.listener.onResult(null, new ArrayList(), 1);
            }
        }
    }

    /**
     * Joins array elements with "\n" between them; ["x","y","z"] gives "x\ny\nz". A body that is
     * not a JSON array prints the error and yields an empty string.
     */
    private String joinLines(String res) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONArray json = new JSONArray(res);
            for (int i = 0; i < json.length(); i++) {
                ret.append((String) json.get(i));
                if (i != json.length() - 1) {
                    ret.append("\n");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret.toString();
    }

    /**
     * A null callback makes onPostExecute skip delivery entirely.
     */
    public void setListener(UpdateHistoryCallback callback) {
        this.listener = callback;
    }

    public interface UpdateHistoryCallback {
        void onResult(Map<String, String> map, List<String> list, int resultCode);
    }
}
