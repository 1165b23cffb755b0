/*
 * Unit states are kept per device under "airCon" and timers under "acManageTimers". A unit with no
 * stored state reads as a new default state: cooling, at StandRcHandle.AC_TEMPERATURE. Every
 * request returns 0 at once. Timer answers reach the observer later through store.post, so init
 * must have run before a posted answer does.
 */
package sylarex;

import com.gl.AcManageTimer;
import com.gl.ActionFullType;
import com.gl.AirConHandle;
import com.gl.AirConHandleObserver;
import com.gl.AirConModeType;
import com.gl.AirConSpeedType;
import com.gl.AirConState;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.FreshModeType;
import com.gl.StateType;

import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * Stand-in for the central air-conditioning of libSylarex (the maker's own native core,
 * "Sylarex", not available): a control sets the stored state of each unit it names (air
 * conditioners, fresh air, floor heating behind an AC_MANAGE gateway), which getState returns and
 * which is announced as the unit's new state; each unit's timers are kept with its state.
 */
class StandAirConHandle extends AirConHandle {
    private static final String AIR = "airCon";
    private static final String TIMERS = "acManageTimers";
    private final Store store;
    private AirConHandleObserver observer;

    StandAirConHandle(Store store) {
        this.store = store;
    }

    @Override
    public void init(AirConHandleObserver observer) {
        this.observer = observer;
    }

    @Override
    public byte airConPower(String dibId, int actionObject, ArrayList<DeviceInfo> dibInfoList, boolean isOn) {
        // actionObject is ignored here; each listed unit is changed under its own mDeviceId.
        return set(dibId, dibInfoList, a -> a.mPower = isOn, "airConPower " + isOn);
    }

    @Override
    public byte airConTemperature(String dibId, int actionObject, ArrayList<DeviceInfo> dibInfoList, byte atRoom) {
        return set(dibId, dibInfoList, a -> a.mAirConTemperature = atRoom, "airConTemperature " + atRoom);
    }

    @Override
    public byte airConMode(String dibId, int actionObject, ArrayList<DeviceInfo> dibInfoList, AirConModeType type) {
        return set(dibId, dibInfoList, a -> a.mAirConMode = type, "airConMode " + type);
    }

    @Override
    public byte airConSpeed(String dibId, int actionObject, ArrayList<DeviceInfo> dibInfoList, AirConSpeedType type) {
        return set(dibId, dibInfoList, a -> a.mAirConSpeed = type, "airConSpeed " + type);
    }

    @Override
    public byte freshPower(String dibId, int actionObject, ArrayList<DeviceInfo> dibInfoList, boolean isOn) {
        return set(dibId, dibInfoList, a -> a.mPower = isOn, "freshPower " + isOn);
    }

    @Override
    public byte freshSpeed(String dibId, int actionObject, ArrayList<DeviceInfo> dibInfoList, AirConSpeedType type) {
        return set(dibId, dibInfoList, a -> a.mFreshSpeed = type, "freshSpeed " + type);
    }

    @Override
    public byte heatingPower(String dibId, int actionObject, ArrayList<DeviceInfo> dibInfoList, boolean isOn) {
        return set(dibId, dibInfoList, a -> a.mPower = isOn, "heatingPower " + isOn);
    }

    @Override
    public byte heatingFrostProtection(String dibId, int actionObject, ArrayList<DeviceInfo> dibInfoList, boolean isOn) {
        return set(dibId, dibInfoList, a -> a.mHeatingFrostProtection = isOn, "heatingFrostProtection " + isOn);
    }

    @Override
    public byte heatingTemperature(String dibId, int actionObject, ArrayList<DeviceInfo> dibInfoList, byte atRoom) {
        return set(dibId, dibInfoList, a -> a.mHeatingTemperature = atRoom, "heatingTemperature " + atRoom);
    }

    @Override
    public byte freshMode(String dibId, int actionObject, ArrayList<DeviceInfo> dibInfoList, FreshModeType type) {
        return set(dibId, dibInfoList, a -> a.mFreshMode = type, "freshMode " + type);
    }

    @Override
    public AirConState getState(String dibId, int actionObject) {
        Store.Home home = store.home(dibId);
        Object s = home == null ? null : home.state(actionObject, AIR);
        return s != null ? (AirConState) s : new AirConState(DevConnectState.REMOTE, false,
                (byte) StandRcHandle.AC_TEMPERATURE, AirConModeType.COOLING, AirConSpeedType.LOW, FreshModeType.AUTO,
                AirConSpeedType.LOW, (byte) 0, (byte) 0, (byte) StandRcHandle.AC_TEMPERATURE, (byte) 0, false, (byte) 0,
                (byte) 0);
    }

    /** Changes the state of each unit in the list and announces it. */
    private byte set(String dibId, ArrayList<DeviceInfo> units, Consumer<AirConState> change, String what) {
        for (DeviceInfo unit : units) {
            AirConState s = getState(dibId, unit.mDeviceId);
            change.accept(s);
            StandSingleHandle.changed(store, dibId, unit.mDeviceId, AIR, s, what);
        }
        return 0;
    }

    /**
     * Adds (INSERT), replaces (UPDATE) or removes (DELETE) a timer of the unit. An AcManageTimer
     * carries no fields, so a timer is known by the object that the app passed.
     */
    @Override
    public byte toDeviceAcManageTimerSet(String dibId, int actionObject, ActionFullType type, AcManageTimer timer) {
        StateType state = Store.set(store.kept(dibId, actionObject, TIMERS), type, timer, System::identityHashCode);
        store.post(() -> observer.fromDeviceAcManageTimerSet(state, dibId, actionObject, type));
        return 0;
    }

    @Override
    public byte toDeviceAcManageTimerList(String dibId, int actionObject) {
        ArrayList<AcManageTimer> list = new ArrayList<>(store.kept(dibId, actionObject, TIMERS));
        store.post(() -> observer.fromDeviceAcManageTimerList(StateType.OK, dibId, actionObject, list));
        return 0;
    }
}
