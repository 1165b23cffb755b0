/*
 * Fetches firmware upgrade notes on a background thread and delivers them to a callback on the UI
 * thread as a version-to-text map plus a list of versions. doInBackground builds a GET URL from
 * type, language, version and data and returns the raw body, or "fail" on an I/O error. When data
 * is "all", onPostExecute expects a JSON object whose keys are versions and whose values are JSON
 * arrays of lines; otherwise the body is one such array for the requested version. Result code 0
 * means parsed; 1 means no data or a parse error.
 */
package app.update2;

import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.old.data.Global;
import com.gl.CompanyType;
import com.gl.LanguageType;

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

public class FirmwareDetailTask extends AsyncTask<String, Integer, String> {
    private final String data;
    private FirmwareDetailCallback listener;
    private final int language;
    private final int type;
    private final String version;


    public FirmwareDetailTask(int type, String version, String data, FirmwareDetailCallback callback) {
        this.type = type;
        this.version = version;
        this.data = data;
        this.listener = callback;
        // language is 0 for simplified Chinese and 2 for any other language; it is read once here,
        // so later language changes do not affect this task.
        if (Global.languageType == LanguageType.SIMPLIFIED_CHINESE) {
            this.language = 0;
        } else {
            this.language = 2;
        }
    }

    protected String doInBackground(String... strings) {
        StringBuilder url_str = new StringBuilder();
        url_str.append((DeviceConfig.getCompanyType() == CompanyType.JIALE ? "https://smart.partner.example/" : "https://www.vendor.example/") + "thinker/np/device_upgrade_info.php?type=");
        // With data "all" the ver parameter is left out. Otherwise, type 3, language 2, version
        // "1.2" and data "one" give a query of ?type=3&lang=2&ver=1.2&data=one.
        if (this.data.equals("all")) {
            url_str.append(this.type).append("&lang=").append(this.language).append("&data=").append(this.data);
        } else {
            url_str.append(this.type).append("&lang=").append(this.language).append("&ver=").append(this.version).append("&data=").append(this.data);
        }

        try {
            OkHttpClient httpClient = HttpRequests.getHttpClient();
            Request request = HttpRequests.buildGetRequest(url_str.toString());
            // An IOException falls through to the "fail" string below, which onPostExecute reports
            // as result code 1.
            return httpClient.newCall(request).execute().body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return "fail";
    }

    protected void onPostExecute(String result) {
        if (this.listener != null) {
            // A literal body of "null" is treated the same as a failed request: null map, empty
            // list, code 1.
            if (result.equals("null") || result.equals("fail")) {
                this.listener.onResult(null, new ArrayList(), 1);
                return;
            }
            Log.e("GetFirmwareUpdataInfo", " result_out:" + result);
            try {
                Map infoByVersion = new HashMap();
                List<String> versions = new ArrayList<>();
                if (this.data.equals("all")) {
                    JSONObject json = new JSONObject(result);
                    Iterator it = json.keys();
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        versions.add(key);
                        // Each version's value must be a string that holds a JSON array; getString
                        // throws JSONException for a missing key, and that is caught below as code
                        // 1.
                        result = joinLines(json.getString(key));
                        infoByVersion.put(key, result);
                    }
                } else {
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
     * Joins the string elements of a JSON array with newlines and no trailing newline; for
     * example, ["a","b"] gives "a\nb". If res does not parse as an array, the error is printed and
     * an empty string is returned, so that version maps to empty text.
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
     * Replacing the callback before the result arrives redirects delivery; setting null makes
     * onPostExecute do nothing.
     */
    public void setListener(FirmwareDetailCallback callback) {
        this.listener = callback;
    }

    public interface FirmwareDetailCallback {
        void onResult(Map<String, String> map, List<String> list, int resultCode);
    }
}
