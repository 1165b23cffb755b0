package sylarex;

import android.util.Log;

import com.gl.AccountType;
import com.gl.ActionFullType;
import com.gl.ActionType;
import com.gl.CompanyType;
import com.gl.LanguageType;
import com.gl.LoginDeviceInfo;
import com.gl.LoginInfo;
import com.gl.RegisterInfo;
import com.gl.StateType;
import com.gl.UserHandle;
import com.gl.UserHandleObserver;
import com.gl.UserInfo;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Stand-in for the account side of libSylarex (the maker's own native core, "Sylarex", not
 * available), which asks the maker's server: accounts live in the Store. A pin code is "sent" by
 * writing it to the log under the tag Sylarex, in place of the text message.
 */
class StandUserHandle extends UserHandle {
    private final Store store;
    private final SecureRandom random = new SecureRandom();
    private UserHandleObserver observer;
    /** The numbers the phone alarm calls, per home. */
    private final java.util.Map<String, ArrayList<String>> alarmPhones = new java.util.HashMap<>();
    /** Whether the phone alarm is on, per home. */
    private final java.util.Map<String, Boolean> alarmOn = new java.util.HashMap<>();

    StandUserHandle(Store store) {
        this.store = store;
    }

    @Override
    public void setObserver(UserHandleObserver observer) {
        this.observer = observer;
    }

    @Override
    public byte toServerUserLogin(LoginInfo loginInfo, LoginDeviceInfo deviceInfo) {
        String account = loginInfo.mAccount;
        String password = store.passwords.get(account);
        StateType state;
        if (password == null) {
            state = StateType.NOT_REGISTER_ERROR;
        } else if (!password.equals(loginInfo.mPassword)) {
            state = StateType.PASSWORD_ERROR;
        } else {
            store.user = account;
            store.session = UUID.randomUUID().toString();
            state = StateType.OK;
        }
        store.post(() -> observer.onServerUserLogin(state));
        return 0;
    }

    @Override
    public byte toServerUserRegister(RegisterInfo info) {
        StateType state;
        if (store.passwords.containsKey(info.mAccount)) {
            state = StateType.ALREADY_REGISTER_ERROR;
        } else if (info.mPinCode == null || !info.mPinCode.equals(store.pinCodes.get(info.mAccount))) {
            state = StateType.PIN_CODE_ERROR;
        } else {
            store.pinCodes.remove(info.mAccount);
            store.passwords.put(info.mAccount, info.mPassword);
            store.users.put(info.mAccount, new UserInfo(info.mAccount, info.mAccount, "", info.mLanguage));
            state = StateType.OK;
        }
        store.post(() -> observer.onServerUserRegister(state));
        return 0;
    }

    @Override
    public byte toServerUserLoginOut() {
        store.user = null;
        store.session = "";
        store.post(() -> observer.onServerUserLoginOut(StateType.OK));
        return 0;
    }

    /**
     * A code for resetting a password ("forget") is only sent to a registered account, and one for
     * signing up ("register") only to an account not registered yet.
     */
    @Override
    public byte toServerPinCodeSend(AccountType accountType, String account, CompanyType company, LanguageType language,
            String purpose) {
        if ("register".equals(purpose) && store.passwords.containsKey(account)) {
            store.post(() -> observer.onServerPinCodeSend(StateType.ALREADY_REGISTER_ERROR));
            return 0;
        }
        if ("forget".equals(purpose) && !store.passwords.containsKey(account)) {
            store.post(() -> observer.onServerPinCodeSend(StateType.NOT_REGISTER_ERROR));
            return 0;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        store.pinCodes.put(account, code);
        Log.i("Sylarex", "pin code for " + account + ": " + code);
        store.post(() -> observer.onServerPinCodeSend(StateType.OK));
        return 0;
    }

    /** A right code gives a pin session, which authorises the account's new password. */
    @Override
    public byte toServerPinCodeVer(String account, String pinCode, CompanyType company) {
        boolean ok = pinCode != null && pinCode.equals(store.pinCodes.get(account));
        String session = ok ? UUID.randomUUID().toString() : "";
        if (ok) store.pinSessions.put(account, session);
        store.post(() -> observer.onServerPinCodeVer(ok ? StateType.OK : StateType.PIN_CODE_ERROR, session));
        return 0;
    }

    @Override
    public byte toServerUserInfoGet() {
        UserInfo info = store.user == null ? null : store.users.get(store.user);
        store.post(() -> observer.onServerUserInfoGet(info == null ? StateType.FAILED : StateType.OK, info));
        return 0;
    }

    /**
     * "forget" sets the password of the account userInfo names (no one need be signed in), with
     * the pin session of its checked code as oldPassword; otherwise the signed-in user's info
     * is replaced.
     */
    @Override
    public byte toServerUserInfoEdit(UserInfo userInfo, String editType, String oldPassword, String newPassword) {
        boolean ok;
        if ("forget".equals(editType)) {
            String account = userInfo.mUserName;
            ok = oldPassword != null && oldPassword.equals(store.pinSessions.get(account)) && newPassword != null;
            if (ok) {
                store.pinSessions.remove(account);
                store.pinCodes.remove(account);
                store.passwords.put(account, newPassword);
            }
        } else {
            ok = store.user != null && userInfo != null;
            if (ok) {
                store.users.put(store.user, userInfo);
            }
        }
        store.post(() -> observer.onServerUserInfoEdit(ok ? StateType.OK : StateType.FAILED));
        return 0;
    }

    @Override
    public byte toServerPhoneAlarmPhoneGet(String homeId) {
        ArrayList<String> phones = new ArrayList<>(alarmPhones.getOrDefault(homeId, new ArrayList<>()));
        store.post(() -> observer.fromServerPhoneAlarmPhoneGet(StateType.OK, homeId, phones));
        return 0;
    }

    /** A number is added with the pin session of its verified code, and removed without one. */
    @Override
    public byte toServerPhoneAlarmPhoneSet(String homeId, ActionFullType action, String phone, String pinSession) {
        ArrayList<String> phones = alarmPhones.computeIfAbsent(homeId, k -> new ArrayList<>());
        boolean ok;
        if (action == ActionFullType.INSERT) {
            ok = pinSession != null && pinSession.equals(store.pinSessions.remove(phone)) && !phones.contains(phone);
            if (ok) phones.add(phone);
        } else {
            ok = action == ActionFullType.DELETE && phones.remove(phone);
        }
        store.post(() -> observer.fromServerPhoneAlarmPhoneSet(ok ? StateType.OK : StateType.FAILED, homeId, action, phone));
        return 0;
    }

    /** MODIFY sets the home's phone alarm on or off; both MODIFY and CHECK answer how it is. */
    @Override
    public byte toServerPhoneAlarmSwitch(String homeId, ActionType action, boolean isOpen) {
        if (action == ActionType.MODIFY) alarmOn.put(homeId, isOpen);
        boolean on = alarmOn.getOrDefault(homeId, false);
        store.post(() -> observer.fromServerPhoneAlarmSwitch(StateType.OK, homeId, action, on));
        return 0;
    }

    /** The phone alarm is a paid service: the balance is always empty. */
    @Override
    public byte voiceAlarmBalance(boolean isRest, int value, byte accessType) {
        store.post(() -> observer.voiceAlarmBalanceResponse(isRest, accessType, (byte) 0, 0, 0));
        return 0;
    }

    @Override
    public String getUserServerLoginSession() {
        return store.session;
    }
}
