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
 * available): there is no hub to arm, so homes have no mode and requests answer FAILED.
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
        store.post(() -> observer.modeResponse(StateType.FAILED, ActionType.CHECK, mac, SecurityModeType.NONE));
        return 0;
    }

    @Override
    public byte modeSetRequest(String mac, SecurityModeType mode) {
        store.post(() -> observer.modeResponse(StateType.FAILED, ActionType.MODIFY, mac, SecurityModeType.NONE));
        return 0;
    }

    @Override
    public byte modeInfoGetRequest(String mac, SecurityModeType mode) {
        store.post(() -> observer.modeInfoResponse(StateType.FAILED, ActionType.CHECK, mac, null));
        return 0;
    }

    @Override
    public byte modeInfoSetRequest(String mac, SecurityModeInfo modeInfo) {
        store.post(() -> observer.modeInfoResponse(StateType.FAILED, ActionType.MODIFY, mac, null));
        return 0;
    }

    @Override
    public byte ralviMexGetRequest(String mac) {
        store.post(() -> observer.ralviMexResponse(StateType.FAILED, ActionType.CHECK, mac, new ArrayList<>()));
        return 0;
    }

    @Override
    public byte ralviMexSetRequest(String mac, ArrayList<RalviMexInfo> rules) {
        store.post(() -> observer.ralviMexResponse(StateType.FAILED, ActionType.MODIFY, mac, new ArrayList<>()));
        return 0;
    }

    @Override
    public SecurityModeType getMode(String mac) {
        return SecurityModeType.NONE;
    }
}
