package sylarex;

import com.gl.ActionFullType;
import com.gl.LowEnergyHandle;
import com.gl.LowEnergyInfo;
import com.gl.LowEnergyObserver;
import com.gl.StateType;

/**
 * Stand-in for the low-energy devices of libSylarex (the maker's own native core, "Sylarex", not
 * available): there is none to ask, so requests answer FAILED.
 */
class StandLowEnergyHandle extends LowEnergyHandle {
    private final Store store;
    private LowEnergyObserver observer;

    StandLowEnergyHandle(Store store) {
        this.store = store;
    }

    @Override
    public void setObserver(LowEnergyObserver lowEnergyObserver) {
        observer = lowEnergyObserver;
    }

    @Override
    public byte toTimeZoneSet(String hostMac, int road, ActionFullType action, int zone) {
        store.post(() -> observer.onTimeZone(StateType.FAILED, hostMac, road, action, zone));
        return 0;
    }

    @Override
    public byte toUpdateFlagSet(String hostMac, int road, int flag) {
        store.post(() -> observer.onUpdateFlagSet(StateType.FAILED, hostMac, road));
        return 0;
    }

    @Override
    public byte toStateGet(String hostMac, int road) {
        store.post(() -> observer.onStateGet(StateType.FAILED, hostMac, road));
        return 0;
    }

    @Override
    public LowEnergyInfo getLowEnergyInfo(String hostMac, int road) {
        return null;
    }
}
