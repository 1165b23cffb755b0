/*
 * Fetches a channel catalog or channel list over HTTP on a background thread and passes parsed
 * ChannelInfo entries to a callback on the main thread. The constructor fixes the request target
 * from type and page. doInBackground returns the raw response body, or the sentinel "Fail".
 * onPostExecute turns that string into a list, a null result or a toast, depending on type.
 */
package app.command;

import app.network.HttpRequests;
import app.util.ToastUtil;

import android.content.Context;
import android.os.AsyncTask;

import com.gl.ChannelInfo;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelListFetcher extends AsyncTask<String, Integer, String> {
    private final ChannelListCallback callback;
    private String url;
    private final int type;
    private final Context context;

    /**
     * Only type 2 appends page to the query; for any other type the page argument is ignored and
     * the query value stays empty. Type 1 never uses this field. For example, type 2 with page 3
     * ends the query with n=3.
     */
    public ChannelListFetcher(Context context, int type, int page,ChannelListCallback callback) {
        this.url = "https://www.remote-vendor.example/channel/ch_fetch_list.php?n=";
        this.callback = callback;
        this.type = type;
        this.context = context;
        switch (type) {
            case 2:
                this.url = url + page;
                break;
        }
    }

    @Override
    protected String doInBackground(String... fileUrl) {
        // The varargs given to execute() are ignored, so the target depends only on type and the
        // constructor's url.
        String strUrl;
        // type 1 fetches the catalog, every other type uses the list url
        if (type == 1) {
            strUrl = "https://www.remote-vendor.example/channel/ch_fetch_catalog.php";
        } else {
            strUrl = url;
        }
        try {
            // Any exception in the call, including one from reading the body, is caught and turned
            // into the literal "Fail", which onPostExecute must test first.
            return HttpRequests.getHttpClient().newCall(HttpRequests.buildEmptyPostRequest(strUrl)).execute().body().string();
        } catch (Exception e) {
            e.printStackTrace();
            return "Fail";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // With no callback nothing happens at all, not even the failure toast.
        if (callback != null) {
            if (result.equals("Fail")) {
                ToastUtil.showToastRes(context, R.string.text_request_fial);
                callback.onChannelsLoaded(null,type,1);
            } else if (type == 5) {
                // Type 5 counts any non-failure response as success without reading it, and passes
                // null as the list.
                callback.onChannelsLoaded(null,type,0);
            } else {
                try {
                    JSONArray data;
                    if (type == 1) {
                        // For type 1 the catalog field is a JSON string that holds an array, so it
                        // is parsed twice. Those entries get only a name and keep the empty
                        // channel set in the constructor.
                        data = new JSONArray(new JSONObject(result).getString("catalog"));
                    } else {
                        data = new JSONArray(result);
                    }
                    List<ChannelInfo> channelInfos = new ArrayList<>();
                    // An empty array yields an empty list rather than null, which keeps "no
                    // channels" apart from a parse failure.
                    if (data.length() > 0) {
                        for (int j = 0; j < data.length(); j++) {
                            ChannelInfo channelInfo = new ChannelInfo("", "", false);
                            JSONObject channelJson = data.getJSONObject(j);
                            channelInfo.mName = channelJson.getString("name");
                            if (type != 1) {
                                channelInfo.mChannel = channelJson.getString("ch");
                            }
                            channelInfos.add(channelInfo);
                        }
                    }
                    callback.onChannelsLoaded(channelInfos,type,0);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToastRes(context, R.string.text_request_fial);
                    callback.onChannelsLoaded(null,type,0);
                }
            }
        }
        super.onPostExecute(result);
    }

    public interface ChannelListCallback{
        // status is 1 when the request itself failed, else 0
        void onChannelsLoaded(List<ChannelInfo> result,int type,int status);
    }
}
