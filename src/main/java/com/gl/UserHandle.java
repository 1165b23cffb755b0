/*
 * setObserver registers the UserHandleObserver that the answers go to, so it belongs before any
 * request. getUserServerLoginSession is the one call that returns data directly, as a session
 * String.
 */
package com.gl;

/**
 * Account requests to the server: sign-in, registration, pin codes, user info and the phone alarm.
 * Each request returns 0 when sent; the answer comes through UserHandleObserver.
 */
public abstract class UserHandle {
    public abstract void setObserver(UserHandleObserver observer);

    public abstract byte toServerUserLogin(LoginInfo loginInfo, LoginDeviceInfo deviceInfo);

    public abstract byte toServerUserRegister(RegisterInfo registerInfo);

    public abstract byte toServerUserLoginOut();

    public abstract byte toServerPinCodeSend(AccountType accountType, String account, CompanyType company, LanguageType language, String purpose);

    /**
     * Answered by onServerPinCodeVer with a pinSession string, which toServerPhoneAlarmPhoneSet
     * takes as its last argument.
     */
    public abstract byte toServerPinCodeVer(String account, String pinCode, CompanyType company);

    public abstract byte toServerUserInfoGet();

    /**
     * The observer has both onServerUserInfoEdit and onServerUserChangePassword for answers to
     * this request.
     */
    public abstract byte toServerUserInfoEdit(UserInfo userInfo, String editType, String oldPassword, String newPassword);

    public abstract byte toServerPhoneAlarmPhoneGet(String homeId);

    public abstract byte toServerPhoneAlarmPhoneSet(String homeId, ActionFullType action, String phone, String pinSession);

    public abstract byte toServerPhoneAlarmSwitch(String homeId, ActionType action, boolean isOpen);

    /**
     * Its answer, voiceAlarmBalanceResponse, echoes isRest and accessType and adds a network type
     * byte, a value and an added-times count.
     */
    public abstract byte voiceAlarmBalance(boolean isRest, int value, byte accessType);

    public abstract String getUserServerLoginSession();
}
