/*
 * Turns smart-plug responses from PlugHandleObserver into LocalBroadcastManager broadcasts whose
 * action string names the event. Most handlers cache the response object or list on Global and
 * then send an Intent whose Bundle holds only "deviceId" and often "homeId". Receivers therefore
 * read the data itself from Global. The handlers for timer actions, energy readings, double-click
 * and push-switch events build their extras differently. Unlike the door-lock relay, this class
 * calls sendBroadcast directly and does not go through ApiManager.dispatchState.
 */
package app.broadcast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sylarex.old.data.Global;
import com.gl.PlugActRecord;
import com.gl.PlugCycleArmInfo;
import com.gl.PlugCycleArmSetAck;
import com.gl.PlugDelayActAckInfo;
import com.gl.PlugHandleObserver;
import com.gl.PlugTimerActionAckInfo;
import com.gl.PlugTimerInfo;

import java.util.ArrayList;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class PlugEventBroadcaster extends PlugHandleObserver {
    /**
     * Context used only to look up the LocalBroadcastManager instance.
     */
    private final Context context;

    public PlugEventBroadcaster(final Context context) {
        this.context = context;
    }

    @Override
    public void onGetPlugTimerListResponse(String masterId, int devId,
                                           ArrayList<PlugTimerInfo> plugTimerList) {
        Log.e("PlugHandleImp", "onGetPlugTimerListResponse: ");
        // Set before the broadcast is sent, so a receiver that runs later reads this list.
        Global.timerList = plugTimerList;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("deviceId", devId);
        bundle.putString("homeId", masterId);
        intent.putExtras(bundle);
        intent.setAction("onGetPlugTimerListResponse");
        // LocalBroadcastManager delivers only to receivers registered with it in this process, not
        // to system-wide receivers.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onPlugCycleArmListGet(String masterId, int devId,
                                      ArrayList<PlugCycleArmInfo> plugCycleArmInfoArrayList) {
        Global.cycleArmInfoList = plugCycleArmInfoArrayList;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("deviceId", devId);
        bundle.putString("homeId", masterId);
        intent.putExtras(bundle);
        intent.setAction("onPlugCycleArmListGet");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onPlugTimerActionResponse(String masterId, int devId,
                                          PlugTimerActionAckInfo plugTimerActionAckInfo) {
        Log.e("onPlugTimer", "onPlugTimerActionResponse: ");
        // The ack object is cached whole, and receivers use it for details beyond the state and
        // action summarised in the Intent.
        Global.timerActionAckInfo = plugTimerActionAckInfo;
        Intent intent = new Intent();
        // Picks the broadcast action from the ack state. For example, TIMER_STATE_FULL becomes
        // "onPlugTimerActionResponseFull". Any other state leaves the action unset.
        switch (plugTimerActionAckInfo.mStateAck) {
            case TIMER_STATE_OK:
                intent.setAction("onPlugTimerActionResponseOk");
                break;
            case TIMER_STATE_FULL:
                intent.setAction("onPlugTimerActionResponseFull");
                break;
            case TIMER_STATE_ID_ERR:
                intent.setAction("onPlugTimerActionResponseFail");
                break;
            default:
                break;
        }
        Bundle bundle = new Bundle();
        // Turns the timer action enum into a short string under "action". For example,
        // PLUG_TIMER_ACTION_CHANGE becomes "update". Other values leave the "action" key out.
        switch (plugTimerActionAckInfo.mAction) {
            case PLUG_TIMER_ACTION_ADD:
                bundle.putString("action", "add");
                break;
            case PLUG_TIMER_ACTION_CHANGE:
                bundle.putString("action", "update");
                break;
            case PLUG_TIMER_ACTION_DEL:
                bundle.putString("action", "delete");
                break;
            default:
                break;
        }
        // This bundle carries only "deviceId" and no "homeId", unlike the list and arm handlers.
        bundle.putInt("deviceId", devId);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onPlugCycleArmSet(String masterId, int devId,
                                  PlugCycleArmSetAck plugCycleArmSetAck) {
        // The set-ack is cached on Global, and the broadcast carries only the identifiers.
        Global.cycleArmSetAck = plugCycleArmSetAck;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("deviceId", devId);
        bundle.putString("homeId", masterId);
        intent.putExtras(bundle);
        intent.setAction("onPlugCycleArmSet");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onPlugDelayResponse(String homeId, int devId,
                                    PlugDelayActAckInfo plugDelayActAckInfo) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("deviceId", devId);
        bundle.putString("homeId", homeId);
        intent.putExtras(bundle);
        // Assigned after the bundle is built but still before sendBroadcast, which is the only
        // order that matters to receivers.
        Global.plugDelayBack = plugDelayActAckInfo;
        intent.setAction("onPlugDelayResponse");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onPlugElectricConsumeCheckResponse(String homeId, int devId, byte type,
                                                   short range, byte totalNum, byte num, ArrayList<Integer> electricityInfoArrayList) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The readings list goes straight into the bundle under "electricity", and the type byte
        // is stored under "action" with putByte. None of the other parameters are forwarded.
        bundle.putIntegerArrayList("electricity", electricityInfoArrayList);
        bundle.putByte("action", type);
        intent.putExtras(bundle);
        intent.setAction("onPlugElectricConsumeCheckResponse");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onPlugDoubleClickResponse(String homeId, int devId, byte type,
                                          short range) {
        Intent intent = new Intent();
        intent.setAction("onPlugDoubleClickResponse");
        Bundle bundle = new Bundle();
        bundle.putString("homeId", homeId);
        bundle.putInt("deviceId", devId);
        bundle.putByte("action", type);
        // The short range value is sent as "time" and the type byte as "action", so receivers must
        // read them with getShort and getByte.
        bundle.putShort("time", range);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onPlugGetActRecord(String homeId, int devId,
                                   ArrayList<PlugActRecord> plugActRecordArrayList) {
        Log.e("PlugHandleImp", "onPlugGetActRecord: " + plugActRecordArrayList.size());
        // Cached before the broadcast, like the other list responses.
        Global.plugActRecords = plugActRecordArrayList;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("deviceId", devId);
        bundle.putString("homeId", homeId);
        intent.putExtras(bundle);
        intent.setAction("onPlugGetActRecord");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onPlugPushSwitchResponse(String homeId, int devId, byte type, byte subId) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("deviceId", devId);
        bundle.putString("homeId", homeId);
        // Here the byte parameters are widened with putInt, so receivers must use getInt for
        // "action" and "onOff", unlike the byte-typed "action" in the other handlers. Sign
        // extension applies, so a byte of 0xFF arrives as -1.
        bundle.putInt("action", type);
        bundle.putInt("onOff", subId);
        intent.putExtras(bundle);
        intent.setAction("onPlugPushSwitchResponse");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
