/*
 * Builds a "switch" control request for one road of a device and hands the reply, or "Fail", to
 * the callback on the main thread.
 */
package app.mellatia;

import android.content.Context;

import com.sylarex.smartPartner.more.appWidget.bean.CloudDevInfo;
import com.sylarex.smartPartner.more.appWidget.params.SocketCtrlParams;

/** Turns one road (1 to 4) of a Wi-Fi multi-road switch over. */
public class RoadCtrlTask extends CloudTask {
    public interface RoadCtrlCallback {
        void onResult(String result);
    }

    private final CloudDevInfo device;
    private final int road;
    private final RoadCtrlCallback callback;

    public RoadCtrlTask(Context context, CloudDevInfo device, int road, RoadCtrlCallback callback) {
        super(context);
        this.device = device;
        this.road = road;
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
        params.type = "switch";
        params.data = new SocketCtrlParams.DataCatetory();
        // which is the road exactly as given, and onoff is the opposite of that road's recorded
        // state; for example, road 3 with sw3 = 0 sends onoff = 1, and a road outside 1 to 4 takes
        // its state from sw.
        params.data.which = road;
        params.data.onoff = toggled(roadState(device.property, road));
        return params;
    }

    @Override
    protected void deliver(String result) {
        callback.onResult(result);
    }
}
