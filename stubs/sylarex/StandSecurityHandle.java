package sylarex;

import com.gl.ActionType;
import com.gl.RalviMexInfo;
import com.gl.SecurityHandle;
import com.gl.SecurityHandleObserver;
import com.gl.SecurityModeInfo;
import com.gl.SecurityModeType;
import com.gl.StateType;

import java.util.ArrayList;

/**
 * Stand-in for the security modes of libSylarex (the maker's own native core, "Sylarex", not
 * available): the "mac" that these methods take is the home's id. Each home keeps the mode it is
 * armed in (none until one is set), the devices and actions of each mode and its timed arming
 * rules; requests for a home that the user can't see answer FAILED.
 */
class StandSecurityHandle extends SecurityHandle {
    private final Store store;
    private SecurityHandleObserver observer;

    StandSecurityHandle(Store store) {
        this.store = store;
    }

    @Override
    public void init(SecurityHandleObserver delegete) {
        observer = delegete;
    }

    @Override
    public byte modeGetRequest(String mac) {
        Store.Home home = store.home(mac);
        StateType state = home == null ? StateType.FAILED : StateType.OK;
        SecurityModeType mode = getMode(mac);
        store.post(() -> observer.modeResponse(state, ActionType.CHECK, mac, mode));
        return 0;
    }

    @Override
    public byte modeSetRequest(String mac, SecurityModeType mode) {
        Store.Home home = store.home(mac);
        if (home != null) {
            home.securityMode = mode;
            home.record("security mode " + mode.name().toLowerCase());
        }
        StateType state = home == null ? StateType.FAILED : StateType.OK;
        SecurityModeType now = getMode(mac);
        store.post(() -> observer.modeResponse(state, ActionType.MODIFY, mac, now));
        return 0;
    }

    /** A mode that was never set has no devices and no actions. */
    @Override
    public byte modeInfoGetRequest(String mac, SecurityModeType mode) {
        Store.Home home = store.home(mac);
        SecurityModeInfo info = home == null ? null : home.securityModes.get(mode);
        SecurityModeInfo answer = info != null ? info : new SecurityModeInfo(mode, new ArrayList<>(), new ArrayList<>());
        StateType state = home == null ? StateType.FAILED : StateType.OK;
        store.post(() -> observer.modeInfoResponse(state, ActionType.CHECK, mac, answer));
        return 0;
    }

    @Override
    public byte modeInfoSetRequest(String mac, SecurityModeInfo modeInfo) {
        Store.Home home = store.home(mac);
        if (home != null) {
            home.securityModes.put(modeInfo.mMode, new SecurityModeInfo(modeInfo.mMode,
                    new ArrayList<>(modeInfo.mDevices), new ArrayList<>(modeInfo.mActions)));
        }
        StateType state = home == null ? StateType.FAILED : StateType.OK;
        store.post(() -> observer.modeInfoResponse(state, ActionType.MODIFY, mac, modeInfo));
        return 0;
    }

    @Override
    public byte ralviMexGetRequest(String mac) {
        Store.Home home = store.home(mac);
        ArrayList<RalviMexInfo> rules = home == null ? new ArrayList<>() : new ArrayList<>(home.ralviMex);
        StateType state = home == null ? StateType.FAILED : StateType.OK;
        store.post(() -> observer.ralviMexResponse(state, ActionType.CHECK, mac, rules));
        return 0;
    }

    @Override
    public byte ralviMexSetRequest(String mac, ArrayList<RalviMexInfo> rules) {
        Store.Home home = store.home(mac);
        if (home != null) {
            home.ralviMex.clear();
            home.ralviMex.addAll(rules);
        }
        StateType state = home == null ? StateType.FAILED : StateType.OK;
        ArrayList<RalviMexInfo> now = home == null ? new ArrayList<>() : new ArrayList<>(home.ralviMex);
        store.post(() -> observer.ralviMexResponse(state, ActionType.MODIFY, mac, now));
        return 0;
    }

    @Override
    public SecurityModeType getMode(String mac) {
        Store.Home home = store.home(mac);
        return home == null ? SecurityModeType.NONE : home.securityMode;
    }
}
