/*
 * Relays door-lock responses from the SlaveDoorLockObserver base class into the app's dispatch
 * path. Each callback that delivers data first stores it in a static field on Global. It then
 * builds an Intent carrying "homeId" and "subDeviceId" and passes it to ApiManager.dispatchState
 * with a string tag. Receivers are expected to get the payload from Global, since the Intent
 * carries only the identifiers. Writing Global before dispatching is what makes the new data
 * visible to any code that reacts to the tag.
 */
package app.broadcast;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sylarex.old.data.Global;
import com.gl.ActionFullType;
import com.gl.DoorLockAppPassword;
import com.gl.DoorLockPhysicalPassword;
import com.gl.DoorLockRecord;
import com.gl.DoorLockTempPassword;
import com.gl.DoorLockTempPasswordSet;
import com.gl.SlaveDoorLockObserver;
import com.gl.StateType;

import java.util.ArrayList;

public class DoorLockEventBroadcaster extends SlaveDoorLockObserver {
    /**
     * Application or activity context handed to every dispatchState call; it is fixed at
     * construction.
     */
    private final Context context;

    /**
     * Package-private, so only classes in app.broadcast can create this observer.
     */
    DoorLockEventBroadcaster(final Context context) {
        this.context = context;
    }

    @Override
    public void fromDeviceDoorLockAppPwdGet(StateType state, String masterId, int subDeviceId, ArrayList<DoorLockAppPassword> appPasswordList) {
        // Replaces the shared list reference instead of merging into it, so a later response
        // overwrites the data from an earlier one.
        Global.appPasswordList = appPasswordList;
        Intent intent = new Intent();
        intent.putExtra("homeId", masterId);
        intent.putExtra("subDeviceId", subDeviceId);
        // The Intent goes in the fourth argument and the Bundle argument is null, the same calling
        // form used by every handler in this class.
        ApiManager.dispatchState(context, state, "fromDeviceDoorLockAppPwdGet", intent, null);
    }

    @Override
    public void fromDeviceDoorLockAppPwdSet(StateType state, String masterId, int subDeviceId, ActionFullType actionFullType) {
        Intent intent = new Intent();
        intent.putExtra("homeId", masterId);
        intent.putExtra("subDeviceId", subDeviceId);
        ApiManager.dispatchState(context, state, "fromDeviceDoorLockAppPwdSet", intent, null);
    }

    @Override
    public void fromDeviceDoorLockAppPwdVer(StateType state, String masterId, int subDeviceId) {
        Log.e("DoorLockManagerAty", "DoorLockManagerAty: onMyReceive  fromDeviceDoorLockAppPwdVer: " + state.name());
        Intent intent = new Intent();
        intent.putExtra("homeId", masterId);
        intent.putExtra("subDeviceId", subDeviceId);
        // The tag is "deviceDoorLockAppPwdVer", without the "from" prefix the other handlers use,
        // so any receiver must match this exact string rather than the callback name.
        ApiManager.dispatchState(context, state, "deviceDoorLockAppPwdVer", intent, null);
    }

    @Override
    public void fromDeviceDoorLockPhysicalPwdGet(StateType state, String masterId, int subDeviceId, ArrayList<DoorLockPhysicalPassword> physicalPwdList) {
        Global.physicalPasswords = physicalPwdList;
        Intent intent = new Intent();
        intent.putExtra("homeId", masterId);
        intent.putExtra("subDeviceId", subDeviceId);
        ApiManager.dispatchState(context, state, "fromDeviceDoorLockPhysicalPwdGet", intent, null);
    }

    @Override
    public void fromDeviceDoorLockPhysicalPwdSet(StateType state, String masterId, int subDeviceId) {
        Intent intent = new Intent();
        intent.putExtra("homeId", masterId);
        intent.putExtra("subDeviceId", subDeviceId);
        ApiManager.dispatchState(context, state, "fromDeviceDoorLockPhysicalPwdSet", intent, null);
    }

    @Override
    public void fromDeviceDoorLockTempPwdGet(StateType state, String masterId, int subDeviceId, DoorLockTempPasswordSet pwdSet) {
        // Stores the whole temporary-password set object, not a list, under
        // Global.editPasswordInfo.
        Global.editPasswordInfo = pwdSet;
        Intent intent = new Intent();
        intent.putExtra("homeId", masterId);
        intent.putExtra("subDeviceId", subDeviceId);
        ApiManager.dispatchState(context, state, "fromDeviceDoorLockTempPwdGet", intent, null);
    }

    @Override
    public void fromDeviceDoorLockTempPwdList(StateType state, String masterId, int subDeviceId, ArrayList<DoorLockTempPassword> tempPwdList) {
        Global.passwordList = tempPwdList;
        Intent intent = new Intent();
        intent.putExtra("homeId", masterId);
        intent.putExtra("subDeviceId", subDeviceId);
        // The tag ends in "ListGet" even though the callback is named ...TempPwdList, so receivers
        // must use this tag.
        ApiManager.dispatchState(context, state, "fromDeviceDoorLockTempPwdListGet", intent, null);
    }

    @Override
    public void fromDeviceDoorLockTempPwdSet(StateType state, String masterId, int subDeviceId, ActionFullType actionFullType) {
        Intent intent = new Intent();
        intent.putExtra("homeId", masterId);
        intent.putExtra("subDeviceId", subDeviceId);
        ApiManager.dispatchState(context, state, "fromDeviceDoorLockTempPwdSet", intent, null);
    }

    @Override
    public void fromDeviceDoorLockRecord(StateType state, String homeId, int subDeviceId, ArrayList<DoorLockRecord> list) {
        // The extra is still keyed "homeId", which matches the other handlers even though the
        // parameter has a different name, and the tag is "DoorLockRecordGet".
        Global.doorLockRecordInfoList = list;
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("subDeviceId", subDeviceId);
        ApiManager.dispatchState(context, state, "DoorLockRecordGet", intent, null);
    }
}
