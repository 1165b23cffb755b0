package sylarex;

import com.gl.MTHandle;
import com.gl.MTHandleObserver;
import com.gl.StateType;

import java.util.ArrayList;

/**
 * Stand-in for the MT air switches of libSylarex (the maker's own native core, "Sylarex", not
 * available): none is found on the network and the server knows none, so requests answer FAILED.
 */
class StandMTHandle extends MTHandle {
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
    }

    @Override
    public boolean checkIsLocalDiscover(String mac) {
        return false;
    }

    @Override
    public byte toServerMacCheckSN(String sn) {
        store.post(() -> observer.fromServerMacCheckSN(StateType.FAILED, sn, 0));
        return 0;
    }

    @Override
    public byte toServerMTSCtrlOnOff(String rc, String homeId, String mac, boolean onOff, ArrayList<Integer> vol) {
        store.post(() -> observer.fromServerMTSCtrl(StateType.FAILED, homeId, mac));
        return 0;
    }

    @Override
    public void setNetworkInfo(int PID, String VID, String VER, String SSID) {
    }

    @Override
    public void getWifiList(int type, String VID) {
    }

    @Override
    public byte toServerMTSGetState(String rc, String mac, String qid) {
        store.post(() -> observer.fromServerMTSGetState(StateType.FAILED, rc, mac, new ArrayList<>()));
        return 0;
    }
}
