/*
 * Passes security-rule and security-mode responses from SecurityHandleObserver to the rest of the
 * app. The rule and mode responses each send a local broadcast with a fixed action, and they put
 * the state, the action type and the data into the Bundle as Serializable extras. The mode-info
 * response instead caches its data on several Global fields and forwards only the action and
 * homeId through ApiManager.dispatchState.
 */
package app.broadcast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sylarex.old.data.Global;
import com.gl.ActionType;
import com.gl.RalviMexInfo;
import com.gl.SecurityHandleObserver;
import com.gl.SecurityModeInfo;
import com.gl.SecurityModeType;
import com.gl.StateType;

import java.util.ArrayList;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class SecurityEventBroadcaster extends SecurityHandleObserver {
    private final Context context;

    public SecurityEventBroadcaster(final Context context) {
        this.context = context;
    }


    @Override
    public void ralviMexResponse(StateType state, ActionType type, String homeId, ArrayList<RalviMexInfo> ralviMexInfoArrayList) {
        Intent intent = new Intent("SecurityHandleImp_ralviMexResponse");
        Bundle bundle = new Bundle();
        bundle.putString("homeId", homeId);
        // Receivers read these extras back with getSerializable and cast them to ArrayList,
        // StateType and ActionType.
        bundle.putSerializable("rules", ralviMexInfoArrayList);
        bundle.putSerializable("state", state);
        bundle.putSerializable("action", type);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void modeResponse(StateType state, ActionType type, String homeId,
                             SecurityModeType securityModeType) {
        Intent intent = new Intent("SecurityHandleImp_modeResponse");
        Bundle bundle = new Bundle();
        bundle.putString("homeId", homeId);
        bundle.putSerializable("state", state);
        bundle.putSerializable("action", type);
        bundle.putSerializable("mode", securityModeType);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void modeInfoResponse(StateType state, ActionType type, String homeId,
                                 SecurityModeInfo securityModeInfo) {
        // Caches the whole info object and also its device and action lists, so screens can read
        // them without the wrapper.
        Global.securityModeInfo = securityModeInfo;
        Global.securityDevInfoList = securityModeInfo.mDevices;
        Global.securityActions = securityModeInfo.mActions;
        // Only the LEAVE, HOME and NIGHT modes update their per-mode device list. Any other mode
        // leaves all three per-mode lists as they were.
        switch (securityModeInfo.mMode) {
            case LEAVE:
                Global.leaveSecurityModeDevInfoList = securityModeInfo.mDevices;
                break;
            case HOME:
                Global.homeSecurityModeDevInfoList = securityModeInfo.mDevices;
                break;
            case NIGHT:
                Global.nightSecurityModeDevInfoList = securityModeInfo.mDevices;
                break;
            default:
                break;
        }
        Bundle bundle = new Bundle();
        // The action is sent as its ordinal int, not as a Serializable enum like the other two
        // responses, so receivers must index ActionType.values() with it.
        bundle.putInt("action", type.ordinal());
        bundle.putString("homeId", homeId);
        // The Intent argument is null and the extras go in the Bundle argument.
        ApiManager.dispatchState(context, state, "securityModeInfoResp", null, bundle);
    }
}
