/*
 * Builds a "manipulator" control request for one device and hands the reply text, or "Fail", to
 * the callback on the main thread.
 */
package app.mellatia;

import android.content.Context;

import com.sylarex.smartPartner.more.appWidget.bean.CloudDevInfo;
import com.sylarex.smartPartner.more.appWidget.params.ManipulatorCtrlParams;

/** Turns a manipulator (valve arm) over: open when closed, closed when open. */
public class ManipulatorCtrlTask extends CloudTask {
    public interface ManipulatorCtrlCallback {
        void onResult(String result);
    }

    private final CloudDevInfo device;
    private final ManipulatorCtrlCallback callback;

    public ManipulatorCtrlTask(Context context, CloudDevInfo device, ManipulatorCtrlCallback callback) {
        super(context);
        this.device = device;
        this.callback = callback;
    }

    @Override
    protected Object buildParams() {
        ManipulatorCtrlParams params = new ManipulatorCtrlParams();
        params.method = "ctrlDeviceRequest";
        params.seq = SEQ;
        params.home_id = widgetHomeId();
        params.sub_id = device.sub_id;
        params.md5 = device.md5;
        params.type = "manipulator";
        params.data = new ManipulatorCtrlParams.DataCatetory();
        // onoff is the opposite of the recorded sw: sw = 1 sends 0, and sw = 0 or any other value
        // sends 1, so the property must match the device before the task runs.
        params.data.onoff = toggled(device.property.sw);
        return params;
    }

    @Override
    protected void deliver(String result) {
        callback.onResult(result);
    }
}
