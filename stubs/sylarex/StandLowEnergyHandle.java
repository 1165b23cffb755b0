package sylarex;

import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.LowEnergyHandle;
import com.gl.LowEnergyInfo;
import com.gl.LowEnergyObserver;
import com.gl.StateType;
import com.gl.WifiPIRInfo;

/**
 * Stand-in for the low-energy devices (Wi-Fi locks) of libSylarex (the maker's own native core,
 * "Sylarex", not available). The "hostMac" that these methods take is the home's id and road the
 * device's id. A device reports nothing until its state is fetched once (toStateGet); then it has
 * synced: a full battery, the firmware it came with, no update pending. Setting the time zone or
 * starting an update answers FAILED.
 */
class StandLowEnergyHandle extends LowEnergyHandle {
    private static final String SYNCED = "lowEnergySynced";
    /** The firmware version a device comes with. */
    private static final int FIRMWARE = 1;
    private static final int FULL = 100;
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
        Store.Home home = store.home(hostMac);
        boolean held = home != null && home.device(road) != null;
        if (held) home.setState(road, SYNCED, (int) (System.currentTimeMillis() / 1000));
        store.post(() -> observer.onStateGet(held ? StateType.OK : StateType.FAILED, hostMac, road));
        return 0;
    }

    @Override
    public LowEnergyInfo getLowEnergyInfo(String hostMac, int road) {
        Store.Home home = store.home(hostMac);
        DeviceInfo d = home == null ? null : home.device(road);
        if (d == null) return null;
        Object synced = home.state(road, SYNCED);
        return new LowEnergyInfo(synced != null, d.mMd5, FIRMWARE, FIRMWARE, 0, synced == null ? 0 : (Integer) synced,
                0, synced == null ? 0 : FULL, new WifiPIRInfo());
    }
}
