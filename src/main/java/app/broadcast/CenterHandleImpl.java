/*
 * Turns central-controller callbacks into in-process notifications. Each handler packs the home
 * and device ids, plus any payload, into an Intent or Bundle. It then either sends that through
 * LocalBroadcastManager or passes it with an event name to ApiManager.dispatchState. The
 * center-link and location handlers first replace a shared list in Global, and their notification
 * carries only ids and flags. The alarm-show callback finds the user's own controller host and,
 * while logged in with a started activity, passes the alarm to a shared AlarmInfoUtil timer.
 */
package app.broadcast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.util5.AlarmInfoUtil;
import com.sylarex.MyApplication;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.global.been.AlarmInfoBean;
import com.gl.ActionFullType;
import com.gl.CenterHandleObserver;
import com.gl.CenterLinkInfo;
import com.gl.DeviceInfo;
import com.gl.HomeInfo;
import com.gl.LightMultCtrlInfo;
import com.gl.LocationPartState;
import com.gl.LocationStateAction;
import com.gl.StateType;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

public class CenterHandleImpl extends CenterHandleObserver {
    private final Context context;
    /**
     * Fetched on the first alarm that arrives while the app is logged in and showing an activity,
     * then reused, so the timer is started through one instance.
     */
    private AlarmInfoUtil alarmHelper;

    public CenterHandleImpl(Context context) {
        this.context = context;
    }

    /**
     * Picks the broadcast action from the close result; only OK also updates Global.alarmList, so
     * a failed or timed-out close leaves the alarm entry in place.
     */
    public void deviceCloseAlarmResp(StateType state, String homeId, int deviceId) {
        Intent intent = new Intent();
        switch (state) {
            case TIMEOUT_ERROR:
                intent.setAction("deviceCloseAlarmTimeOut");
                break;

            case FAILED:
                intent.setAction("deviceCloseAlarmFail");
                break;

            case OK:
                intent.setAction("deviceCloseAlarmOk");
                for (AlarmInfoBean alarmInfo : Global.alarmList) {
                    if (alarmInfo.homeId.equals(homeId) && alarmInfo.deviceId == deviceId) {
                        // Removes only the first entry matching both homeId and deviceId. The
                        // break right after the removal leaves the for-each loop before its
                        // iterator advances again, which avoids a ConcurrentModificationException.
                        Global.alarmList.remove(alarmInfo);
                        break;
                    }
                }
                break;
        }

        intent.putExtra("homeId", homeId);
        intent.putExtra("deviceId", deviceId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Forwards the whole multi-control list inside the intent, unlike the center-link and location
     * handlers, which store their lists in Global.
     */
    public void deviceLightMultCtrlGetResp(StateType state, String homeId,
                                           int deviceId, ArrayList<LightMultCtrlInfo> list) {
        Intent intent = new Intent("deviceLightMultCtrlGetResp");
        intent.putExtra("state", state);
        intent.putExtra("homeId", homeId);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("list", list);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void deviceLightMultCtrlSetResp(StateType state, String homeId,
                                           int deviceId, ActionFullType action, LightMultCtrlInfo info) {
        Intent intent = new Intent("deviceLightMultCtrlSetResp");
        intent.putExtra("state", state);
        intent.putExtra("homeId", homeId);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("action", action);
        intent.putExtra("lightMultCtrlInfo", info);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    //场景联动Get
    public void fromDeviceCenterLinkGet(StateType state, String homeId, int deviceId, ArrayList<CenterLinkInfo> arrayList) {
        Log.e("fromDeviceCenterLinkGet", "fromDeviceCenterLinkGet: ");
        // Global keeps the received list itself, and the bundle carries only the ids.
        Global.linkInfos = arrayList;
        Bundle bundle = new Bundle();
        bundle.putString("homeId", homeId);
        bundle.putInt("deviceId", deviceId);
        ApiManager.dispatchState(context, state, "fromDeviceCenterLinkGet", null, bundle);
    }

    //防区数据等返回
    public void fromDeviceLocationState(StateType state, String homeId, LocationStateAction action, boolean autoAlarm, ArrayList<LocationPartState> arrayList) {
        Log.e("fromDeviceLocationState", " autoAlarm:" + autoAlarm + " action:" + action);
        Global.partStates = arrayList;
        Bundle bundle = new Bundle();
        bundle.putString("homeId", homeId);
        bundle.putBoolean("autoAlarm", autoAlarm);
        // Sent as the enum ordinal, so a receiver must map it back through
        // LocationStateAction.values(); reordering that enum changes what existing numbers mean.
        bundle.putInt("action", action.ordinal());
        ApiManager.dispatchState(context, state, "fromDeviceLocationState", null, bundle);
    }

    @Override
    public void onThinkerShowAlarmResponse(String homeId, int deviceId) {
        Log.e("AlarmInfoUtil", "onThinkerShowAlarmResponse: ");
        // Stays 0 if no host's md5 matches any home's control center; the value is only logged.
        int ctrHostId = 0;
        ArrayList<DeviceInfo> showHostList = Global.soLib.roomHandle.getHostList(homeId);
        // Finds the first host whose md5 equals the mCtrlCenter of some home in
        // Global.homeInfoList. The inner break plus the isHostMine flag leave both loops at the
        // first match.
        for (DeviceInfo info : showHostList) {
            boolean isHostMine = false;
            for (HomeInfo h : Global.homeInfoList) {
                if (info.mMd5.equals(h.mCtrlCenter)) {
                    ctrHostId = info.mDeviceId;
                    isHostMine = true;
                    break;
                }
            }
            if (isHostMine) {
                break;
            }
        }
        Log.e("AlarmInfoUtil", "onThinkerShowAlarmResponse: ctrHostId = " + ctrHostId + " ; deviceId = " + deviceId + "  ; Global.homeInfoList.size() = " + Global.homeInfoList.size());
        // 判断android程序是否在前台运行
        if (Global.soLib.api.hasLogin() && MyApplication.startedActivityCount >= 1) {
            // Created lazily on the first alarm that passes the login and started-activity check.
            if (alarmHelper == null) {
                alarmHelper = AlarmInfoUtil.getInstance(context);
            }
            // Starts the timer only when it is not already running, so repeated alarms feed one
            // timer instead of starting another.
            if (!alarmHelper.isRunning()) {
                alarmHelper.startTimer();
            }
            alarmHelper.updateAlarmInfo(homeId,deviceId,true);
        }
    }
}
