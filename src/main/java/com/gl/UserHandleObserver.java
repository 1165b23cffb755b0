/*
 * Nearly every callback leads with a StateType result; only userNeedGoLoginPage and
 * voiceAlarmBalanceResponse do not. userNeedGoLoginPage takes no arguments at all, so it answers
 * no particular request.
 */
package com.gl;

import java.util.ArrayList;

/**
 * Callbacks of account, sign-in and phone-alarm requests made through UserHandle.
 */
public abstract class UserHandleObserver {
    public abstract void fromServerPhoneAlarmSwitch(StateType state, String homeId, ActionType action, boolean isOpen);

    public abstract void fromServerPhoneAlarmPhoneSet(StateType state, String homeId, ActionFullType action, String phone);

    public abstract void fromServerPhoneAlarmPhoneGet(StateType state, String homeId, ArrayList<String> list);

    /**
     * UserHandle has no request named for either accessory callback, and the UserAccessoryInfo
     * they pass has no fields.
     */
    public abstract void userAccessorySetResp(StateType state, ActionFullType action, UserAccessoryInfo info);

    public abstract void userAccessoryGetResp(StateType state);

    public abstract void onServerUserInfoEdit(StateType state);

    public abstract void onServerUserRegister(StateType state);

    public abstract void onServerPinCodeSend(StateType state);

    public abstract void onServerUserLogin(StateType state);

    public abstract void onServerUserLoginOut(StateType state);

    public abstract void userNeedGoLoginPage();

    public abstract void onServerUserChangePassword(StateType state);

    public abstract void onServerUserInfoGet(StateType state, UserInfo userInfo);

    /**
     * The pinSession given here is what toServerPhoneAlarmPhoneSet expects as its pinSession
     * argument.
     */
    public abstract void onServerPinCodeVer(StateType state, String pinSession);

    public abstract void voiceAlarmBalanceResponse(boolean isRest, byte accessType, byte networkType, int value, int addTimes);
}
