/*
 * Subclasses supply buildParams and deliver. doInBackground ignores its arguments, builds the
 * params on the worker thread, posts them as JSON through the shared HTTP client and blocks for
 * the reply; onPostExecute then hands the text to deliver. Each task is an AsyncTask, so an
 * instance can be executed only once.
 */
package app.mellatia;

import android.content.Context;
import android.os.AsyncTask;

import app.network.HttpRequests;
import app.util5.SylaRexPrefs;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * One request to the widget cloud interface: the params object is posted as JSON, and the reply
 * body, or "Fail" when the request fails, is handed back on the main thread.
 */
abstract class CloudTask extends AsyncTask<String, Integer, String> {
    /** The request number every widget request carries. */
    static final String SEQ = "152846452938145930";

    protected final Context context;

    CloudTask(Context context) {
        this.context = context;
    }

    /** The home the widgets show, as the app saved it. */
    protected String widgetHomeId() {
        // The preference is read on every call, so a home saved after the task was created is
        // still picked up; if none was saved, the id is empty.
        return SylaRexPrefs.getString(context, "CHOOSE_HOME_ID", "");
    }

    protected abstract Object buildParams();

    protected abstract void deliver(String result);

    @Override
    protected String doInBackground(String... params) {
        try {
            ResponseBody body = HttpRequests.getHttpClient()
                    .newCall(HttpRequests.buildPostJsonRequest(new Gson().toJson(buildParams())))
                    .execute().body();
            // string() reads the whole body; both a missing body and an IOException become the
            // literal "Fail".
            return body == null ? "Fail" : body.string();
        } catch (IOException e) {
            return "Fail";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        deliver(result);
    }

    /** 1 when the switch is off now, 0 when it is on: the state a tap asks for. */
    static int toggled(int state) {
        // For example, 1 gives 0, while 0 or any other value, such as 2, gives 1.
        return state == 1 ? 0 : 1;
    }

    /** The state of road 1 to 4 of a multi-road switch. */
    static int roadState(com.sylarex.smartPartner.more.appWidget.bean.CloudDevInfo.PropertyCategory property, int road) {
        switch (road) {
            case 1:
                return property.sw1;
            case 2:
                return property.sw2;
            case 3:
                return property.sw3;
            case 4:
                return property.sw4;
            // Any road outside 1 to 4 reads the single-switch field sw.
            default:
                return property.sw;
        }
    }
}
