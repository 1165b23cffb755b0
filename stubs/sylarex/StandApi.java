/*
 * The constructor builds every handle once around one Store on the given loop, so the handles read
 * and write the same Store, and each getter returns the same instance on every call. Login rests
 * only on store.user: null means logged out, and getCurUsername then gives "". networkStop and
 * networkContinue do nothing. A null configure leaves the server info null until setServerInfo is
 * called.
 */
package sylarex;

import com.gl.ActionUtil;
import com.gl.AirConHandle;
import com.gl.Api;
import com.gl.ApiConfigure;
import com.gl.CenterHandle;
import com.gl.ConditionUtil;
import com.gl.CurrentUserInfo;
import com.gl.DebugUtil;
import com.gl.DeviceHandle;
import com.gl.EventLoop;
import com.gl.GuideHandle;
import com.gl.HomeHandle;
import com.gl.LowEnergyHandle;
import com.gl.MTHandle;
import com.gl.MacroHandle;
import com.gl.PlugHandle;
import com.gl.RcHandle;
import com.gl.RoomHandle;
import com.gl.SecurityHandle;
import com.gl.ServerInfo;
import com.gl.SingleHandle;
import com.gl.SlaveControl;
import com.gl.SlaveDoorLock;
import com.gl.SlaveHandle;
import com.gl.SlaveUtil;
import com.gl.SmartPiHandle;
import com.gl.ThinkerHandle;
import com.gl.UserHandle;
import com.gl.WifiDoorLockHandle;
import com.gl.WifiPirHandle;

/**
 * Stand-in for the Api object of libSylarex (the maker's own native core, "Sylarex", not
 * available): hands out one handle of each kind, all sharing one in-memory Store.
 */
public class StandApi extends Api {
    private final Store store;
    private ServerInfo serverInfo;
    private final UserHandle userHandle;
    private final HomeHandle homeHandle;
    private final RoomHandle roomHandle;
    private final DeviceHandle deviceHandle;
    private final SingleHandle singleHandle;
    private final PlugHandle plugHandle;
    private final MacroHandle macroHandle;
    private final SmartPiHandle smartPiHandle;
    private final WifiPirHandle wifiPirHandle;
    private final WifiDoorLockHandle wifiDoorLockHandle;
    private final LowEnergyHandle lowEnergyHandle;
    private final AirConHandle airConHandle;
    private final RcHandle rcHandle;
    private final CenterHandle centerHandle;
    private final ThinkerHandle thinkerHandle;
    private final SlaveHandle slaveHandle;
    private final SlaveControl slaveControl;
    private final SlaveDoorLock slaveDoorLock;
    private final SecurityHandle securityHandle;
    private final GuideHandle guideHandle;
    private final MTHandle mtHandle;
    private final ActionUtil actionUtil;
    private final ConditionUtil conditionUtil;
    private final DebugUtil debugUtil;
    private final SlaveUtil slaveUtil;

    public StandApi(EventLoop loop, ApiConfigure configure) {
        store = new Store(loop);
        serverInfo = configure == null ? null : configure.mServerInfo;
        userHandle = new StandUserHandle(store);
        homeHandle = new StandHomeHandle(store);
        roomHandle = new StandRoomHandle(store);
        deviceHandle = new StandDeviceHandle(store);
        singleHandle = new StandSingleHandle(store);
        plugHandle = new StandPlugHandle(store);
        macroHandle = new StandMacroHandle(store);
        smartPiHandle = new StandSmartPiHandle(store);
        // The PIR handle alone is built without the Store.
        wifiPirHandle = new StandWifiPirHandle();
        wifiDoorLockHandle = new StandWifiDoorLockHandle(store);
        lowEnergyHandle = new StandLowEnergyHandle(store);
        airConHandle = new StandAirConHandle(store);
        rcHandle = new StandRcHandle(store);
        centerHandle = new StandCenterHandle(store);
        thinkerHandle = new StandThinkerHandle(store);
        slaveHandle = new StandSlaveHandle(store);
        slaveControl = new StandSlaveControl(store);
        slaveDoorLock = new StandSlaveDoorLock(store);
        securityHandle = new StandSecurityHandle(store);
        guideHandle = new StandGuideHandle(store);
        mtHandle = new StandMTHandle(store);
        actionUtil = new StandActionUtil();
        conditionUtil = new StandConditionUtil();
        debugUtil = new StandDebugUtil();
        slaveUtil = new StandSlaveUtil();
    }

    @Override
    public void networkStop() {
    }

    @Override
    public void networkContinue() {
    }

    @Override
    public void setServerInfo(ServerInfo info) {
        serverInfo = info;
    }

    @Override
    public ServerInfo getServerInfo() {
        return serverInfo;
    }

    @Override
    public CurrentUserInfo getCurUserInfo() {
        return store.user == null ? null : new CurrentUserInfo(store.user);
    }

    @Override
    public String getCurUsername() {
        return store.user == null ? "" : store.user;
    }

    @Override
    public boolean hasLogin() {
        return store.user != null;
    }

    @Override
    public UserHandle observerUserHandle() {
        return userHandle;
    }

    @Override
    public HomeHandle observerHomeHandle() {
        return homeHandle;
    }

    @Override
    public RoomHandle observerRoomHandle() {
        return roomHandle;
    }

    @Override
    public DeviceHandle observerDeviceHandle() {
        return deviceHandle;
    }

    @Override
    public SingleHandle observerSingleHandle() {
        return singleHandle;
    }

    @Override
    public PlugHandle observerPlugHandle() {
        return plugHandle;
    }

    @Override
    public MacroHandle observerMacroHandle() {
        return macroHandle;
    }

    @Override
    public SmartPiHandle observerSmartPiHandle() {
        return smartPiHandle;
    }

    @Override
    public WifiPirHandle observerWifiPirHandle() {
        return wifiPirHandle;
    }

    @Override
    public WifiDoorLockHandle getWifiDoorLockHandle() {
        return wifiDoorLockHandle;
    }

    @Override
    public LowEnergyHandle getLowEnergyHandle() {
        return lowEnergyHandle;
    }

    @Override
    public AirConHandle observerAirConHandle() {
        return airConHandle;
    }

    @Override
    public RcHandle observerRCHandle() {
        return rcHandle;
    }

    @Override
    public CenterHandle observerCenterHandle() {
        return centerHandle;
    }

    @Override
    public ThinkerHandle observerThinkerHandle() {
        return thinkerHandle;
    }

    @Override
    public SlaveHandle observerSlaveHandle() {
        return slaveHandle;
    }

    @Override
    public SlaveControl observerSlaveControl() {
        return slaveControl;
    }

    @Override
    public SlaveDoorLock observerSlaveDoorLock() {
        return slaveDoorLock;
    }

    @Override
    public SecurityHandle observerSecurityHandle() {
        return securityHandle;
    }

    @Override
    public GuideHandle observerGuideHandle() {
        return guideHandle;
    }

    @Override
    public MTHandle observerMTHandle() {
        return mtHandle;
    }

    @Override
    public ActionUtil actionUtil() {
        return actionUtil;
    }

    @Override
    public ConditionUtil conditionUtil() {
        return conditionUtil;
    }

    @Override
    public DebugUtil debugUtil() {
        return debugUtil;
    }

    @Override
    public SlaveUtil slaveUtil() {
        return slaveUtil;
    }
}
