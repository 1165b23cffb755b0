/*
 * Receives sub-device results from the SlaveHandleObserver callbacks and republishes them inside
 * the app. Thirteen handlers go through ApiManager.dispatchState, mostly with an Intent of extras
 * and never a Bundle, and two send local broadcasts directly. Three handlers store the list they
 * receive in static Global fields instead of the extras, so screens must read those lists from
 * Global after the announcement. The key for the sub-device id varies by callback (subDeviceId,
 * subId, deviceId), so each receiver must use the exact names its sender writes.
 */
package app.broadcast;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sylarex.old.data.Global;
import com.gl.ActionFullType;
import com.gl.MacroPanelInfo;
import com.gl.SirenInfo;
import com.gl.SlaveDurationNotify;
import com.gl.SlaveHandleObserver;
import com.gl.StateType;
import com.gl.SubRecordInfo;

import java.util.ArrayList;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Bridges device sub-device callbacks to in-app broadcasts. Each callback packs its ids into
 * extras and hands them to ApiManager.dispatchState with an action name, or sends a named local
 * broadcast directly; receivers must match these action strings and extra keys exactly.
 */
public class SlaveHandleImp extends SlaveHandleObserver {

    /**
     * Passed to every dispatchState call and every LocalBroadcastManager lookup, and held for the
     * whole life of this observer.
     */
    private final Context context;

    public SlaveHandleImp(Context context) {
        super();
        this.context = context;
    }

    /**
     * Only the home and sub-device ids go into the extras; the outcome itself travels as the state
     * argument.
     */
    @Override
    public void fromConnectModuleClearResp(String homeId, int devId, StateType state) {
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("subDeviceId", devId);
        ApiManager.dispatchState(context, state, "fromConnectModuleClearResp",
                intent, null);
    }

    /**
     * Uses the same extras as thinkerSafeRcSetResp (ids plus the RCMode boolean under identical
     * keys), so one receiver-side parser can read both.
     */
    @Override
    public void fromDeviceMacroPanelMode(StateType state, String homeId, int deviceId, boolean RCMode) {
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("subDeviceId", deviceId);
        intent.putExtra("RCMode", RCMode);
        ApiManager.dispatchState(context, state, "fromDeviceMacroPanelMode",
                intent, null);
    }


    /**
     * The state is both written into the extras and passed to dispatchState, so a receiver can
     * read it from the Intent; type and value are raw ints passed through unchanged.
     */
    @Override
    public void fromDeviceSwitchConfigGetResp(String homeId, int deviceId, int type, int value, StateType state) {
        Log.i("SlaveHandleImp", "SmartPartnerLib fromDeviceSwitchConfigGetResp: value = " + value);
        Intent intent = new Intent();
        intent.putExtra("state", state);
        intent.putExtra("homeId", homeId);
        intent.putExtra("subDeviceId", deviceId);
        intent.putExtra("type", type);
        intent.putExtra("value", value);
        ApiManager.dispatchState(context, state, "fromDeviceSwitchConfigGetResp",
                intent, null);
    }

    /**
     * Writes the same keys as the get response, so receivers can tell the two apart only by the
     * action name.
     */
    @Override
    public void fromDeviceSwitchConfigSetResp(String homeId, int deviceId, int type, int value, StateType state) {
        Log.i("SlaveHandleImp", "SmartPartnerLib fromDeviceSwitchConfigSetResp: value = " + value);
        Intent intent = new Intent();
        intent.putExtra("state", state);
        intent.putExtra("homeId", homeId);
        intent.putExtra("subDeviceId", deviceId);
        intent.putExtra("type", type);
        intent.putExtra("value", value);
        ApiManager.dispatchState(context, state, "fromDeviceSwitchConfigSetResp",
                intent, null);
    }

    /**
     * This bypasses ApiManager.dispatchState and always broadcasts, whatever the state, so receivers
     * must check the "state" extra themselves.
     */
    @Override
    public void fromDeviceSlaveDurationNotifyGet(StateType state, String homeId, int deviceId, ArrayList<SlaveDurationNotify> slaveDurationNotifies) {
        Intent getIntent = new Intent("fromDeviceSlaveDurationNotifyGet");
        getIntent.putExtra("state", state);
        getIntent.putExtra("homeId", homeId);
        getIntent.putExtra("subDeviceId", deviceId);
        getIntent.putExtra("notifyList", slaveDurationNotifies);

        LocalBroadcastManager.getInstance(context).sendBroadcast(getIntent);
    }

    /**
     * The ActionFullType argument is not put into the extras, so receivers see only the state and
     * the ids.
     */
    @Override
    public void fromDeviceSlaveDurationNotifySet(StateType state, String homeId, int deviceId, ActionFullType type) {
        Intent setIntent = new Intent("fromDeviceSlaveDurationNotifySet");
        setIntent.putExtra("state", state);
        setIntent.putExtra("homeId", homeId);
        setIntent.putExtra("subDeviceId", deviceId);

        LocalBroadcastManager.getInstance(context).sendBroadcast(setIntent);

    }

    /**
     * Only the state is dispatched, with no Intent; the device type, SSID and signal strength are
     * dropped.
     */
    @Override
    public void thinkerScanResp(StateType state, String homeId, int devType, String ssid, int rssi) {
        ApiManager.dispatchState(context, state, "thinkerScan",
                null, null);
    }

    /**
     * The device type is written under deviceId and the device count under subDeviceId, so a
     * receiver wanting a count of 3 must read getIntExtra("subDeviceId", ...).
     */
    @Override
    public void thinkerScanResultResp(StateType state, String homeId, int devType, int devCount) {
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("deviceId", devType);
        intent.putExtra("subDeviceId", devCount);
        ApiManager.dispatchState(context, state, "thinkerScanResult",
                intent, null);
    }

    @Override
    public void thinkerMacroPanelCheckResp(StateType state, String homeId, int deviceId, boolean hasPanel, ArrayList<MacroPanelInfo> infoList) {
        // The panel list is not in the extras, so it is stored here before the dispatch call and
        // replaces any earlier list; hasPanel goes out under the needSync key.
        Global.panelInfoList = infoList;
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("subDeviceId", deviceId);
        intent.putExtra("needSync", hasPanel);
        ApiManager.dispatchState(context, state, "thinkerMacroPanelCheck",
                intent, null);
    }

    @Override
    public void thinkerSirenCheckResp(StateType state, String homeId, int deviceId, ArrayList<SirenInfo> sirenInfoList) {
        // Overwrites any earlier siren list; only the ids travel in the extras.
        Global.sirenInfoList = sirenInfoList;
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("subDeviceId", deviceId);
        ApiManager.dispatchState(context, state, "thinkerSirenCheck",
                intent, null);
    }

    @Override
    public void thinkerSubRecordResp(StateType state, String homeId, int deviceId, ArrayList<SubRecordInfo> subRecordInfoList) {
        // subRecordInfoList must be non-null because its size is logged before anything else. The
        // sub-device id is then sent under subId rather than subDeviceId.
        Log.e("SlaveHandleImp", "thinkerSubRecordResp: records.size() = " + subRecordInfoList.size());
        Global.subRecordInfoList = subRecordInfoList;
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("subId", deviceId);
        ApiManager.dispatchState(context, state, "thinkerSubRecord",
                intent, null);
    }

    @Override
    public void thinkerSafeRcSetResp(StateType state, String homeId, int deviceId, boolean RCMode) {
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("subDeviceId", deviceId);
        intent.putExtra("RCMode", RCMode);
        ApiManager.dispatchState(context, state, "thinkerSafeRcSet",
                intent, null);
    }

    /**
     * The returned MacroPanelInfo is neither forwarded nor stored; only the ids go out.
     */
    @Override
    public void thinkerMacroPanelSetResp(StateType state, String homeId, int deviceId, MacroPanelInfo info) {
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("subDeviceId", deviceId);
        ApiManager.dispatchState(context, state, "thinkerMacroPanelSet",
                intent, null);
    }

    /**
     * As with the macro panel set, the SirenInfo result is dropped and only the ids are sent.
     */
    @Override
    public void thinkerSirenSetResp(StateType state, String homeId, int deviceId, SirenInfo sirenInfo) {
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("subDeviceId", deviceId);
        ApiManager.dispatchState(context, state, "thinkerSirenSet",
                intent, null);
    }

    /**
     * state and action must be non-null, since name() and ordinal() are called on them. The action
     * travels as its ordinal, so receivers map it back by ActionFullType declaration order, and
     * reordering that enum changes what they decode.
     */
    @Override
    public void thinkerSubSetResp(StateType state, String homeId, int id, ActionFullType action, int subId) {
        Log.e("SlaveHandleImp", "thinkerSubSetResp: state = " + state.name());
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("action", action.ordinal());
        intent.putExtra("deviceId", id);
        intent.putExtra("subId", subId);
        ApiManager.dispatchState(context, state, "thinkerSubSet",
                intent, null);
    }
}
