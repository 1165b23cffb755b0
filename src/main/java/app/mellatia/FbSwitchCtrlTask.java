/*
 * Builds an "fb_switch" control request for one road and hands the reply text, or "Fail", to the
 * callback on the main thread.
 */
package app.mellatia;

import android.content.Context;

import com.sylarex.smartPartner.more.appWidget.bean.CloudDevInfo;
import com.sylarex.smartPartner.more.appWidget.params.FbSwitchCtrlParam;

/** Turns one road (1 to 4) of a wireless feedback switch over. */
public class FbSwitchCtrlTask extends CloudTask {
    public interface FbSwitchCallback {
        void onResult(String result);
    }

    private final CloudDevInfo device;
    private final int road;
    private final FbSwitchCallback callback;

    public FbSwitchCtrlTask(Context context, CloudDevInfo device, int road, FbSwitchCallback callback) {
        super(context);
        this.device = device;
        this.road = road;
        this.callback = callback;
    }

    @Override
    protected Object buildParams() {
        FbSwitchCtrlParam params = new FbSwitchCtrlParam();
        params.method = "ctrlDeviceRequest";
        params.seq = SEQ;
        params.home_id = widgetHomeId();
        params.sub_id = device.sub_id;
        params.md5 = device.md5;
        params.type = "fb_switch";
        params.data = new FbSwitchCtrlParam.DataCatetory();
        params.data.opt = "switch";
        // which carries the road exactly as given, even outside 1 to 4, where the state is then
        // read from sw.
        params.data.which = road;
        // The new state is the opposite of what the CloudDevInfo records for that road, so the
        // device object must be current; for example, road 2 with sw2 = 1 sends sw = 0.
        params.data.sw = toggled(roadState(device.property, road));
        return params;
    }

    @Override
    protected void deliver(String result) {
        callback.onResult(result);
    }
}
