/*
 * Fetches one page of voice-service records through a plain HttpURLConnection POST and hands the
 * response to a listener on the UI thread. A type of "1" selects the charge endpoint and any other
 * value selects the consume endpoint. Any IOException, including a timeout, yields "Fail".
 */
package app.update2;

import android.os.AsyncTask;

import com.sylarex.old.data.Global;
import com.gl.CompanyType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import app.util5.DeviceConfig;
import app.util5.SessionUtils;

public class VoiceUsageTask extends AsyncTask<String, Integer, String> {
    private final int amount;
    private final UsageListener listener;
    private final int page;
    private final String url;

    public VoiceUsageTask(String type, int page, int perCount, UsageListener usageListener) {
        this.page = page;
        this.amount = perCount;
        this.listener = usageListener;
        // type must be non-null, because equals is called on it directly.
        if (type.equals("1")) {
            this.url = (DeviceConfig.getCompanyType() == CompanyType.JIALE ? "https://smart.partner.example/" : "https://www.vendor.example/") + "thinker/router/voice/fetch_charge.php";
        } else {
            this.url = (DeviceConfig.getCompanyType() == CompanyType.JIALE ? "https://smart.partner.example/" : "https://www.vendor.example/") + "thinker/router/voice/fetch_consume.php";
        }
    }


    protected String doInBackground(String... strings) {
        try {
            URL endpoint = new URL(this.url);
            String username = Global.soLib.api.getCurUsername();
            String session = SessionUtils.encode(Global.soLib.userHandle.getUserServerLoginSession());
            // Page 2 and perCount 10 give username=<name>&session=<encoded>&page=2&amount=10.
            String params = "username=" + username + "&session=" + session + "&page=" + this.page + "&amount=" + this.amount;
            HttpURLConnection conn = (HttpURLConnection) endpoint.openConnection();
            // Allows up to 10 s to connect and 3 s between reads; a timeout raises an IOException,
            // which returns "Fail".
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(3000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // Fetching the output stream already opens the connection, so the connect() call below
            // has no further effect.
            conn.getOutputStream().write(params.getBytes());
            conn.connect();
            InputStream inputStream = conn.getInputStream();
            StringBuilder data_line = new StringBuilder();
            // readLine drops line breaks, so a multi-line response arrives as one string with its
            // lines run together; the reader uses the platform default charset.
            BufferedReader responseReader = new BufferedReader(new InputStreamReader(inputStream));
            String line = responseReader.readLine();
            while (line != null) {
                data_line.append(line);
                line = responseReader.readLine();
            }
            inputStream.close();
            return data_line.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
    }

    protected void onPostExecute(String s) {
        // listener must be non-null; it receives the joined body or "Fail" on the UI thread.
        this.listener.onResult(s);
        super.onPostExecute(s);
    }

    public interface UsageListener {
        void onResult(String str);
    }
}
