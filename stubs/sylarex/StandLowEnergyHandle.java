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
 * synced: a full battery, the firmware it came with, no update pending, and the time zone set on it
 * (kept per device). Starting an update answers FAILED.
 */
class StandLowEnergyHandle extends LowEnergyHandle {
    private static final String SYNCED = "lowEnergySynced";
    /** The time zone set on a device, its offset from GMT as the app gives it; none set: 0. */
    private static final String ZONE = "lowEnergyZone";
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

    /** Sets the device's time zone (GET only reads it), which it reports from then on; a zone is answered. */
    @Override
    public byte toTimeZoneSet(String hostMac, int road, ActionFullType action, int zone) {
        Store.Home home = store.home(hostMac);
        boolean held = home != null && home.device(road) != null;
        if (held && action != ActionFullType.GET) home.setState(road, ZONE, zone);
        int kept = held && home.state(road, ZONE) != null ? (Integer) home.state(road, ZONE) : 0;
        store.post(() -> observer.onTimeZone(held ? StateType.OK : StateType.FAILED, hostMac, road, action, kept));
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
        Object zone = home.state(road, ZONE);
        return new LowEnergyInfo(synced != null, d.mMd5, FIRMWARE, FIRMWARE, 0, synced == null ? 0 : (Integer) synced,
                zone == null ? 0 : (Integer) zone, synced == null ? 0 : FULL, new WifiPIRInfo());
    }
}
