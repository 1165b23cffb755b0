package sylarex;

import com.gl.PlugActRecord;
import com.gl.PlugCtrlBackInfo;
import com.gl.PlugCtrlState;
import com.gl.PlugCycleArmInfo;
import com.gl.PlugCycleArmSetAck;
import com.gl.PlugDelayActAckInfo;
import com.gl.PlugDelayAction;
import com.gl.PlugDelayInfo;
import com.gl.PlugHandle;
import com.gl.PlugHandleObserver;
import com.gl.PlugTimerAction;
import com.gl.PlugTimerActionAckInfo;
import com.gl.PlugTimerActionInfo;
import com.gl.PlugTimerActionStateAck;
import com.gl.PlugTimerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Wi-Fi sockets of libSylarex (the maker's own native core, "Sylarex", not
 * available): each socket's four outlets, timers, delays, cycles and switch records are kept in
 * the Store. Sockets measure no power here.
 */
class StandPlugHandle extends PlugHandle {
    private static final String PLUG = "plug";
    private static final String DELAY = "plugDelay";
    private static final String CYCLES = "plugCycles";
    private final Store store;
    private PlugHandleObserver observer;

    StandPlugHandle(Store store) {
        this.store = store;
    }

    @Override
    public void init(PlugHandleObserver observer) {
        this.observer = observer;
    }

    /** Switches the outlets whose ctrl flag is set and leaves the others as they are. */
    @Override
    public byte plugCtrl(String homeId, int deviceId, PlugCtrlState state) {
        PlugCtrlBackInfo old = getPlugState(homeId, deviceId);
        PlugCtrlBackInfo now = new PlugCtrlBackInfo(
                state.mPlugCtrlOne ? state.mPlugOneState : old.mPlugOneState,
                state.mPlugCtrlTwo ? state.mPlugTwoState : old.mPlugTwoState,
                state.mPlugCtrlThree ? state.mPlugThreeState : old.mPlugThreeState,
                state.mPlugCtrlFour ? state.mPlugFourState : old.mPlugFourState,
                0, 0, 0, 0, false);
        int bits = (now.mPlugOneState ? 1 : 0) | (now.mPlugTwoState ? 2 : 0) | (now.mPlugThreeState ? 4 : 0)
                | (now.mPlugFourState ? 8 : 0);
        Store.Home home = store.home(homeId);
        if (home != null && home.device(deviceId) != null) {
            List<PlugActRecord> records = home.plugRecords.computeIfAbsent(deviceId, k -> new ArrayList<>());
            records.add(new PlugActRecord((int) (System.currentTimeMillis() / 1000), 0, store.user, (byte) bits,
                    records.size() + 1));
        }
        StandSingleHandle.changed(store, homeId, deviceId, PLUG, now, "outlets " + Integer.toBinaryString(bits));
        return 0;
    }

    @Override
    public PlugCtrlBackInfo getPlugState(String homeId, int deviceId) {
        Store.Home home = store.home(homeId);
        Object s = home == null ? null : home.state(deviceId, PLUG);
        return s != null ? (PlugCtrlBackInfo) s : new PlugCtrlBackInfo(false, false, false, false, 0, 0, 0, 0, false);
    }

    @Override
    public byte checkPlugState(String homeId, int deviceId) {
        Store.Home home = store.home(homeId);
        if (home != null && home.device(deviceId) != null) {
            boolean netLock = StandDeviceHandle.netLock(home, deviceId);
            com.gl.DeviceRoadInfo roads = StandDeviceHandle.roads(home, deviceId);
            store.post(() -> store.deviceObserver.deviceStateChangeResp(com.gl.StateType.OK, homeId, deviceId,
                    netLock, roads));
        }
        return 0;
    }

    @Override
    public byte getPlugTimerList(String homeId, int deviceId) {
        ArrayList<PlugTimerInfo> list = new ArrayList<>(timers(homeId, deviceId));
        store.post(() -> observer.onGetPlugTimerListResponse(homeId, deviceId, list));
        return 0;
    }

    /** Adds a timer under a new id, or changes or removes the timer with the given id. */
    @Override
    public byte plugTimerAction(String homeId, int deviceId, PlugTimerActionInfo actionInfo) {
        List<PlugTimerInfo> timers = timers(homeId, deviceId);
        PlugTimerInfo t = actionInfo.mTimerInfo;
        PlugTimerAction action = actionInfo.mAction;
        byte id = t.mTimerId;
        PlugTimerActionStateAck ack = PlugTimerActionStateAck.TIMER_STATE_OK;
        int at = -1;
        for (int i = 0; i < timers.size(); i++) {
            if (timers.get(i).mTimerId == t.mTimerId) at = i;
        }
        if (action == PlugTimerAction.PLUG_TIMER_ACTION_ADD) {
            byte next = 1;
            for (PlugTimerInfo o : timers) {
                if (o.mTimerId >= next) next = (byte) (o.mTimerId + 1);
            }
            id = next;
            timers.add(new PlugTimerInfo(id, t.mTimerOrder, t.mTimerOnoff, t.mTimerState, t.mTimerWeek,
                    t.mTimerDelayOnoff, t.mTimerName, t.mTimerTime, t.mTimerDelayTime));
        } else if (at < 0) {
            ack = PlugTimerActionStateAck.TIMER_STATE_ID_ERR;
        } else if (action == PlugTimerAction.PLUG_TIMER_ACTION_CHANGE) {
            timers.set(at, t);
        } else {
            timers.remove(at);
        }
        PlugTimerActionAckInfo answer = new PlugTimerActionAckInfo(action, id, ack);
        store.post(() -> observer.onPlugTimerActionResponse(homeId, deviceId, answer));
        return 0;
    }

    /** Sets the delay of one outlet, or answers the delays of all of them. */
    @Override
    public byte plugDelayAct(String homeId, int deviceId, PlugDelayAction action, PlugDelayInfo delayInfo) {
        Store.Home home = store.home(homeId);
        ArrayList<PlugDelayInfo> all = new ArrayList<>();
        if (home != null) {
            Object s = home.state(deviceId, DELAY);
            if (s != null) all.addAll((List<PlugDelayInfo>) s);
            if (action == PlugDelayAction.PLUG_DELAY_SET) {
                all.removeIf(d -> d.mPlugId == delayInfo.mPlugId);
                all.add(delayInfo);
                home.setState(deviceId, DELAY, new ArrayList<>(all));
            }
        }
        store.post(() -> observer.onPlugDelayResponse(homeId, deviceId, new PlugDelayActAckInfo(action, all)));
        return 0;
    }

    @Override
    public byte plugElectricConsumeCheck(String homeId, int deviceId, byte type, short year, byte month, byte day) {
        // Nothing is measured here: one reading of 0 for each month of the year (type 1), each day
        // of the month (2) or each of the seven days (3) that the chart asks for.
        int count = type == 1 ? 12 : type == 2 ? java.time.YearMonth.of(year, month).lengthOfMonth() : 7;
        ArrayList<Integer> readings = new ArrayList<>(java.util.Collections.nCopies(count, 0));
        store.post(() -> observer.onPlugElectricConsumeCheckResponse(homeId, deviceId, type, year, month, day,
                readings));
        return 0;
    }

    @Override
    public byte plugCycleArmListGet(String homeId, int deviceId) {
        ArrayList<PlugCycleArmInfo> list = new ArrayList<>(cycles(homeId, deviceId));
        store.post(() -> observer.onPlugCycleArmListGet(homeId, deviceId, list));
        return 0;
    }

    /** Sets the cycle of the outlet armInfo.mSwitchId, in place of the one it had. */
    @Override
    public byte plugCycleArmSet(String homeId, int deviceId, PlugCycleArmInfo armInfo) {
        Store.Home home = store.home(homeId);
        PlugCycleArmSetAck ack = PlugCycleArmSetAck.CYCLE_ARM_SET_FAIL;
        if (home != null && home.device(deviceId) != null) {
            List<PlugCycleArmInfo> cycles = cycles(homeId, deviceId);
            cycles.removeIf(c -> c.mSwitchId == armInfo.mSwitchId);
            cycles.add(new PlugCycleArmInfo(armInfo.mSwitchId, armInfo.mOnOff, armInfo.mOnTimer, armInfo.mOffTimer,
                    armInfo.mFinalState, armInfo.mWeek, armInfo.mStartTime, armInfo.mEndTime, armInfo.mName));
            cycles.sort((a, b) -> a.mSwitchId - b.mSwitchId);
            home.setState(deviceId, CYCLES, cycles);
            ack = PlugCycleArmSetAck.CYCLE_ARM_SET_SUCCEED;
        }
        PlugCycleArmSetAck answer = ack;
        store.post(() -> observer.onPlugCycleArmSet(homeId, deviceId, answer));
        return 0;
    }

    @Override
    public byte plugGetActRecord(String homeId, int deviceId) {
        Store.Home home = store.home(homeId);
        ArrayList<PlugActRecord> list = new ArrayList<>();
        if (home != null && home.plugRecords.containsKey(deviceId)) list.addAll(home.plugRecords.get(deviceId));
        store.post(() -> observer.onPlugGetActRecord(homeId, deviceId, list));
        return 0;
    }

    @Override
    public byte plugPushSwitch(String homeId, int deviceId, byte type, byte subId) {
        store.post(() -> observer.onPlugPushSwitchResponse(homeId, deviceId, type, subId));
        return 0;
    }

    /** A copy of the socket's cycles, one an outlet, in the order of the outlets. */
    @SuppressWarnings("unchecked")
    private List<PlugCycleArmInfo> cycles(String homeId, int deviceId) {
        Store.Home home = store.home(homeId);
        Object s = home == null ? null : home.state(deviceId, CYCLES);
        return s == null ? new ArrayList<>() : new ArrayList<>((List<PlugCycleArmInfo>) s);
    }

    private List<PlugTimerInfo> timers(String homeId, int deviceId) {
        Store.Home home = store.home(homeId);
        return home == null ? new ArrayList<>() : home.plugTimers.computeIfAbsent(deviceId, k -> new ArrayList<>());
    }
}
