/*
 * Requests the device list of one home and hands the raw reply, or "Fail", to the callback on the
 * main thread.
 */
package app.mellatia;

import android.content.Context;

import com.sylarex.smartPartner.more.appWidget.params.DeviceParams;

/** Loads the devices of a home for the quick-control widget. */
public class HomeWidgetDataTask extends CloudTask {
    public interface Callback {
        void onResult(String result);
    }

    private final String homeId;
    private final Callback callback;

    public HomeWidgetDataTask(Context context, String homeId, Callback callback) {
        super(context);
        this.homeId = homeId;
        this.callback = callback;
    }

    @Override
    protected Object buildParams() {
        DeviceParams params = new DeviceParams();
        params.method = "getDeviceListRequest";
        params.seq = SEQ;
        // Unlike the control tasks, this one takes the home from the caller rather than from the
        // saved widget home, so any home can be loaded.
        params.home_id = homeId;
        return params;
    }

    @Override
    protected void deliver(String result) {
        callback.onResult(result);
    }
}
