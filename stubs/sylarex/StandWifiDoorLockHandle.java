package sylarex;

import com.gl.ActionFullType;
import com.gl.StateType;
import com.gl.WifiDoorLockHandle;
import com.gl.WifiDoorLockHandleObserver;
import com.gl.WifiDoorLockMember;
import com.gl.WifiDoorLockTempPassword;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Wi-Fi door locks of libSylarex (the maker's own native core, "Sylarex", not
 * available): each lock's members (with their fingerprints, passwords and cards) and temporary
 * passwords are kept with the device's state; GET answers them, INSERT, UPDATE and DELETE change
 * them and answer the list as it then is. No door opens and no lock alarms here, so unlocking
 * answers FAILED and the unlock and alarm records are empty; there is no lock server to give a
 * dynamic code.
 */
class StandWifiDoorLockHandle extends WifiDoorLockHandle {
    private static final String MEMBERS = "wifiLockMembers";
    private static final String PASSWORDS = "wifiLockPasswords";
    private final Store store;
    private WifiDoorLockHandleObserver observer;

    StandWifiDoorLockHandle(Store store) {
        this.store = store;
    }

    @Override
    public void setObserver(WifiDoorLockHandleObserver observer) {
        this.observer = observer;
    }

    @Override
    public int toDevOpenLockCtrlReq(String homeId, int deviceId, int setType, int param) {
        store.post(() -> observer.fromDevOpenLockCtrlResp(homeId, deviceId, StateType.FAILED));
        return 0;
    }

    @Override
    public int toServerAccountActReq(String homeId, int deviceId, ActionFullType act, WifiDoorLockMember member) {
        List<WifiDoorLockMember> kept = store.kept(homeId, deviceId, MEMBERS);
        StateType state = StateType.OK;
        if (act != ActionFullType.GET) {
            int id = act == ActionFullType.INSERT ? Store.nextId(kept, m -> m.mMemberId)
                    : member.mMemberId;
            state = Store.set(kept, act, copy(id, member), m -> m.mMemberId);
        }
        ArrayList<WifiDoorLockMember> list = new ArrayList<>();
        for (WifiDoorLockMember m : kept) {
            list.add(copy(m.mMemberId, m));
        }
        StateType answer = state;
        store.post(() -> observer.fromServerAccountActResp(homeId, deviceId, answer, act, list));
        return 0;
    }

    @Override
    public int toServerTempPswActReq(String homeId, int deviceId, ActionFullType act, WifiDoorLockTempPassword password) {
        List<WifiDoorLockTempPassword> kept = store.kept(homeId, deviceId, PASSWORDS);
        StateType state = StateType.OK;
        if (act != ActionFullType.GET) {
            state = Store.set(kept, act, new WifiDoorLockTempPassword(act == ActionFullType.INSERT
                    ? Store.nextId(kept, p -> p.mPasswordId) : password.mPasswordId, password.mName,
                    password.mStartTime, password.mEndTime, password.mPassword, password.mType), p -> p.mPasswordId);
        }
        ArrayList<WifiDoorLockTempPassword> list = new ArrayList<>(kept);
        StateType answer = state;
        store.post(() -> observer.fromServerTempPswAcResp(homeId, deviceId, answer, act, list));
        return 0;
    }

    @Override
    public int toServerLockHistoryGetReq(String homeId, int deviceId, int pageIndex, int pageSize) {
        store.post(() -> observer.fromServerLockHistoryGetResp(homeId, deviceId, StateType.OK, 0, new ArrayList<>()));
        return 0;
    }

    @Override
    public int toServerLockDynamicCodeReq(String homeId, int deviceId) {
        store.post(() -> observer.fromServerLockDynamicCodeResp(homeId, deviceId, StateType.FAILED, "", 0));
        return 0;
    }

    /** A member under that id with a list of locks of its own, which the member screen edits in place. */
    private static WifiDoorLockMember copy(int id, WifiDoorLockMember m) {
        return new WifiDoorLockMember(id, m.mAccount, m.mName, new ArrayList<>(m.mLockList));
    }
}
