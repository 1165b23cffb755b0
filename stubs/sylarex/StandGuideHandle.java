package sylarex;

import com.gl.DiscoverDeviceInfo;
import com.gl.GuideHandle;
import com.gl.GuideHandleObserver;
import com.gl.StateType;

/**
 * Stand-in for device discovery in libSylarex (the maker's own native core, "Sylarex", not
 * available): no device answers on the network, so discovery finds nothing and Wi-Fi setup fails.
 */
class StandGuideHandle extends GuideHandle {
    private static final byte NOT_SENT = 1;
    private final Store store;
    private GuideHandleObserver observer;

    StandGuideHandle(Store store) {
        this.store = store;
    }

    @Override
    public void init(GuideHandleObserver observer) {
        this.observer = observer;
    }

    @Override
    public void startDiscoverDevice(String mac) {
    }

    @Override
    public void startDiscoverDeviceIp(String ip, int port) {
    }

    @Override
    public void stopDiscoverDevice() {
    }

    @Override
    public byte deviceGoUpdate(DiscoverDeviceInfo devInfo) {
        return NOT_SENT;
    }

    @Override
    public void toDeviceConnectWifi(String name, String pwd) {
        store.post(() -> observer.onDeviceConnectWifi(StateType.FAILED));
    }
}
