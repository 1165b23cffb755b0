package sylarex;

import com.gl.ActionFullType;
import com.gl.StateType;
import com.gl.WifiDoorLockHandle;
import com.gl.WifiDoorLockHandleObserver;
import com.gl.WifiDoorLockMember;
import com.gl.WifiDoorLockTempPassword;

import java.util.ArrayList;

/**
 * Stand-in for the Wi-Fi door locks of libSylarex (the maker's own native core, "Sylarex", not
 * available): there is no lock or lock server to ask, so every request answers FAILED.
 */
class StandWifiDoorLockHandle extends WifiDoorLockHandle {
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
        store.post(() -> observer.fromServerAccountActResp(homeId, deviceId, StateType.FAILED, act, new ArrayList<>()));
        return 0;
    }

    @Override
    public int toServerTempPswActReq(String homeId, int deviceId, ActionFullType act, WifiDoorLockTempPassword password) {
        store.post(() -> observer.fromServerTempPswAcResp(homeId, deviceId, StateType.FAILED, act, new ArrayList<>()));
        return 0;
    }

    @Override
    public int toServerLockHistoryGetReq(String homeId, int deviceId, int pageIndex, int pageSize) {
        store.post(() -> observer.fromServerLockHistoryGetResp(homeId, deviceId, StateType.FAILED, 0, new ArrayList<>()));
        return 0;
    }

    @Override
    public int toServerLockDynamicCodeReq(String homeId, int deviceId) {
        store.post(() -> observer.fromServerLockDynamicCodeResp(homeId, deviceId, StateType.FAILED, "", 0));
        return 0;
    }
}
