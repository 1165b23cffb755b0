package sylarex;

import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.MTHandle;
import com.gl.MTHandleObserver;
import com.gl.MTSStateInfo;
import com.gl.StateType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the MT air switches of libSylarex (the maker's own native core, "Sylarex", not
 * available): the switches waiting on the LAN (WaitingDevices) answer a discovery, and the server
 * knows each of them by its MAC; one waiting with a Wi-Fi of its own lists the networks around
 * and, given one of them, joins the LAN; a bound switch's circuits are kept (Store.mtCircuits)
 * and switched on and off. Requests about switches it doesn't know answer FAILED.
 */
class StandMTHandle extends MTHandle {
    /** The bit of a circuit's ALM that says it is on. */
    private static final int ON = 0x40000000;
    private final Store store;
    private MTHandleObserver observer;

    StandMTHandle(Store store) {
        this.store = store;
    }

    @Override
    public void init(MTHandleObserver observer) {
        this.observer = observer;
    }

    @Override
    public boolean beginScanNode(String mac) {
        return false;
    }

    @Override
    public boolean endScanNode(String mac) {
        return false;
    }

    @Override
    public void sendDiscover() {
        for (Map<String, String> mt : WaitingDevices.onLan("MT")) {
            store.post(() -> observer.onDiscoverMTS(mt.get("mac"), WaitingDevices.address(mt.get("ip"))));
        }
    }

    @Override
    public boolean checkIsLocalDiscover(String mac) {
        return false;
    }

    /** The server knows a waiting switch by its MAC and answers with its serial number. */
    @Override
    public byte toServerMacCheckSN(String sn) {
        for (Map<String, String> mt : WaitingDevices.onLan("MT")) {
            if (mt.get("mac").equalsIgnoreCase(sn)) {
                store.post(() -> observer.fromServerMacCheckSN(StateType.OK, mt.get("sn"), 1));
                return 0;
            }
        }
        store.post(() -> observer.fromServerMacCheckSN(StateType.FAILED, sn, 0));
        return 0;
    }

    /** The app passes the home's id as rc, the switch's serial number as homeId and its MAC as mac. */
    @Override
    public byte toServerMTSCtrlOnOff(String rc, String homeId, String mac, boolean onOff, ArrayList<Integer> vol) {
        List<MTSStateInfo> circuits = circuits(rc, homeId);
        if (circuits != null) {
            for (MTSStateInfo c : circuits) {
                if (vol.contains(c.mNNO)) c.mALM = onOff ? c.mALM | ON : c.mALM & ~ON;
            }
        }
        store.post(() -> observer.fromServerMTSCtrl(circuits == null ? StateType.FAILED : StateType.OK, homeId, mac));
        if (circuits != null) store.post(() -> observer.fromServerMTSStateChange(homeId));
        return 0;
    }

    /**
     * The switch whose own Wi-Fi the phone is on, given a network it sees, joins it and the LAN (0);
     * else 1. On another Wi-Fi nothing answers, as from a switch out of reach.
     */
    @Override
    public void setNetworkInfo(int PID, String VID, String VER, String SSID) {
        List<String> seen = seen();
        if (seen == null) return;
        boolean joined = seen.contains(SSID) && WaitingDevices.joinFromAp("MT") != null;
        store.post(() -> observer.onSetNetworkInfo((byte) (joined ? 0 : 1)));
    }

    /** The switch whose own Wi-Fi the phone is on lists the networks it sees; out of reach, nothing answers. */
    @Override
    public void getWifiList(int type, String VID) {
        List<String> seen = seen();
        if (seen != null) store.post(() -> observer.onGetWifiList(String.join(",", seen)));
    }

    /** The networks that the switch on whose Wi-Fi the phone is sees: those around the phone but its own; null out of reach. */
    private static List<String> seen() {
        Map<String, String> ap = WaitingDevices.reachedOnAp("MT");
        if (ap == null) return null;
        List<String> around = WaitingDevices.wifiAround();
        around.remove(ap.get("name"));
        return around;
    }

    /** The app passes the home's id as rc and the switch's serial number as mac. */
    @Override
    public byte toServerMTSGetState(String rc, String mac, String qid) {
        List<MTSStateInfo> circuits = circuits(rc, mac);
        ArrayList<MTSStateInfo> copy = new ArrayList<>();
        if (circuits != null) {
            for (MTSStateInfo c : circuits) {
                copy.add(new MTSStateInfo(c.mNNO, c.mTYPE, c.mVOL, c.mLKI, c.mPWR, c.mTMP, c.mCUR, c.mCUR2, c.mALM, c.mPS));
            }
        }
        store.post(() -> observer.fromServerMTSGetState(circuits == null ? StateType.FAILED : StateType.OK, rc, mac, copy));
        return 0;
    }

    /** The circuits of the switch with that serial number in that home, or null. */
    private List<MTSStateInfo> circuits(String homeId, String sn) {
        Store.Home home = store.home(homeId);
        DeviceInfo d = home == null ? null : home.held(DeviceMainType.MT, sn, null);
        return d == null ? null : store.mtCircuits.get(sn.toUpperCase());
    }
}
