/*
 * Converts account, login and phone-alarm callbacks from the server into in-app notifications.
 * Nearly every handler passes its state to ApiManager.dispatchState under its own action name,
 * adding an Intent only when there is data to carry. The fetched alarm phone list is stored in
 * Global rather than sent. The forced-login and balance callbacks bypass dispatchState and
 * broadcast directly with no state.
 */
package app.broadcast;

import android.content.Context;
import android.content.Intent;

import com.sylarex.old.data.Global;
import com.gl.ActionFullType;
import com.gl.ActionType;
import com.gl.StateType;
import com.gl.UserAccessoryInfo;
import com.gl.UserHandleObserver;
import com.gl.UserInfo;

import java.util.ArrayList;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class UserHandleImp extends UserHandleObserver {

    private final Context context;

    /**
     * Package-private, so only code in app.broadcast can construct this observer.
     */
    UserHandleImp(Context context){
        super();
        this.context = context;

    }

    /**
     * The action is sent as its ActionType ordinal and the switch as a boolean under alarmOn.
     */
    @Override
    public void fromServerPhoneAlarmSwitch(StateType state, String homeId, ActionType action, boolean isOpen) {
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("action", action.ordinal());
        intent.putExtra("alarmOn", isOpen);
        ApiManager.dispatchState(context, state, "voicePhoneAlarmSwitchResp",
                intent, null);

    }

    /**
     * Neither the action nor the phone number is forwarded; receivers learn only the state.
     */
    @Override
    public void fromServerPhoneAlarmPhoneSet(StateType state, String homeId, ActionFullType action, String phone) {
        ApiManager.dispatchState(context, state, "voiceAlarmDevPhoneSetResp",
                null, null);

    }

    @Override
    public void fromServerPhoneAlarmPhoneGet(StateType state, String homeId, ArrayList<String> list) {
        // The list is not attached to any Intent, so receivers must read Global.phoneList, which
        // this call overwrites.
        Global.phoneList = list;
        ApiManager.dispatchState(context, state, "voiceAlarmPhoneGetResp",
                null, null);
    }

    @Override
    public void userAccessorySetResp(StateType state, ActionFullType action, UserAccessoryInfo info) {
        ApiManager.dispatchState(context, state, "userAccessorySet",
                null, null);
    }

    /**
     * Only the outcome is reported; any fetched accessory data is not stored here.
     */
    @Override
    public void userAccessoryGetResp(StateType state) {
        ApiManager.dispatchState(context, state, "userAccessoryGet",
                null, null);
    }

    @Override
    public void onServerUserInfoEdit(StateType state) {
        ApiManager.dispatchState(context, state, "onServerUserInfoEdit",
                null, null);
    }

    @Override
    public void onServerUserRegister(StateType state) {
        ApiManager.dispatchState(context, state, "onServerUserRegister",
                null, null);
    }

    @Override
    public void onServerPinCodeSend(StateType state) {
        ApiManager.dispatchState(context, state, "onServerPinCodeSend",
                null, null);
    }

    @Override
    public void onServerUserLogin(StateType state) {
        ApiManager.dispatchState(context, state, "onServerUserLogin",
                null, null);
    }

    @Override
    public void onServerUserLoginOut(StateType state) {
        ApiManager.dispatchState(context, state, "onServerUserLoginOut",
                null, null);
    }

    /**
     * Carries no state or extras; receivers only need the needLoginAgain action name.
     */
    @Override
    public void userNeedGoLoginPage() {
        Intent intent = new Intent("needLoginAgain");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onServerUserChangePassword(StateType state) {
        ApiManager.dispatchState(context, state, "onServerUserChangePassword",
                null, null);
    }

    @Override
    public void onServerUserInfoGet(StateType state, UserInfo userInfo) {
        Intent intent = new Intent();
        intent.putExtra("userInfo", userInfo);
        ApiManager.dispatchState(context, state, "onServerUserInfoGet",
                intent, null);
    }

    @Override
    public void onServerPinCodeVer(StateType state, String pinSession) {
        Intent intent = new Intent();
        // The session string is renamed to pinCodeSession in the extras.
        intent.putExtra("pinCodeSession", pinSession);
        ApiManager.dispatchState(context, state, "onServerPinCodeVer",
                intent, null);
    }

    /**
     * Every parameter is renamed in the extras (isRest to isCheckRest, accessType to status,
     * networkType to chargeType, addTimes to consume). The two byte values must be read with
     * getByteExtra, since reading them as ints returns the default.
     */
    @Override
    public void voiceAlarmBalanceResponse(boolean isRest, byte accessType, byte networkType, int value, int addTimes) {
        Intent intent = new Intent("voiceAlarmBalanceResponse");
        intent.putExtra("isCheckRest", isRest);
        intent.putExtra("status", accessType);
        intent.putExtra("chargeType", networkType);
        intent.putExtra("value", value);
        intent.putExtra("consume", addTimes);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
