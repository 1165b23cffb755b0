/*
 * Posts a form request to one of seven message endpoints chosen by type and hands the raw response
 * text to a callback on the UI thread. The constructor picks a set of seven URLs by company type.
 * doInBackground puts the current username, an encoded login session and the corp query into every
 * body, then adds type-specific fields. The callback is used once and then dropped.
 */
package app.update2;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.old.data.Global;
import com.gl.CompanyType;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import app.network.HttpRequests;
import app.util5.DeviceConfig;
import app.util5.SessionUtils;

public class HistoryRequest extends AsyncTask<String, Integer, String> {
    private final String alertTotalUrl;
    private HistoryCallback listener;
    private final int page;
    private final String setAlertUrl;
    private final String fetchAlertUrl;
    private final String totalUnreadUrl;
    private final int type;
    private final String setSysUrl;
    private final String newestSysUrl;
    private final String fetchSysUrl;

    public HistoryRequest(Context context, int page, int type, HistoryCallback listener) {
        this.page = page;
        this.type = type;
        this.listener = listener;
        // The first company type uses paths under msg, the second uses a separate host with paths
        // under msg/corp, and every other type uses the first host with msg/corp paths.
        if (DeviceConfig.getCompanyType() == CompanyType.SYLAREX) {
            this.alertTotalUrl = "https://www.push.example" + "/thinker/router/msg/fetch_alert_total.php";
            this.fetchAlertUrl = "https://www.push.example" + "/thinker/router/msg/fetch_alert.php";
            this.setAlertUrl = "https://www.push.example" + "/thinker/router/msg/set_alert.php";
            this.newestSysUrl = "https://www.push.example" + "/thinker/router/msg/fetch_newest_sys.php";
            this.fetchSysUrl = "https://www.push.example" + "/thinker/router/msg/fetch_sys.php";
            this.setSysUrl = "https://www.push.example" + "/thinker/router/msg/set_sys.php";
            this.totalUnreadUrl = "https://www.push.example" + "/thinker/router/msg/fetch_total_unread.php";
        } else if (DeviceConfig.getCompanyType() == CompanyType.JIALE) {
            this.alertTotalUrl = "https://smart.partner.example/" + "thinker/router/msg/corp/fetch_alert_total.php";
            this.fetchAlertUrl = "https://smart.partner.example/" + "thinker/router/msg/corp/fetch_alert.php";
            this.setAlertUrl = "https://smart.partner.example/" + "thinker/router/msg/corp/set_alert.php";
            this.newestSysUrl = "https://smart.partner.example/" + "thinker/router/msg/corp/fetch_newest_sys.php";
            this.fetchSysUrl = "https://smart.partner.example/" + "thinker/router/msg/corp/fetch_sys.php";
            this.setSysUrl = "https://smart.partner.example/" + "thinker/router/msg/corp/set_sys.php";
            this.totalUnreadUrl = "https://smart.partner.example/" + "thinker/router/msg/corp/fetch_total_unread.php";
        } else {
            this.alertTotalUrl = "https://www.push.example" + "/thinker/router/msg/corp/fetch_alert_total.php";
            this.fetchAlertUrl = "https://www.push.example" + "/thinker/router/msg/corp/fetch_alert.php";
            this.setAlertUrl = "https://www.push.example" + "/thinker/router/msg/corp/set_alert.php";
            this.newestSysUrl = "https://www.push.example" + "/thinker/router/msg/corp/fetch_newest_sys.php";
            this.fetchSysUrl = "https://www.push.example" + "/thinker/router/msg/corp/fetch_sys.php";
            this.setSysUrl = "https://www.push.example" + "/thinker/router/msg/corp/set_sys.php";
            this.totalUnreadUrl = "https://www.push.example" + "/thinker/router/msg/corp/fetch_total_unread.php";
        }
    }


    protected String doInBackground(String... strings) {
        try {
            StringBuffer sb = new StringBuffer();
            // Runs on the worker thread and reads the current user's name and login session from
            // the global library handle; the session is encoded before it goes into the body.
            String session = SessionUtils.encode(Global.soLib.userHandle.getUserServerLoginSession());
            // The common part of every body is username=<name>&session=<encoded> followed directly
            // by the corp query; the type-specific fields are appended after it.
            sb.append("username").append("=").append(Global.soLib.api.getCurUsername()).append("&").append("session").append("=").append(session).append(DeviceConfig.getCorpQuery());
            String url = null;

            // Type 1 adds type=1 and posts to alertTotalUrl; types 2 and 5 add page and amount=20
            // for the two fetch URLs; types 3 and 6 add id=0, all=1 and isread=1 for the two set
            // URLs; type 4 adds nothing. Any other value, including 0, posts only the common
            // fields to totalUnreadUrl. For type 2 and page 3, the body ends in &page=3&amount=20.
            switch (this.type) {
                case 1:
                    sb.append("&").append("type").append("=").append("1");
                    url = this.alertTotalUrl;
                    break;
                case 2:
                    sb.append("&").append("page").append("=").append(this.page).append("&").append("amount").append("=").append(20);
                    url = this.fetchAlertUrl;
                    break;
                case 3:
                    sb.append("&").append("id").append("=").append(0).append("&").append("all").append("=").append("1").append("&").append("isread").append("=").append("1");
                    url = this.setAlertUrl;
                    break;
                case 4:
                    url = this.newestSysUrl;
                    break;
                case 5:
                    sb.append("&").append("page").append("=").append(this.page).append("&").append("amount").append("=").append(20);
                    url = this.fetchSysUrl;
                    break;
                case 6:
                    sb.append("&").append("id").append("=").append(0).append("&").append("all").append("=").append("1").append("&").append("isread").append("=").append("1");
                    url = this.setSysUrl;
                    break;
                default:
                    url = this.totalUnreadUrl;
                    break;
            }

            OkHttpClient httpClient = HttpRequests.getHttpClient();
            Request request = HttpRequests.buildFormPostRequest(url, sb.toString());
            return httpClient.newCall(request).execute().body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // On an I/O error the callback receives the capitalized "Fail"; this class does not
        // interpret the response text in any case.
        return "Fail";
    }

    protected void onPostExecute(String result) {
        Log.e("GetPushMsgUtil", " result:" + result);
        if (this.listener != null) {
            this.listener.onResult(result);
        }
        // Cleared after one delivery, so the finished task no longer references the caller's
        // callback.
        this.listener = null;
    }

    public interface HistoryCallback {
        void onResult(String str);
    }
}
