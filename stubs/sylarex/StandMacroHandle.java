package sylarex;

import com.gl.ActionFullType;
import com.gl.MacroFullInfo;
import com.gl.MacroHandle;
import com.gl.MacroHandleObserver;
import com.gl.MacroInfo;
import com.gl.OrderInfo;
import com.gl.StateType;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Stand-in for the scenes (macros) of libSylarex (the maker's own native core, "Sylarex", not
 * available): each home's scenes are kept in the Store. Running a scene is recorded in the
 * home's records; its actions reach no real device.
 */
class StandMacroHandle extends MacroHandle {
    private final Store store;
    private MacroHandleObserver observer;

    StandMacroHandle(Store store) {
        this.store = store;
    }

    @Override
    public void init(MacroHandleObserver observer) {
        this.observer = observer;
    }

    @Override
    public int macroGetReq(String homeId) {
        StateType state = store.home(homeId) == null ? StateType.FAILED : StateType.OK;
        store.post(() -> observer.macroGetResp(state, homeId));
        return 0;
    }

    @Override
    public ArrayList<MacroInfo> macroListLoad(String homeId) {
        Store.Home home = store.home(homeId);
        ArrayList<MacroInfo> list = new ArrayList<>();
        if (home == null) return list;
        for (MacroFullInfo m : home.macros) {
            list.add(new MacroInfo(m.mMacroId, m.mName, m.mIcon, m.mAutoOn, m.mPushOn, m.mMembers, m.mTriggers,
                    m.mOrder));
        }
        list.sort(Comparator.comparingInt(m -> m.mOrder));
        return list;
    }

    /** A new scene gets the next id; a changed or removed one must exist. */
    @Override
    public int macroSetReq(String homeId, ActionFullType action, MacroFullInfo info) {
        Store.Home home = store.home(homeId);
        MacroFullInfo stored = info;
        StateType state = StateType.OK;
        if (home == null) {
            state = StateType.FAILED;
        } else if (action == ActionFullType.INSERT) {
            stored = new MacroFullInfo(home.nextMacroId++, info.mName, info.mIcon, info.mAutoOn, info.mPushOn,
                    info.mMembers, info.mTriggers, info.mAdditions, info.mActions, info.mOrder, info.mSecurityType);
            home.macros.add(stored);
        } else if (!remove(home, info.mMacroId)) {
            state = StateType.FAILED;
        } else if (action == ActionFullType.UPDATE) {
            home.macros.add(info);
        }
        StateType answer = state;
        MacroFullInfo result = stored;
        store.post(() -> observer.macroSetResp(answer, homeId, action, result));
        return 0;
    }

    @Override
    public int macroSetReqDeleteSimpleMacro(String homeId, MacroInfo macroInfo) {
        Store.Home home = store.home(homeId);
        MacroFullInfo full = home == null ? null : find(home, macroInfo.mMacroId);
        StateType state = full != null && remove(home, macroInfo.mMacroId) ? StateType.OK : StateType.FAILED;
        store.post(() -> observer.macroSetResp(state, homeId, ActionFullType.DELETE, full));
        return 0;
    }

    @Override
    public int macroMultipleDeleteReq(String homeId, ArrayList<Integer> macroIdList) {
        Store.Home home = store.home(homeId);
        if (home != null) home.macros.removeIf(m -> macroIdList.contains(m.mMacroId));
        StateType state = home == null ? StateType.FAILED : StateType.OK;
        store.post(() -> observer.fromDeviceMacroMultiDelete(state, homeId));
        return 0;
    }

    @Override
    public int macroOrderReq(String homeId, ArrayList<OrderInfo> list) {
        Store.Home home = store.home(homeId);
        if (home != null) {
            for (OrderInfo o : list) {
                MacroFullInfo m = find(home, o.mId);
                if (m != null) m.mOrder = o.mOrder;
            }
        }
        StateType state = home == null ? StateType.FAILED : StateType.OK;
        store.post(() -> observer.macroOrderResp(state, homeId));
        return 0;
    }

    @Override
    public int macroDetailReq(String homeId, int macroId) {
        Store.Home home = store.home(homeId);
        MacroFullInfo m = home == null ? null : find(home, macroId);
        store.post(() -> observer.macroDetailResp(m == null ? StateType.FAILED : StateType.OK, homeId, m));
        return 0;
    }

    @Override
    public int macroExecuteReq(String homeId, int macroId) {
        Store.Home home = store.home(homeId);
        MacroFullInfo m = home == null ? null : find(home, macroId);
        if (m != null) home.record(m.mName + " run");
        store.post(() -> observer.macroExecuteResp(m == null ? StateType.FAILED : StateType.OK, homeId, macroId));
        return 0;
    }

    @Override
    public int toDevDefaultMacro(String homeId, int deviceId, MacroFullInfo macroFullInfo) {
        store.post(() -> observer.onDevDefaultMacro(StateType.FAILED, homeId, deviceId));
        return 0;
    }

    private static MacroFullInfo find(Store.Home home, int macroId) {
        for (MacroFullInfo m : home.macros) {
            if (m.mMacroId == macroId) return m;
        }
        return null;
    }

    private static boolean remove(Store.Home home, int macroId) {
        return home.macros.removeIf(m -> m.mMacroId == macroId);
    }
}
