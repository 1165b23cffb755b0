/*
 * Turns smart-pi timer callbacks into dispatchState calls that carry homeId and deviceId in a
 * Bundle rather than an Intent. The timer data itself is stored in Global (smartPiTimerFull or
 * piTimerList) before each dispatch, so receivers fetch the detail or the list from there.
 */
package app.broadcast;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.sylarex.old.data.Global;
import com.gl.SingleTimerActionType;
import com.gl.SmartPiHandleObserver;
import com.gl.SmartPiTimerFull;
import com.gl.SmartPiTimerSimple;
import com.gl.StateType;

import java.util.ArrayList;

public class SmartPiHandleImp extends SmartPiHandleObserver {

    private final Context context;

    public SmartPiHandleImp(Context context) {
        super();
        this.context = context;
    }


    /**
     * smartPiTimerFull and its mActionList must be non-null, because the log line reads the list
     * size.
     */
    @Override
    public void fromDeviceSmartPiTimerDetail(StateType state, String homeId, int deviceId, SmartPiTimerFull smartPiTimerFull) {
        Global.smartPiTimerFull = smartPiTimerFull;
        Bundle bundle = new Bundle();
        bundle.putString("homeId", homeId);
        bundle.putInt("deviceId", deviceId);
        Log.e("smartPiTimerDetailGet" , "+++++++++++++++" + state + " size:" + smartPiTimerFull.mActionList.size());
        ApiManager.dispatchState(context, state, "smartPiTimerDetailGet",
                null, bundle);
    }

    @Override
    public void fromDeviceSmartPiTimerList(StateType state, String homeId, int deviceId, ArrayList<SmartPiTimerSimple> piTimerList) {
        // Replaces the whole previously stored list; nothing is merged.
        Global.piTimerList = piTimerList;
        Bundle bundle = new Bundle();
        bundle.putString("homeId", homeId);
        bundle.putInt("deviceId", deviceId);
        ApiManager.dispatchState(context, state, "smartPiTimerListGet",
                null, bundle);
    }

    @Override
    public void fromDeviceSmartPiTimerSet(StateType state, String homeId, int deviceId, SingleTimerActionType action) {
        Log.e("DeviceSmartPiTimerSet", "+++++++++++++++" + state);
        Bundle bundle = new Bundle();
        bundle.putString("homeId", homeId);
        bundle.putInt("deviceId", deviceId);
        // The action is sent as its SingleTimerActionType ordinal, so the receiver must decode it
        // with the same enum order.
        bundle.putInt("action", action.ordinal());
        ApiManager.dispatchState(context, state, "smartPiTimerSet",
                null, bundle);
    }
}
