/*
 * Builds a "socket" control request and hands the reply text, or "Fail", to the callback on the
 * main thread.
 */
package app.mellatia;

import android.content.Context;

import com.sylarex.smartPartner.more.appWidget.bean.CloudDevInfo;
import com.sylarex.smartPartner.more.appWidget.params.SocketCtrlParams;

/** Turns a Wi-Fi socket over: on when it is off, off when it is on. */
public class SocketCtrlTask extends CloudTask {
    public interface SocketCtrlCallback {
        void onResult(String result);
    }

    private final CloudDevInfo device;
    private final SocketCtrlCallback callback;

    public SocketCtrlTask(Context context, CloudDevInfo device, SocketCtrlCallback callback) {
        super(context);
        this.device = device;
        this.callback = callback;
    }

    @Override
    protected Object buildParams() {
        SocketCtrlParams params = new SocketCtrlParams();
        params.method = "ctrlDeviceRequest";
        params.seq = SEQ;
        params.home_id = widgetHomeId();
        params.sub_id = device.sub_id;
        params.md5 = device.md5;
        params.type = "socket";
        params.data = new SocketCtrlParams.DataCatetory();
        // A socket is always sent as road 1, but its state is read from sw, not sw1.
        params.data.which = 1;
        // For example, sw = 1 sends onoff = 0 and sw = 0 sends 1, so the recorded property must be
        // current before the task runs.
        params.data.onoff = toggled(device.property.sw);
        return params;
    }

    @Override
    protected void deliver(String result) {
        callback.onResult(result);
    }
}
