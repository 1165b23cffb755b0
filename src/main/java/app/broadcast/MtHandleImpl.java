/*
 * Relays callbacks about MTS units. Server control, state and serial-check results go through
 * ApiManager.dispatchState with a Bundle holding the serial number under "SN". State-change,
 * discovery, Wi-Fi-list and network-setup callbacks are broadcast directly, each with its own
 * action name. State results are also stored in Global.mtStateInfoList before dispatch.
 */
package app.broadcast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sylarex.old.data.Global;
import com.gl.MTHandleObserver;
import com.gl.MTSStateInfo;
import com.gl.StateType;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

public class MtHandleImpl extends MTHandleObserver {
    private final Context context;

    MtHandleImpl(Context context) {
        this.context = context;
    }

    public void fromServerMTSCtrl(StateType state, String mts, String sn) {
        Log.e("MtHandleImp", "fromServerMTSCtrl: ");
        Bundle bundle = new Bundle();
        bundle.putString("SN", sn);
        // The mts argument is stored under the "homeId" key, so receivers look it up by that name.
        bundle.putString("homeId", mts);
        ApiManager.dispatchState(context, state, "fromServerMTSCtrl", null, bundle);
    }

    public void fromServerMTSGetState(StateType state, String mts, String sn, ArrayList<MTSStateInfo> info) {
        Log.e("MtHandleImp", "fromServerMTSGetState: " + state.name() + " ; SN = " + sn + " ;homeId = " + mts);
        // The Global field takes the received list itself; the bundle carries only the serial
        // number and mts.
        Global.mtStateInfoList = info;
        Bundle bundle = new Bundle();
        bundle.putString("SN", sn);
        bundle.putString("homeId", mts);
        ApiManager.dispatchState(context, state, "fromServerMTSGetState", null, bundle);
    }

    public void fromServerMTSStateChange(String sn) {
        Log.e("MtHandleImp", "fromServerMTSStateChange: ");
        Intent intent = new Intent("fromServerMTSStateChange");
        Bundle bundle = new Bundle();
        bundle.putString("SN", sn);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void fromServerMacCheckSN(StateType state, String sn, int type) {
        Log.e("MtHandleImp", "fromServerMacCheckSN: " + state.name() + " ; SN = " + sn + " ;type = " + type);
        Bundle bundle = new Bundle();
        bundle.putString("SN", sn);
        bundle.putInt("type", type);
        ApiManager.dispatchState(context, state, "fromServerMacCheckSN", null, bundle);

    }

    public void onDiscoverMTS(String mac, int ip) {
        Intent intent = new Intent("onDiscoverMTSResp");
        Bundle bundle = new Bundle();
        bundle.putString("Mac", mac);
        // The IP is passed on as the raw int received, with no conversion to dotted form.
        bundle.putInt("IP", ip);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void onGetWifiList(String ssidList) {
        Log.e("MtHandleImp", "onGetWifiList: SSIDList = " + ssidList);
        Intent intent = new Intent("onGetWifiListResp");
        Bundle bundle = new Bundle();
        // The SSID list stays a single string; no splitting happens here.
        bundle.putString("SSIDList", ssidList);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void onSetNetworkInfo(byte errorCode) {
        Intent intent = new Intent("onSetNetworkInfoResp");
        Bundle bundle = new Bundle();
        // The error code byte is forwarded unchanged; no meaning is given to it here.
        bundle.putByte("errorCode", errorCode);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
