/*
 * Sends a security-mode query for the saved widget home and passes the reply text, or "Fail", to
 * onFetchResult on the main thread.
 */
package app.mellatia;

import android.content.Context;

import com.sylarex.smartPartner.more.appWidget.params.SecurityParams;

/** Asks the security mode of the widget's home. */
public class FetchStatusTask extends CloudTask {
    public interface FetchStatusCallback {
        void onFetchResult(String result);
    }

    private final FetchStatusCallback callback;

    public FetchStatusTask(Context context, FetchStatusCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected Object buildParams() {
        SecurityParams params = new SecurityParams();
        params.method = "getSecurityModeRequest";
        params.seq = SEQ;
        // The home is read from preferences when the request is built on the worker thread, not
        // when the task is created.
        params.home_id = widgetHomeId();
        return params;
    }

    @Override
    protected void deliver(String result) {
        callback.onFetchResult(result);
    }
}
