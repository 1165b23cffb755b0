/*
 * Gives CloudTask a state query for one device and passes the reply text, which may be "Fail", to
 * the callback on the main thread.
 */
package app.mellatia;

import android.content.Context;

import com.sylarex.smartPartner.more.appWidget.bean.CloudDevInfo;
import com.sylarex.smartPartner.more.appWidget.params.SingleStateParams;

/** Asks the cloud for one widget device's current state. */
public class CloudDevQueryTask extends CloudTask {
    public interface CloudDevQueryCallback {
        void onResult(String result);
    }

    private final CloudDevInfo device;
    private final CloudDevQueryCallback callback;

    public CloudDevQueryTask(Context context, CloudDevInfo device, CloudDevQueryCallback callback) {
        super(context);
        this.device = device;
        this.callback = callback;
    }

    @Override
    protected Object buildParams() {
        // The device is named by the md5 and sub_id of its CloudDevInfo, within the home the
        // widgets last saved; if no home was saved, home_id is empty.
        SingleStateParams params = new SingleStateParams();
        params.method = "getDeviceStateRequest";
        params.seq = SEQ;
        params.home_id = widgetHomeId();
        params.md5 = device.md5;
        params.sub_id = device.sub_id;
        return params;
    }

    @Override
    protected void deliver(String result) {
        callback.onResult(result);
    }
}
