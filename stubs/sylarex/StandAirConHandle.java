package sylarex;

import com.gl.AcManageTimer;
import com.gl.ActionFullType;
import com.gl.AirConHandle;
import com.gl.AirConHandleObserver;
import com.gl.AirConModeType;
import com.gl.AirConSpeedType;
import com.gl.AirConState;
import com.gl.DeviceInfo;
import com.gl.FreshModeType;
import com.gl.StateType;

import java.util.ArrayList;

/**
 * Stand-in for the central air-conditioning of libSylarex (the maker's own native core,
 * "Sylarex", not available): there is no gateway to command, so controls are not sent, there is
 * no state, and timer requests answer FAILED.
 */
class StandAirConHandle extends AirConHandle {
    private static final byte NOT_SENT = 1;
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
        return NOT_SENT;
    }

    @Override
    public byte airConTemperature(String dibId, int actionObject, ArrayList<DeviceInfo> dibInfoList, byte atRoom) {
        return NOT_SENT;
    }

    @Override
    public byte airConMode(String dibId, int actionObject, ArrayList<DeviceInfo> dibInfoList, AirConModeType type) {
        return NOT_SENT;
    }

    @Override
    public byte airConSpeed(String dibId, int actionObject, ArrayList<DeviceInfo> dibInfoList, AirConSpeedType type) {
        return NOT_SENT;
    }

    @Override
    public byte freshPower(String dibId, int actionObject, ArrayList<DeviceInfo> dibInfoList, boolean isOn) {
        return NOT_SENT;
    }

    @Override
    public byte freshSpeed(String dibId, int actionObject, ArrayList<DeviceInfo> dibInfoList, AirConSpeedType type) {
        return NOT_SENT;
    }

    @Override
    public byte heatingPower(String dibId, int actionObject, ArrayList<DeviceInfo> dibInfoList, boolean isOn) {
        return NOT_SENT;
    }

    @Override
    public byte heatingFrostProtection(String dibId, int actionObject, ArrayList<DeviceInfo> dibInfoList, boolean isOn) {
        return NOT_SENT;
    }

    @Override
    public byte heatingTemperature(String dibId, int actionObject, ArrayList<DeviceInfo> dibInfoList, byte atRoom) {
        return NOT_SENT;
    }

    @Override
    public byte freshMode(String dibId, int actionObject, ArrayList<DeviceInfo> dibInfoList, FreshModeType type) {
        return NOT_SENT;
    }

    @Override
    public AirConState getState(String dibId, int actionObject) {
        return null;
    }

    @Override
    public byte toDeviceAcManageTimerSet(String dibId, int actionObject, ActionFullType type, AcManageTimer timer) {
        store.post(() -> observer.fromDeviceAcManageTimerSet(StateType.FAILED, dibId, actionObject, type));
        return 0;
    }

    @Override
    public byte toDeviceAcManageTimerList(String dibId, int actionObject) {
        store.post(() -> observer.fromDeviceAcManageTimerList(StateType.FAILED, dibId, actionObject, new ArrayList<>()));
        return 0;
    }
}
