/*
 * Every request returns 0 at once, and its answer arrives later through store.post, so the
 * observer from init must be set by then. A device is the centre only when its md5 is non-empty
 * and equals the home's mCtrlCenter.
 */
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
import com.gl.SylarexType;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the control centre of libSylarex (the maker's own native core, "Sylarex", not
 * available): a home's centre is the device whose md5 the home names; it is linked to the home's
 * hosts (Sylarex, BGM and MT devices); it keeps its multi-control groups, and the home keeps its
 * auto-alarm flag; closing an alarm of a device of the home answers that it is closed, and no
 * location part reports where it is.
 */
class StandCenterHandle extends CenterHandle {
    private static final String MULTI_CTRL = "multiCtrl";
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

    /** Adds (under a new id), changes or removes a multi-control group of the home's centre. */
    @Override
    public byte deviceLightMultCtrlSetReq(String homeId, int devId, ActionFullType type, LightMultCtrlInfo info) {
        List<LightMultCtrlInfo> groups = groups(homeId, devId);
        StateType state = StateType.FAILED;
        if (groups != null) {
            // INSERT takes Store.nextId over the group ids, and the group is stored as a copy with
            // its own list of light controls. The answer then posts back the caller's unchanged
            // info, not the stored copy that carries the new id.
            int id = type == ActionFullType.INSERT ? Store.nextId(groups, g -> g.mId) : info.mId;
            state = Store.set(groups, type, new LightMultCtrlInfo(id, info.mName, new ArrayList<>(info.mLightCtrls)), g -> g.mId);
        }
        StateType answer = state;
        store.post(() -> observer.deviceLightMultCtrlSetResp(answer, homeId, devId, type, info));
        return 0;
    }

    @Override
    public byte deviceLightMultCtrlGetReq(String homeId, int devId) {
        List<LightMultCtrlInfo> groups = groups(homeId, devId);
        StateType state = groups == null ? StateType.FAILED : StateType.OK;
        ArrayList<LightMultCtrlInfo> list = new ArrayList<>();
        if (groups != null) {
            for (LightMultCtrlInfo g : groups) list.add(new LightMultCtrlInfo(g.mId, g.mName, new ArrayList<>(g.mLightCtrls)));
        }
        store.post(() -> observer.deviceLightMultCtrlGetResp(state, homeId, devId, list));
        return 0;
    }

    /** The multi-control groups of the home's centre, or null when devId is not its centre. */
    private List<LightMultCtrlInfo> groups(String homeId, int devId) {
        return isCenterOfHome(homeId, devId) ? store.kept(homeId, devId, MULTI_CTRL) : null;
    }

    /** The hub stops the alarm of a device of the home; the stand-in sounds none, so there is nothing more to clear. */
    @Override
    public byte deviceCloseAlarmReq(String homeId, int devId) {
        Store.Home home = store.home(homeId);
        StateType state = home == null || home.device(devId) == null ? StateType.FAILED : StateType.OK;
        store.post(() -> observer.deviceCloseAlarmResp(state, homeId, devId));
        return 0;
    }

    /**
     * The states of the home's location parts: where a part is, is physical, and no part reports
     * it here, so none is known.
     */
    @Override
    public ArrayList<LocationPartState> getDeviceLocationStateList(String homeId) {
        return new ArrayList<>();
    }

    /**
     * Checks the parts or sets the auto-alarm flag; answers the flag and the part states, or
     * LOCATION_ERROR when the home has no location host to ask.
     */
    @Override
    public byte toDeviceLocationState(String homeId, LocationStateAction action) {
        Store.Home home = store.home(homeId);
        StateType state = home == null ? StateType.FAILED
                : StandRoomHandle.sylarexOfType(home, SylarexType.LOCATION_HOST).isEmpty() ? StateType.LOCATION_ERROR
                : StateType.OK;
        if (state == StateType.OK && action != LocationStateAction.CHECK) {
            home.autoAlarm = action == LocationStateAction.SET_ALARM_ON;
        }
        boolean autoAlarm = home != null && home.autoAlarm;
        ArrayList<LocationPartState> parts = state == StateType.OK ? getDeviceLocationStateList(homeId) : new ArrayList<>();
        store.post(() -> observer.fromDeviceLocationState(state, homeId, action, autoAlarm, parts));
        return 0;
    }
}
