package sylarex;

import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.GuideHandle;
import com.gl.GuideHandleObserver;
import com.gl.StateType;
import com.gl.SylarexType;
import com.gl.SylarexTypeInfo;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for device discovery in libSylarex (the maker's own native core, "Sylarex", not
 * available): while the phone is on a Wi-Fi, the devices waiting on the LAN (WaitingDevices) answer
 * a discovery, each as new to homes or as held by one; a device waiting with a Wi-Fi of its own
 * takes the router's that the wireless guide hands it and joins them.
 */
class StandGuideHandle extends GuideHandle {
    private static final byte NOT_SENT = 1;
    private final Store store;
    private GuideHandleObserver observer;
    /** Answers still on their way when discovery stops are dropped, as a stopped scan hears none. */
    private boolean discovering;

    StandGuideHandle(Store store) {
        this.store = store;
    }

    @Override
    public void init(GuideHandleObserver observer) {
        this.observer = observer;
    }

    @Override
    public void startDiscoverDevice(String mac) {
        discover(null);
    }

    /** The app passes the home's id and the device's address packed in an int (see WaitingDevices.address). */
    @Override
    public void startDiscoverDeviceIp(String ip, int port) {
        discover(port);
    }

    @Override
    public void stopDiscoverDevice() {
        discovering = false;
    }

    /** Each waiting device on the LAN (at that address, when one is given) answers, if the phone is on a Wi-Fi. */
    private void discover(Integer address) {
        discovering = true;
        List<Map<String, String>> onLan = WaitingDevices.phoneOnWifi() ? WaitingDevices.onLan("SYLAREX") : List.of();
        for (Map<String, String> d : onLan) {
            if (address != null && address != WaitingDevices.address(d.get("ip"))) continue;
            SylarexType type = SylarexType.valueOf(d.get("type"));
            char[] f = d.get("info").toCharArray();
            DiscoverDeviceInfo info = new DiscoverDeviceInfo(d.get("name"), d.get("md5"), d.get("ip"), "", "",
                    DeviceMainType.SYLAREX, type.ordinal(), type, new SylarexTypeInfo(f[0] == '1', f[1] == '1',
                    f[2] == '1', f[3] == '1', f[4] == '1', f[5] == '1', f[6] == '1', f[7] == '1'), store.whose(d.get("md5")));
            store.post(() -> {
                if (discovering) observer.deviceDiscoverNewResp(info);
            });
        }
    }

    @Override
    public byte deviceGoUpdate(DiscoverDeviceInfo devInfo) {
        return NOT_SENT;
    }

    /** The device whose own Wi-Fi the phone is on takes the router's and joins the LAN (WaitingDevices.joinFromAp). */
    @Override
    public void toDeviceConnectWifi(String name, String pwd) {
        boolean joined = WaitingDevices.phoneOnWifi() && WaitingDevices.joinFromAp("SYLAREX") != null;
        store.post(() -> observer.onDeviceConnectWifi(joined ? StateType.OK : StateType.FAILED));
    }
}
