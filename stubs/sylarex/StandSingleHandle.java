package sylarex;

import com.gl.ActionFullType;
import com.gl.ActionType;
import com.gl.ColorBulbState;
import com.gl.ColorTempCtrlInfo;
import com.gl.ColorTempRangeInfo;
import com.gl.ColorTempStateInfo;
import com.gl.DeviceInfo;
import com.gl.DeviceRoadInfo;
import com.gl.FeedbackSwitchState;
import com.gl.GasGuardState;
import com.gl.PlugActRecord;
import com.gl.SingleHandle;
import com.gl.SingleHandleObserver;
import com.gl.SingleSmartTimer;
import com.gl.StateType;

import java.util.ArrayList;

/**
 * Stand-in for the Wi-Fi devices' controls of libSylarex (the maker's own native core, "Sylarex",
 * not available). The "devId" that these methods take is the home's id and the channel is the
 * device's id. A control sets the stored state at once and announces it as the device would:
 * the control's answer, then the device's new state. Switch, bulb and curtain timers and a
 * panel's indicator LED are kept per device.
 */
class StandSingleHandle extends SingleHandle {
    static final String SWITCH = "switch";
    private static final String GAS = "gas";
    private static final String CURTAIN = "curtain";
    private static final String BULB = "bulb";
    private static final String COLOR_TEMP = "colorTemp";
    private static final String COLOR_TEMP_RANGES = "colorTempRanges";
    private static final String SWITCH_TIMERS = "switchTimers";
    private static final String BULB_TIMERS = "bulbTimers";
    private static final String CURTAIN_TIMERS = "curtainTimers";
    private static final String LED = "led";
    private final Store store;
    private SingleHandleObserver observer;

    StandSingleHandle(Store store) {
        this.store = store;
    }

    @Override
    public void init(SingleHandleObserver observer) {
        this.observer = observer;
    }

    /** road counts from 1: road 1 is switch A, road 8 is switch H. Each switching joins the switch's history. */
    @Override
    public byte feedbackSwitchCtrl(String devId, int chId, int index, boolean switchOn) {
        Store.Home home = store.home(devId);
        if (home != null && home.device(chId) != null) {
            home.plugRecords.computeIfAbsent(chId, k -> new ArrayList<>()).add(new PlugActRecord(
                    (int) (System.currentTimeMillis() / 1000), 1, store.user, (byte) (switchOn ? 1 : 0), index));
        }
        return control(devId, chId, SWITCH, withRoad(switchState(home, chId), index, switchOn),
                "road " + index + (switchOn ? " on" : " off"));
    }

    @Override
    public byte gasGuardCtrl(String devId, int ioId, boolean ioMask) {
        GasGuardState old = getGasGuardState(devId, ioId);
        return control(devId, ioId, GAS, new GasGuardState(old.mAlarmLevel, old.mGasValue, true, ioMask),
                ioMask ? "valve on" : "valve off");
    }

    @Override
    public byte curtainCtrl(String devId, int chId, int curtainState) {
        return control(devId, chId, CURTAIN, curtainState, "curtain " + curtainState);
    }

    @Override
    public byte curtainRollback(String devId, int chId) {
        return control(devId, chId, CURTAIN, getWifiCurtainState(devId, chId), "curtain reversed");
    }

    @Override
    public byte curtainStop(String devId, int chId) {
        return control(devId, chId, CURTAIN, getWifiCurtainState(devId, chId), "curtain stopped");
    }

    @Override
    public byte colorBulbCtrl(String devId, int chId, ColorBulbState colorBulbState) {
        return control(devId, chId, BULB, colorBulbState, colorBulbState.mOnOff ? "light on" : "light off");
    }

    /** Sets one road of a colour-temperature light; the other roads keep their values. */
    @Override
    public byte toCtrlColorTempReq(String devId, int dimmingId, ColorTempCtrlInfo ctrlInfo) {
        ColorTempStateInfo old = getColorTempState(devId, dimmingId);
        ColorTempStateInfo state = new ColorTempStateInfo(old.mColorTempRoad, new ArrayList<>(old.mPowerList),
                new ArrayList<>(old.mTempList), new ArrayList<>(old.mBrightList));
        int road = ctrlInfo.mRoadIndex;
        while (state.mPowerList.size() <= road) {
            state.mPowerList.add(0);
            state.mTempList.add(0);
            state.mBrightList.add(0);
        }
        state.mPowerList.set(road, ctrlInfo.mPower);
        state.mTempList.set(road, ctrlInfo.mTemp);
        state.mBrightList.set(road, ctrlInfo.mBright);
        state.mColorTempRoad = state.mPowerList.size();
        return control(devId, dimmingId, COLOR_TEMP, state, "road " + road + " power " + ctrlInfo.mPower);
    }

    @Override
    public FeedbackSwitchState getFeedbackSwitchState(String devId, int ioId) {
        return switchState(store.home(devId), ioId);
    }

    @Override
    public GasGuardState getGasGuardState(String devId, int ioId) {
        Object s = state(devId, ioId, GAS);
        return s != null ? (GasGuardState) s : new GasGuardState(0, 0, false, false);
    }

    @Override
    public int getWifiCurtainState(String devId, int ioId) {
        Object s = state(devId, ioId, CURTAIN);
        return s != null ? (Integer) s : 0;
    }

    @Override
    public ColorBulbState getColorBulbState(String devId, int chId) {
        Object s = state(devId, chId, BULB);
        return s != null ? (ColorBulbState) s : new ColorBulbState(false, 0, 0, 0, 0, 0, 0);
    }

    @Override
    public ColorTempStateInfo getColorTempState(String devId, int dimmingId) {
        Object s = state(devId, dimmingId, COLOR_TEMP);
        return s != null ? (ColorTempStateInfo) s
                : new ColorTempStateInfo(0, new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
    }

    /**
     * The panel's colour-temperature range of each road: an UPDATE sets the road's range; a fresh
     * panel reports road 0 from 1000 to 6000.
     */
    @Override
    public byte toDeviceColorTemAct(String devId, int dimmingId, ActionFullType action, ColorTempRangeInfo rangeInfo) {
        @SuppressWarnings("unchecked")
        ArrayList<ColorTempRangeInfo> ranges = (ArrayList<ColorTempRangeInfo>) state(devId, dimmingId, COLOR_TEMP_RANGES);
        StateType state = store.home(devId) == null || store.home(devId).device(dimmingId) == null ? StateType.FAILED
                : StateType.OK;
        if (state == StateType.OK && ranges == null) {
            ranges = new ArrayList<>();
            ranges.add(new ColorTempRangeInfo(0, 6000, 1000));
            store.home(devId).setState(dimmingId, COLOR_TEMP_RANGES, ranges);
        }
        if (state == StateType.OK && action == ActionFullType.UPDATE) {
            ranges.removeIf(r -> r.mColorTempRoad == rangeInfo.mColorTempRoad);
            ranges.add(rangeInfo);
            ranges.sort((a, b) -> a.mColorTempRoad - b.mColorTempRoad);
        }
        ArrayList<ColorTempRangeInfo> answer = state == StateType.OK ? new ArrayList<>(ranges) : new ArrayList<>();
        store.post(() -> observer.fromDeviceColorTemAct(state, devId, dimmingId, action, answer));
        return 0;
    }

    @Override
    public byte toDeviceFeedbackSwitchTimerList(String devId, int chId) {
        ArrayList<SingleSmartTimer> list = timers(devId, chId, SWITCH_TIMERS);
        store.post(() -> observer.fromDeviceFeedbackSwitchTimerList(state(list), devId, chId, copy(list)));
        return 0;
    }

    @Override
    public byte toDeviceFeedbackSwitchTimerSet(String devId, int chId, ActionFullType action, SingleSmartTimer timerObj) {
        StateType state = setTimer(timers(devId, chId, SWITCH_TIMERS), action, timerObj);
        store.post(() -> observer.fromDeviceFeedbackSwitchTimerSet(state, devId, chId, action));
        return 0;
    }

    @Override
    public byte toDeviceColorBulbTimerList(String devId, int dimmingId) {
        ArrayList<SingleSmartTimer> list = timers(devId, dimmingId, BULB_TIMERS);
        store.post(() -> observer.fromDeviceColorBulbTimerList(state(list), devId, dimmingId, copy(list)));
        return 0;
    }

    @Override
    public byte toDeviceColorBulbTimerSet(String devId, int dimmingId, ActionFullType action, SingleSmartTimer timerObj) {
        StateType state = setTimer(timers(devId, dimmingId, BULB_TIMERS), action, timerObj);
        store.post(() -> observer.fromDeviceColorBulbTimerSet(state, devId, dimmingId, action));
        return 0;
    }

    @Override
    public byte toDeviceWifiCurtainTimerList(String devId, int chId) {
        ArrayList<SingleSmartTimer> list = timers(devId, chId, CURTAIN_TIMERS);
        store.post(() -> observer.fromDeviceWifiCurtainTimerList(state(list), devId, chId, copy(list)));
        return 0;
    }

    @Override
    public byte toDeviceWifiCurtainTimerSet(String devId, int chId, ActionFullType action, SingleSmartTimer timerObj) {
        StateType state = setTimer(timers(devId, chId, CURTAIN_TIMERS), action, timerObj);
        store.post(() -> observer.fromDeviceWifiCurtainTimerSet(state, devId, chId, action));
        return 0;
    }

    /** A panel's indicator LED: MODIFY switches it on or off as initiative says; both answer how it is (off until set). */
    @Override
    public byte toDeviceLedswitchAct(String devId, int ledId, ActionType action, boolean initiative) {
        Store.Home home = store.home(devId);
        boolean held = home != null && home.device(ledId) != null;
        if (held && action == ActionType.MODIFY) home.setState(ledId, LED, initiative);
        boolean on = held && Boolean.TRUE.equals(home.state(ledId, LED));
        store.post(() -> observer.fromDeviceLedswitchAct(devId, ledId, action, on, held ? StateType.OK : StateType.FAILED));
        return 0;
    }

    /** The timers of one kind of a device of the home, or null when the home holds no such device. */
    @SuppressWarnings("unchecked")
    private ArrayList<SingleSmartTimer> timers(String homeId, int deviceId, String kind) {
        Store.Home home = store.home(homeId);
        if (home == null || home.device(deviceId) == null) return null;
        Object list = home.state(deviceId, kind);
        if (list == null) {
            list = new ArrayList<SingleSmartTimer>();
            home.setState(deviceId, kind, list);
        }
        return (ArrayList<SingleSmartTimer>) list;
    }

    private static StateType state(ArrayList<SingleSmartTimer> timers) {
        return timers == null ? StateType.FAILED : StateType.OK;
    }

    private static ArrayList<SingleSmartTimer> copy(ArrayList<SingleSmartTimer> timers) {
        return timers == null ? new ArrayList<>() : new ArrayList<>(timers);
    }

    /** Adds a timer under a new id (INSERT), or changes (UPDATE) or removes (DELETE) the timer of that id. */
    private static StateType setTimer(ArrayList<SingleSmartTimer> timers, ActionFullType action, SingleSmartTimer timer) {
        if (timers == null) return StateType.FAILED;
        int at = -1;
        int next = 1;
        for (int i = 0; i < timers.size(); i++) {
            if (timers.get(i).mTimerId == timer.mTimerId) at = i;
            next = Math.max(next, timers.get(i).mTimerId + 1);
        }
        if (action == ActionFullType.INSERT) {
            timers.add(new SingleSmartTimer(next, timer.mName, timer.mTime, timer.mWeek, timer.mOnOff, timer.mValue));
        } else if (at < 0) {
            return StateType.FAILED;
        } else if (action == ActionFullType.UPDATE) {
            timers.set(at, timer);
        } else if (action == ActionFullType.DELETE) {
            timers.remove(at);
        } else {
            return StateType.FAILED;
        }
        return StateType.OK;
    }

    private Object state(String homeId, int deviceId, String kind) {
        Store.Home home = store.home(homeId);
        return home == null ? null : home.state(deviceId, kind);
    }

    /** Stores the new state of a device of the home, keeps a record and tells the app. */
    private byte control(String homeId, int deviceId, String kind, Object value, String what) {
        changed(store, homeId, deviceId, kind, value, what);
        return 0;
    }

    static void changed(Store store, String homeId, int deviceId, String kind, Object value, String what) {
        Store.Home home = store.home(homeId);
        DeviceInfo device = home == null ? null : home.device(deviceId);
        if (device == null) {
            store.post(() -> store.deviceObserver.deviceStateCtrlResp(StateType.FAILED, homeId, deviceId));
            return;
        }
        home.setState(deviceId, kind, value);
        home.record(device.mName + ": " + what);
        boolean netLock = StandDeviceHandle.netLock(home, deviceId);
        DeviceRoadInfo roads = StandDeviceHandle.roads(home, deviceId);
        store.post(() -> store.deviceObserver.deviceStateCtrlResp(StateType.OK, homeId, deviceId));
        store.post(() -> store.deviceObserver.deviceStateChangeResp(StateType.OK, homeId, deviceId, netLock, roads));
    }

    static FeedbackSwitchState switchState(Store.Home home, int deviceId) {
        Object s = home == null ? null : home.state(deviceId, SWITCH);
        return s != null ? (FeedbackSwitchState) s
                : new FeedbackSwitchState(false, false, false, false, false, false, false, false, new ArrayList<>());
    }

    static FeedbackSwitchState withRoad(FeedbackSwitchState s, int road, boolean on) {
        boolean[] r = {s.mA, s.mB, s.mC, s.mD, s.mE, s.mF, s.mG, s.mH};
        if (road >= 1 && road <= r.length) r[road - 1] = on;
        return new FeedbackSwitchState(r[0], r[1], r[2], r[3], r[4], r[5], r[6], r[7], new ArrayList<>(s.mDurations));
    }
}
