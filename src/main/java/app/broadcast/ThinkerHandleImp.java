/*
 * Relays host-device results (GSM module settings, temperature and humidity offsets, router info,
 * code matching and learning) to the rest of the app. The GSM and offset callbacks all call
 * ApiManager.dispatchState with a Bundle keyed hostId and homeId, storing any fetched model in
 * Global first. The router, match and study callbacks instead send named local broadcasts. Study
 * results are dropped unless they belong to the home currently held in Global.homeInfo.
 */
package app.broadcast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sylarex.old.data.Global;
import com.gl.GSMModelInfo;
import com.gl.HomeInfo;
import com.gl.StateType;
import com.gl.StudyState;
import com.gl.TempHumInfo;
import com.gl.ThinkerHandleObserver;

import java.util.ArrayList;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ThinkerHandleImp extends ThinkerHandleObserver {

    private final Context context;

    public ThinkerHandleImp(Context context){
        super();
        this.context = context;

    }

    /**
     * The device id is written under hostId, not deviceId, in every GSM and offset handler of this
     * class.
     */
    @Override
    public void fromDeviceGSMCallSet(StateType state, String homeId, int devId) {
        Bundle bundle = new Bundle();
        bundle.putInt("hostId", devId);
        bundle.putString("homeId", homeId);
        ApiManager.dispatchState(context, state, "fromDeviceGSMCallSet",
                null, bundle);
    }

    @Override
    public void fromDeviceGSMInfoGet(StateType state, String homeId, int devId, GSMModelInfo gsmModelInfo) {
        Bundle bundle = new Bundle();
        bundle.putInt("hostId", devId);
        bundle.putString("homeId", homeId);
        // The fetched model goes to Global rather than the Bundle, so receivers must read
        // Global.gsmModelInfo after this dispatch.
        Global.gsmModelInfo = gsmModelInfo;
        ApiManager.dispatchState(context, state, "fromDeviceGSMInfoGet",
                null, bundle);
    }

    @Override
    public void fromDeviceGSMLangSet(StateType state, String homeId, int devId) {
        Bundle bundle = new Bundle();
        bundle.putInt("hostId", devId);
        bundle.putString("homeId", homeId);
        ApiManager.dispatchState(context, state, "fromDeviceGSMLangSet",
                null, bundle);
    }

    @Override
    public void fromDeviceGSMModelSet(StateType state, String homeId, int devId) {
        Bundle bundle = new Bundle();
        bundle.putInt("hostId", devId);
        bundle.putString("homeId", homeId);
        ApiManager.dispatchState(context, state, "fromDeviceGSMModelSet",
                null, bundle);
    }

    @Override
    public void fromDeviceGSMSmsSet(StateType state, String homeId, int devId) {
        Log.e("fromDeviceGSMSmsSet", " state:" + state);
        Bundle bundle = new Bundle();
        bundle.putInt("hostId", devId);
        bundle.putString("homeId", homeId);
        ApiManager.dispatchState(context, state, "fromDeviceGSMSmsSet",
                null, bundle);
    }

    @Override
    public void fromDeviceTempHumOffsetGet(StateType state, String homeId, int devId, TempHumInfo tempHumInfo) {
        // Stored before the dispatch so the offsets are already in Global when the get response is
        // announced.
        Global.tempHumOffsetInfo = tempHumInfo;
        Bundle bundle = new Bundle();
        bundle.putInt("hostId", devId);
        bundle.putString("homeId", homeId);
        ApiManager.dispatchState(context, state, "fromDeviceTempHumOffsetGet",
                null, bundle);
    }

    @Override
    public void fromDeviceTempHumOffsetSet(StateType state, String homeId, int devId) {
        Bundle bundle = new Bundle();
        bundle.putInt("hostId", devId);
        bundle.putString("homeId", homeId);
        ApiManager.dispatchState(context, state, "fromDeviceTempHumOffsetSet",
                null, bundle);
    }

    /**
     * The router string arrives as subGl and is sent under routerInfo; building a Bundle and
     * calling putExtras gives the same extras as putting them directly on the Intent.
     */
    @Override
    public void onThinkerSetRouterInfoResponse(String homeId, int deviceId, String subGl) {
        Log.e("ThinkerHandleImp", "onThinkerSetRouterInfoResponse: " );
        Intent intent = new Intent("onThinkerSetRouterInfoResponse");
        Bundle bundle = new Bundle();
        bundle.putString("homeId", homeId );
        bundle.putInt("deviceId", deviceId);
        bundle.putString("routerInfo", subGl);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The list goes out as a String ArrayList extra, so receivers must read it with
     * getStringArrayListExtra("matchList").
     */
    @Override
    public void onSmartMatchResponse(String homeId, int deviceId, ArrayList<String> subCodeList) {
        Intent intent = new Intent("onSmartMatchResponse");
        intent.putExtra("homeId", homeId );
        intent.putExtra("deviceId", deviceId);
        intent.putStringArrayListExtra("matchList", subCodeList);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

    }

    /**
     * studyState must be non-null, since both ordinal() and the switch dereference it.
     */
    @Override
    public void onThinkerStudyResponse(String homeId, int deviceId, StudyState studyState, int studyType, String studyData) {
        HomeInfo homeInfo = Global.homeInfo;
        // Only results for the currently selected home are forwarded
        if (homeInfo == null || !homeInfo.mHomeId.equals(homeId)) {
            return;
        }

        Log.e("onThinkerStudyResponse", "onThinkerStudyResponse+++++++++++++");
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("studyState", studyState.ordinal());
        bundle.putInt("studyType", studyType);
        bundle.putString("studyData", studyData);
        intent.putExtras(bundle);
        // The study state picks the action name. FAILED and TIMEOUT share one action, so receivers
        // that need to tell them apart compare the studyState extra with the enum ordinal.
        switch(studyState) {
            case SUCCESS:
                intent.setAction("onThinkerStudyResponse");
                break;
            case CANCEL:
                intent.setAction("onThinkerStudyCancel");
                break;
            case FAILED:
            case TIMEOUT:
                intent.setAction("onThinkerStudyFiled");
                break;
            // Any other state leaves the intent with no action, so no receiver registered for an
            // action name gets it.
            default:
                break;
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

    }

    /**
     * The send-code result is ignored; nothing is stored or broadcast.
     */
    @Override
    public void onSendCodeResponse(String homeId, int deviceId, boolean success) {}

}
