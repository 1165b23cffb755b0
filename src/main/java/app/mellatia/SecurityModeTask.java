/*
 * Sends a security-mode change for the saved widget home and passes the reply, or "Fail", to the
 * callback on the main thread.
 */
package app.mellatia;

import android.content.Context;

import com.sylarex.smartPartner.more.appWidget.params.CtrlSecurityParams;

/** Sets the security mode ("leave", "home", "night" or "disarm") of the widget's home. */
public class SecurityModeTask extends CloudTask {
    public interface SecurityModeCallback {
        void onResult(String result);
    }

    private final String mode;
    private final SecurityModeCallback callback;

    public SecurityModeTask(Context context, String mode, SecurityModeCallback callback) {
        super(context);
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    protected Object buildParams() {
        CtrlSecurityParams params = new CtrlSecurityParams();
        params.method = "ctrlSecurityModeRequest";
        params.seq = SEQ;
        // The home is read from preferences when the request is built on the worker thread.
        params.home_id = widgetHomeId();
        // The mode string goes out exactly as given; nothing here checks it against the four
        // listed values.
        params.mode = mode;
        return params;
    }

    @Override
    protected void deliver(String result) {
        callback.onResult(result);
    }
}
