/*
 * Builds the cloud control request for one Wi-Fi curtain and passes the raw reply text to a
 * callback. It does this by overriding CloudTask's buildParams and deliver hooks.
 */
package app.mellatia;

import android.content.Context;

import com.sylarex.smartPartner.more.appWidget.bean.CloudDevInfo;
import com.sylarex.smartPartner.more.appWidget.params.WifiCurtainCtrlParam;

/** Moves a Wi-Fi curtain: key 1 runs it to 0, key 3 to 100, any other key stops it. */
public class WifiCurtainCtrlTask extends CloudTask {
    public interface WifiCurtainCallback {
        void onResult(String result);
    }

    private final CloudDevInfo device;
    /**
     * This is the key that was pressed, not a percentage. Only 1 and 3 map to a target, so 0, 2 or
     * any other value becomes a stop.
     */
    private final int position;
    private final WifiCurtainCallback callback;

    public WifiCurtainCtrlTask(Context context, CloudDevInfo device, int position, WifiCurtainCallback callback) {
        super(context);
        this.device = device;
        this.position = position;
        this.callback = callback;
    }

    @Override
    protected Object buildParams() {
        WifiCurtainCtrlParam params = new WifiCurtainCtrlParam();
        params.method = "ctrlDeviceRequest";
        params.seq = SEQ;
        // The home id and sequence number come from CloudTask. sub_id and md5 pick out the device.
        params.home_id = widgetHomeId();
        params.sub_id = device.sub_id;
        params.md5 = device.md5;
        params.type = "wifi_curtain";
        params.data = new WifiCurtainCtrlParam.DataCatetory();
        if (position == 1) {
            params.data.opt = "start";
            params.data.value = 0;
        } else if (position == 3) {
            params.data.opt = "start";
            params.data.value = 100;
        } else {
            // A stop sets only opt; value is not assigned here.
            params.data.opt = "stop";
        }
        return params;
    }

    @Override
    protected void deliver(String result) {
        // The reply is handed on unparsed. A null callback would throw NullPointerException here.
        callback.onResult(result);
    }
}
