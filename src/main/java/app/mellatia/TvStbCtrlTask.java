/*
 * Builds a code-library ("database") control request for one TV-type device and hands the reply,
 * or "Fail", to the callback on the main thread.
 */
package app.mellatia;

import android.content.Context;

import com.sylarex.smartPartner.more.appWidget.bean.CloudDevInfo;
import com.sylarex.smartPartner.more.appWidget.params.TVSTBCtrlParam;

/**
 * Sends one key of a TV (sub type 2), set-top box (3) or IPTV box (7) from the code library;
 * keyType is the key's number.
 */
public class TvStbCtrlTask extends CloudTask {
    public interface TvStbCtrlCallback {
        void onResult(String result);
    }

    private final CloudDevInfo device;
    private final int keyType;
    private final TvStbCtrlCallback callback;

    public TvStbCtrlTask(Context context, CloudDevInfo device, int keyType, TvStbCtrlCallback callback) {
        super(context);
        this.device = device;
        this.keyType = keyType;
        this.callback = callback;
    }

    @Override
    protected Object buildParams() {
        TVSTBCtrlParam params = new TVSTBCtrlParam();
        params.method = "ctrlDeviceRequest";
        params.seq = SEQ;
        params.home_id = widgetHomeId();
        // The device is named by its sub_id and md5 within the saved widget home.
        params.sub_id = device.sub_id;
        params.md5 = device.md5;
        params.type = "database";
        params.data = new TVSTBCtrlParam.DataCatetory();
        // Only sub types 2 and 3 are matched explicitly; 7, like any other sub type, falls through
        // to "iptv".
        params.data.ctrl_type = device.sub_type == 2 ? "tv" : device.sub_type == 3 ? "stb" : "iptv";
        // ctrl_value carries keyType exactly as given, with no range check here.
        params.data.ctrl_value = keyType;
        return params;
    }

    @Override
    protected void deliver(String result) {
        callback.onResult(result);
    }
}
