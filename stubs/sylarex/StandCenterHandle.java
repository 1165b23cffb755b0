package sylarex;

import com.gl.ActionFullType;
import com.gl.CenterHandle;
import com.gl.CenterLinkInfo;
import com.gl.CenterHandleObserver;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.LightMultCtrlInfo;
import com.gl.LocationPartState;
import com.gl.LocationStateAction;
import com.gl.StateType;

import java.util.ArrayList;

/**
 * Stand-in for the control centre of libSylarex (the maker's own native core, "Sylarex", not
 * available): a home's centre is the device whose md5 the home names; it is linked to the home's
 * hosts (Sylarex, BGM and MT devices); it has no light groups, alarms or zones to report, so
 * those requests answer FAILED.
 */
class StandCenterHandle extends CenterHandle {
    private final Store store;
    private CenterHandleObserver observer;

    StandCenterHandle(Store store) {
        this.store = store;
    }

    @Override
    public void init(CenterHandleObserver observer) {
        this.observer = observer;
    }

    @Override
    public boolean isCenterOfHome(String homeId, int devId) {
        Store.Home home = store.home(homeId);
        DeviceInfo d = home == null ? null : home.device(devId);
        return d != null && d.mMd5 != null && !d.mMd5.isEmpty() && d.mMd5.equals(home.info.mCtrlCenter);
    }

    @Override
    public byte toDeviceCenterLinkGet(String homeId, int devId) {
        ArrayList<CenterLinkInfo> links = new ArrayList<>();
        boolean center = isCenterOfHome(homeId, devId);
        if (center) {
            for (DeviceInfo d : store.home(homeId).devices) {
                if (d.mMainType == DeviceMainType.SYLAREX || d.mMainType == DeviceMainType.BGM
                        || d.mMainType == DeviceMainType.MT) {
                    links.add(new CenterLinkInfo("", d.mMainType, d.mSubType, d.mMd5, d.mCamUID));
                }
            }
        }
        StateType state = center ? StateType.OK : StateType.FAILED;
        store.post(() -> observer.fromDeviceCenterLinkGet(state, homeId, devId, links));
        return 0;
    }

    @Override
    public byte deviceLightMultCtrlSetReq(String homeId, int devId, ActionFullType type, LightMultCtrlInfo info) {
        store.post(() -> observer.deviceLightMultCtrlSetResp(StateType.FAILED, homeId, devId, type, info));
        return 0;
    }

    @Override
    public byte deviceLightMultCtrlGetReq(String homeId, int devId) {
        store.post(() -> observer.deviceLightMultCtrlGetResp(StateType.FAILED, homeId, devId, new ArrayList<>()));
        return 0;
    }

    @Override
    public byte deviceCloseAlarmReq(String homeId, int devId) {
        store.post(() -> observer.deviceCloseAlarmResp(StateType.FAILED, homeId, devId));
        return 0;
    }

    @Override
    public ArrayList<LocationPartState> getDeviceLocationStateList(String homeId) {
        return new ArrayList<>();
    }

    @Override
    public byte toDeviceLocationState(String homeId, LocationStateAction action) {
        store.post(() -> observer.fromDeviceLocationState(StateType.FAILED, homeId, action, false, new ArrayList<>()));
        return 0;
    }
}
