/*
 * Forwards single-device responses from SingleHandleObserver to ApiManager.dispatchState with an
 * Intent holding "homeId" and "deviceId". Only the LED switch and colour-temperature handlers have
 * bodies. The colour-temperature handler caches its range list on Global before dispatching.
 */
package app.broadcast;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sylarex.old.data.Global;
import com.gl.ActionFullType;
import com.gl.ActionType;
import com.gl.ColorTempRangeInfo;
import com.gl.SingleHandleObserver;
import com.gl.SingleSmartTimer;
import com.gl.StateType;

import java.util.ArrayList;

public class SingleDeviceEventBroadcaster extends SingleHandleObserver {
    private final Context context;

    public SingleDeviceEventBroadcaster(final Context context) {
        this.context = context;
    }


    @Override
    public void fromDeviceLedswitchAct(String masterId, int devId, ActionType type, boolean on, StateType state) {
        Intent intent = new Intent();
        intent.putExtra("homeId", masterId);
        intent.putExtra("deviceId", devId);
        // The switch state travels as the boolean extra "isOn".
        intent.putExtra("isOn", on);
        ApiManager.dispatchState(context, state, "fromDeviceLedswitchAct", intent, null);
    }

    @Override
    public void fromDeviceColorBulbTimerList(StateType state, String masterId, int devId, ArrayList<SingleSmartTimer> list) {

    }

    @Override
    public void fromDeviceColorBulbTimerSet(StateType state, String masterId, int devId, ActionFullType type) {

    }

    @Override
    public void fromDeviceColorTemAct(StateType state, String masterId, int devId, ActionFullType type, ArrayList<ColorTempRangeInfo> colorTempRangeInfoArrayList) {
        Log.e("SingleHandleImp", "fromDeviceColorTemAct: ");
        // Stored before dispatch so that a receiver reacting to the tag reads the new range list.
        Global.colorTempRangeInfoList = colorTempRangeInfoArrayList;
        Intent intent = new Intent();
        boolean update = false;
        // "update" is true only for ActionFullType.UPDATE, and every other action type sends
        // false.
        if (type == ActionFullType.UPDATE) {
            update = true;
        }
        intent.putExtra("update", update);
        intent.putExtra("homeId", masterId);
        intent.putExtra("deviceId", devId);
        ApiManager.dispatchState(context, state, "fromDeviceColorTemAct", intent, null);
    }

    @Override
    public void fromDeviceFeedbackSwitchTimerList(StateType state, String homeId, int devId, ArrayList<SingleSmartTimer> timerInfos) {

    }

    @Override
    public void fromDeviceFeedbackSwitchTimerSet(StateType state, String homeId, int devId, ActionFullType type) {

    }

    @Override
    public void fromDeviceWifiCurtainTimerList(StateType state, String homeId, int devId, ArrayList<SingleSmartTimer> timerInfos) {

    }

    @Override
    public void fromDeviceWifiCurtainTimerSet(StateType state, String masterId, int devId, ActionFullType type) {

    }
}
