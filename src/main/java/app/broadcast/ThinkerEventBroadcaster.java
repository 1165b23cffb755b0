/*
 * Handles three remote-control responses, some sending their identifiers in an Intent and others
 * in a Bundle. The extra keys vary between handlers: "subDeviceId" in one and "subId" in another,
 * so receivers must match each handler's keys.
 */
package app.broadcast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gl.ActionFullType;
import com.gl.RcHandleObserver;
import com.gl.StateType;

/**
 * Forwards remote-control responses through ApiManager.dispatchState, which maps the
 * StateType to a broadcast.
 */
public class ThinkerEventBroadcaster extends RcHandleObserver {
    private final Context context;

    public ThinkerEventBroadcaster(final Context context) {
        this.context = context;
    }

    @Override
    public void thinkerChannelCtrlResp(StateType state, String masterId, int devId) {
        // The Bundle form is used here, with a null Intent.
        Bundle bundle = new Bundle();
        bundle.putString("homeId", masterId);
        bundle.putInt("subDeviceId", devId);
        ApiManager.dispatchState(context, state, "thinkerChannelCtrl", null, bundle);
    }

    @Override
    public void thinkerKeyGetResp(StateType state, String masterId, int subDevId) {
        Intent intent = new Intent();
        intent.putExtra("homeId", masterId);
        // The sub-device id is keyed "subId" here, not "subDeviceId".
        intent.putExtra("subId", subDevId);
        ApiManager.dispatchState(context, state, "thinkerKeyGet", intent, null);
    }

    @Override
    public void thinkerKeySetResp(StateType state, String masterId, int subId, ActionFullType type, int keyId) {
        Bundle bundle = new Bundle();
        // Only the action type is forwarded, as its ordinal int under "actionType".
        bundle.putInt("actionType", type.ordinal());
        ApiManager.dispatchState(context, state, "thinkerKeySet", null, bundle);
    }
}
