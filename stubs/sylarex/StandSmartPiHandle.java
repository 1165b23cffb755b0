package sylarex;

import com.gl.SingleTimerActionType;
import com.gl.SmartPiHandle;
import com.gl.SmartPiHandleObserver;
import com.gl.SmartPiTimerFull;
import com.gl.SmartPiTimerSimple;
import com.gl.StateType;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SmartPi timers of libSylarex (the maker's own native core, "Sylarex", not
 * available): each device's timers are kept in the Store. Requests answer the frame number they
 * were sent in, as the hub's requests do.
 */
class StandSmartPiHandle extends SmartPiHandle {
    private final Store store;
    private SmartPiHandleObserver observer;

    StandSmartPiHandle(Store store) {
        this.store = store;
    }

    @Override
    public void init(SmartPiHandleObserver observer) {
        this.observer = observer;
    }

    @Override
    public byte toDeviceSmartPiTimerList(String mac, int subId) {
        ArrayList<SmartPiTimerSimple> list = new ArrayList<>();
        for (SmartPiTimerFull t : timers(mac, subId)) {
            list.add(new SmartPiTimerSimple(t.mTimerId, t.mName, t.mTime, t.mWeek));
        }
        StateType state = store.home(mac) == null ? StateType.FAILED : StateType.OK;
        store.post(() -> observer.fromDeviceSmartPiTimerList(state, mac, subId, list));
        return store.frame();
    }

    @Override
    public byte toDeviceSmartPiTimerDetail(String mac, int subId, int timerId) {
        SmartPiTimerFull timer = find(timers(mac, subId), timerId);
        store.post(() -> observer.fromDeviceSmartPiTimerDetail(timer == null ? StateType.FAILED : StateType.OK, mac,
                subId, timer));
        return store.frame();
    }

    @Override
    public byte toDeviceSmartPiTimerSet(String mac, int subId, SingleTimerActionType manageType, SmartPiTimerFull timer) {
        return set(mac, subId, manageType, timer);
    }

    /** Changes a timer's name, time or days and keeps its switch and actions; a new one is on, with none. */
    @Override
    public byte toDeviceSmartPiTimerSetSimple(String mac, int subId, SingleTimerActionType manageType,
            SmartPiTimerSimple simple) {
        SmartPiTimerFull old = find(timers(mac, subId), simple.mTimerId);
        return set(mac, subId, manageType, new SmartPiTimerFull(simple.mTimerId, simple.mName, simple.mTime,
                simple.mWeek, old == null || old.mOnOff, old == null ? new ArrayList<>() : old.mActionList));
    }

    private byte set(String mac, int subId, SingleTimerActionType type, SmartPiTimerFull timer) {
        List<SmartPiTimerFull> timers = timers(mac, subId);
        SmartPiTimerFull old = find(timers, timer.mTimerId);
        StateType state = StateType.OK;
        if (store.home(mac) == null) {
            state = StateType.FAILED;
        } else if (type == SingleTimerActionType.INSERT) {
            int next = 1;
            for (SmartPiTimerFull t : timers) {
                next = Math.max(next, t.mTimerId + 1);
            }
            timers.add(new SmartPiTimerFull(next, timer.mName, timer.mTime, timer.mWeek, timer.mOnOff,
                    timer.mActionList));
        } else if (old == null) {
            state = StateType.FAILED;
        } else {
            timers.remove(old);
            if (type == SingleTimerActionType.UPDATE) timers.add(timer);
        }
        StateType answer = state;
        store.post(() -> observer.fromDeviceSmartPiTimerSet(answer, mac, subId, type));
        return store.frame();
    }

    private List<SmartPiTimerFull> timers(String mac, int subId) {
        Store.Home home = store.home(mac);
        return home == null ? new ArrayList<>() : home.piTimers.computeIfAbsent(subId, k -> new ArrayList<>());
    }

    private static SmartPiTimerFull find(List<SmartPiTimerFull> timers, int timerId) {
        for (SmartPiTimerFull t : timers) {
            if (t.mTimerId == timerId) return t;
        }
        return null;
    }
}
