package sylarex;

import com.gl.AcPanelBind;
import com.gl.AcPanelStateInfo;
import com.gl.ActionFullType;
import com.gl.BLEDimmerState;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.MacroPanelInfo;
import com.gl.MacroPanelType;
import com.gl.RcStateInfo;
import com.gl.RelayState;
import com.gl.SirenInfo;
import com.gl.SlaveDoorState;
import com.gl.SlaveDurationNotify;
import com.gl.SlaveHandle;
import com.gl.SlaveHandleObserver;
import com.gl.SlaveStateInfo;
import com.gl.SlaveType;
import com.gl.StateType;
import com.gl.SubDevInfo;
import com.gl.SylarexTypeInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the sub-devices of a hub in libSylarex (the maker's own native core, "Sylarex",
 * not available). The "mac" that these methods take is the home's id and subId the device's id.
 * Sub-devices and remote controls set through the hub are kept with the home's devices, and the
 * songs of sirens, the keys and modes of scene panels and safe remotes, switches' configurations
 * and the sub-devices' notifications with their state;
 * there is no sensor to ask; a scan pairs the sub-devices waiting (WaitingDevices). Requests
 * answer the frame number they were sent in.
 */
class StandSlaveHandle extends SlaveHandle {
    static final String CURTAIN = "slaveCurtain";
    static final String MANIPULATOR = "manipulator";
    static final String DIMMER = "dimmer";
    static final String AC_PANEL = "acPanel";
    /** A battery's level in per cent when full. */
    private static final int FULL = 100;
    /** A sensor's full battery in the fifths that the detail page shows (x 20 %). */
    private static final int SENSOR_FULL = 5;
    private final Store store;
    private SlaveHandleObserver observer;

    StandSlaveHandle(Store store) {
        this.store = store;
    }

    @Override
    public void init(SlaveHandleObserver observer) {
        this.observer = observer;
    }

    @Override
    public byte thinkerScanReq(String mac, int subId, int scanMode, String deviceId, int type, String filter) {
        store.post(() -> observer.thinkerScanResultResp(StateType.OK, mac, subId, 0));
        return store.frame();
    }

    /**
     * The hub subId scans for sub-devices in pairing mode (WaitingDevices): the first one found
     * joins it, in the room the app passes as slaveId, and the hub reports it as added. The flag
     * 0x05 that the app sends when the user gives up stops the scan.
     */
    @Override
    public byte thinkerScanSlaveReq(String mac, int subId, int slaveId, boolean state, byte flag) {
        Store.Home home = store.home(mac);
        DeviceInfo host = home == null ? null : home.device(subId);
        Map<String, String> found = host == null || flag == 0x05 ? null : WaitingDevices.pair();
        store.post(() -> observer.thinkerScanResultResp(StateType.OK, mac, subId, found == null ? 0 : 1));
        if (found != null) {
            int id = home.nextDeviceId++;
            int type = SlaveType.valueOf(found.get("type")).ordinal();
            home.devices.add(new DeviceInfo(id, found.get("name"), DeviceMainType.SLAVE, host.mMd5, type,
                    nextSubId(home, host.mMd5), "", "", "", slaveId, home.devices.size(), null, null,
                    Codec.slaveType(type), StandSlaveUtil.typeInfo(DeviceMainType.SLAVE, type)));
            home.record(found.get("name") + " added");
            store.post(() -> observer.thinkerSubSetResp(StateType.OK, mac, subId, ActionFullType.INSERT, id));
            store.devicesChanged(mac);
        }
        return store.frame();
    }

    /** A sub-device's own id on its hub: one more than the highest that the devices under the hub's md5 (remotes too) hold. */
    private static int nextSubId(Store.Home home, String hubMd5) {
        int max = 0;
        for (DeviceInfo d : home.devices) {
            if (hubMd5.equalsIgnoreCase(d.mMd5)) max = Math.max(max, d.mSubId);
        }
        return max + 1;
    }

    /**
     * Adds a device behind the hub subId (INSERT), or renames (UPDATE, keeping the road notes it carries) or removes (DELETE) the
     * device subId, as the callers pass it.
     */
    @Override
    public byte thinkerSubSetReqSub(String mac, int subId, ActionFullType type, SubDevInfo sub) {
        Store.Home home = store.home(mac);
        DeviceInfo old = home == null ? null : home.device(subId);
        StateType state = StateType.OK;
        int id = subId;
        if (home == null || (type != ActionFullType.INSERT && old == null)) {
            state = StateType.FAILED;
        } else if (type == ActionFullType.DELETE) {
            home.devices.remove(old);
            home.states.remove(id);
        } else if (type == ActionFullType.INSERT) {
            // it joins the hub subId: it carries the hub's md5 and an id of its own on that hub
            String md5 = home.device(subId) == null ? sub.mMd5 : home.device(subId).mMd5;
            id = home.nextDeviceId++;
            home.devices.add(new DeviceInfo(id, sub.mName, sub.mMainType, md5, sub.mSubType, nextSubId(home, md5), "", "", "",
                    0, home.devices.size(), null, null,
                    sub.mMainType == DeviceMainType.SLAVE ? Codec.slaveType(sub.mSubType) : null,
                    StandSlaveUtil.typeInfo(sub.mMainType, sub.mSubType)));
        } else {
            if (sub.mNotes != null && !sub.mNotes.isEmpty()) home.setState(id, StandDeviceHandle.NOTES, new ArrayList<>(sub.mNotes));
            home.devices.set(home.devices.indexOf(old), new DeviceInfo(id, sub.mName, old.mMainType, old.mMd5,
                    old.mSubType, old.mSubId, old.mCamUID, old.mCamAcc, old.mCamPwd, old.mRoomId, old.mOrder,
                    old.mSylarexType, old.mSylarexTypeInfo, old.mSlaveType, old.mSlaveTypeInfo));
        }
        StateType answer = state;
        int result = id;
        store.post(() -> observer.thinkerSubSetResp(answer, mac, subId, type, result));
        if (answer == StateType.OK) store.devicesChanged(mac);
        return store.frame();
    }

    /**
     * Adds (INSERT), changes (UPDATE) or removes (DELETE) a remote control whose codes the hub
     * subId sends. The callers pass the remote's room as actSubId and find a remote by its mSubId
     * under the hub; a remote takes the hub's md5. Its code file, carrier and sending device are
     * what RcHandle.getRcState reports.
     */
    @Override
    public byte thinkerSubSetReqHost(String mac, int subId, int actSubId, ActionFullType type, SubDevInfo actInfo,
            boolean revertFlag) {
        Store.Home home = store.home(mac);
        DeviceInfo host = home == null ? null : home.device(subId);
        DeviceInfo old = host == null ? null : StandRcHandle.remote(home, subId, actInfo.mSubId);
        StateType state = StateType.OK;
        int id = old == null ? 0 : old.mDeviceId;
        if (host == null || (type != ActionFullType.INSERT && old == null)) {
            state = StateType.FAILED;
        } else if (type == ActionFullType.DELETE) {
            home.devices.remove(old);
            home.states.remove(id);
        } else {
            if (old == null) id = home.nextDeviceId++;
            DeviceInfo d = new DeviceInfo(id, actInfo.mName, actInfo.mMainType, host.mMd5, actInfo.mSubType, id, "",
                    "", "", actSubId, old == null ? home.devices.size() : old.mOrder, null,
                    new SylarexTypeInfo(false, false, false, false, false, false, false, false),
                    actInfo.mMainType == DeviceMainType.SLAVE ? Codec.slaveType(actInfo.mSubType) : null,
                    StandSlaveUtil.typeInfo(actInfo.mMainType, actInfo.mSubType));
            if (old == null) {
                home.devices.add(d);
                home.record(d.mName + " added");
            } else {
                home.devices.set(home.devices.indexOf(old), d);
            }
            home.setState(id, StandRcHandle.RC, new RcStateInfo(subId, DevConnectState.REMOTE, actInfo.mCtrlId,
                    actInfo.mFileId, actInfo.mCarrier, old == null ? StandRcHandle.freshAc()
                            : ((RcStateInfo) home.state(id, StandRcHandle.RC)).mAcState));
        }
        StateType answer = state;
        int result = id;
        store.post(() -> observer.thinkerSubSetResp(answer, mac, subId, type, result));
        if (answer == StateType.OK) store.devicesChanged(mac);
        return store.frame();
    }

    @Override
    public byte thinkerSubRecordReq(String mac, int subId) {
        store.post(() -> observer.thinkerSubRecordResp(StateType.OK, mac, subId, new ArrayList<>()));
        return store.frame();
    }

    /** The songs and volumes set on a siren (or a hub's bell), one SirenInfo a SirenSetType. */
    private static final String SIRENS = "sirens";
    /** The actions set on the keys of a scene panel, one MacroPanelInfo a key. */
    private static final String PANEL_KEYS = "panelKeys";

    @Override
    public byte thinkerSirenSetReq(String mac, int subId, SirenInfo sirenInfo) {
        Store.Home home = store.home(mac);
        StateType state = home == null || home.device(subId) == null ? StateType.FAILED : StateType.OK;
        if (state == StateType.OK) {
            ArrayList<SirenInfo> sirens = sirens(home, subId);
            sirens.removeIf(s -> s.mType == sirenInfo.mType);
            sirens.add(new SirenInfo(sirenInfo.mType, sirenInfo.mVoice, sirenInfo.mVolume));
            home.setState(subId, SIRENS, sirens);
        }
        store.post(() -> observer.thinkerSirenSetResp(state, mac, subId, sirenInfo));
        return store.frame();
    }

    @Override
    public byte thinkerSirenCheckReq(String mac, int subId) {
        Store.Home home = store.home(mac);
        StateType state = home == null || home.device(subId) == null ? StateType.FAILED : StateType.OK;
        ArrayList<SirenInfo> sirens = state == StateType.OK ? sirens(home, subId) : new ArrayList<>();
        store.post(() -> observer.thinkerSirenCheckResp(state, mac, subId, sirens));
        return store.frame();
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<SirenInfo> sirens(Store.Home home, int subId) {
        Object s = home.state(subId, SIRENS);
        return s == null ? new ArrayList<>() : new ArrayList<>((List<SirenInfo>) s);
    }

    /** Whether a safe remote's keys arm and disarm (on) or run what is set on them (off), kept with its state. */
    private static final String SAFE_RC = "safeRc";
    /** Whether a scene panel's keys set the security modes (on) or run what is set on them (off), kept likewise. */
    private static final String PANEL_SAFE = "panelSafeMode";
    /** A switch's configuration, one value a type (1 network lock, 2 light on, 3 default state, 4 exclusive groups). */
    private static final String SWITCH_CONFIG = "switchConfig";

    @Override
    public byte thinkerSafeRcSetReq(String mac, int subId, boolean enable) {
        StateType state = keep(mac, subId, SAFE_RC, enable);
        store.post(() -> observer.thinkerSafeRcSetResp(state, mac, subId, enable));
        return store.frame();
    }

    /** Keeps a setting with the state of a device of the home: OK, or FAILED for a device the home doesn't hold. */
    private StateType keep(String mac, int subId, String kind, Object value) {
        Store.Home home = store.home(mac);
        if (home == null || home.device(subId) == null) return StateType.FAILED;
        home.setState(subId, kind, value);
        return StateType.OK;
    }

    /** Sets the action of key mRoad (counting from 1) of the panel. */
    @Override
    public byte thinkerMacroPanelSetReq(String mac, int subId, MacroPanelInfo macroPanelInfo) {
        Store.Home home = store.home(mac);
        ArrayList<MacroPanelInfo> keys = panelKeys(home, subId);
        int key = macroPanelInfo.mRoad - 1;
        StateType state = key >= 0 && key < keys.size() ? StateType.OK : StateType.FAILED;
        if (state == StateType.OK) {
            keys.set(key, new MacroPanelInfo(macroPanelInfo.mRoad, macroPanelInfo.mAction, macroPanelInfo.mSubId,
                    macroPanelInfo.mState));
            home.setState(subId, PANEL_KEYS, keys);
        }
        store.post(() -> observer.thinkerMacroPanelSetResp(state, mac, subId, macroPanelInfo));
        return store.frame();
    }

    /** Answers every key of the panel, as set or clean; the hub holds the same, so nothing needs a sync. */
    @Override
    public byte thinkerMacroPanelCheckReq(String mac, int subId) {
        Store.Home home = store.home(mac);
        ArrayList<MacroPanelInfo> keys = panelKeys(home, subId);
        StateType state = keys.isEmpty() ? StateType.FAILED : StateType.OK;
        store.post(() -> observer.thinkerMacroPanelCheckResp(state, mac, subId, false, keys));
        return store.frame();
    }

    /** A copy of the panel's keys: one on a one-key panel, else four; none for a device not in the home. */
    @SuppressWarnings("unchecked")
    private static ArrayList<MacroPanelInfo> panelKeys(Store.Home home, int subId) {
        DeviceInfo d = home == null ? null : home.device(subId);
        ArrayList<MacroPanelInfo> keys = new ArrayList<>();
        if (d == null) return keys;
        Object kept = home.state(subId, PANEL_KEYS);
        if (kept != null) {
            keys.addAll((List<MacroPanelInfo>) kept);
        } else {
            for (int road = 1; road <= (d.mSlaveType == SlaveType.MACRO_KEY_1 ? 1 : 4); road++) {
                keys.add(new MacroPanelInfo(road, MacroPanelType.CLEAN, 0, ""));
            }
        }
        return keys;
    }

    @Override
    public byte toDeviceSwitchConfigSetReq(String mac, int subId, int configMask, int configValue) {
        StateType state = keep(mac, subId, SWITCH_CONFIG + configMask, configValue);
        store.post(() -> observer.fromDeviceSwitchConfigSetResp(mac, subId, configMask, configValue, state));
        return store.frame();
    }

    /** Answers each configuration type in turn: as set, or off (0) as a new switch has it. */
    @Override
    public byte toDeviceSwitchConfigGetReq(String mac, int subId) {
        Store.Home home = store.home(mac);
        if (home == null || home.device(subId) == null) {
            store.post(() -> observer.fromDeviceSwitchConfigGetResp(mac, subId, 0, 0, StateType.FAILED));
            return store.frame();
        }
        for (int type = 1; type <= 4; type++) {
            int configType = type;
            Object value = home.state(subId, SWITCH_CONFIG + type);
            store.post(() -> observer.fromDeviceSwitchConfigGetResp(mac, subId, configType,
                    value == null ? 0 : (Integer) value, StateType.OK));
        }
        return store.frame();
    }

    /** Clears a connect module's configuration: the notes its roads were given. */
    @Override
    public byte toConnectModuleClearReq(String mac, int subId) {
        StateType state = keep(mac, subId, StandDeviceHandle.NOTES, new ArrayList<String>());
        store.post(() -> observer.fromConnectModuleClearResp(mac, subId, state));
        return store.frame();
    }

    @Override
    public byte toDeviceMacroPanelMode(String mac, int subId, boolean macroPanelMode) {
        StateType state = keep(mac, subId, PANEL_SAFE, macroPanelMode);
        store.post(() -> observer.fromDeviceMacroPanelMode(state, mac, subId, macroPanelMode));
        return store.frame();
    }

    /** The timed notifications of a sub-device are kept with it, under this kind of state. */
    private static final String NOTIFIES = "durationNotifies";

    /** Adds (under a new id), changes or removes a timed notification of the sub-device. */
    @Override
    public byte toDeviceSlaveDurationNotifySet(String mac, int subId, ActionFullType type, SlaveDurationNotify notify) {
        List<SlaveDurationNotify> list = notifies(mac, subId);
        StateType state = StateType.FAILED;
        if (list != null) {
            int id = type == ActionFullType.INSERT ? Store.nextId(list, n -> n.mNotifyId) : notify.mNotifyId;
            state = Store.set(list, type, copy(id, notify), n -> n.mNotifyId);
        }
        StateType answer = state;
        store.post(() -> observer.fromDeviceSlaveDurationNotifySet(answer, mac, subId, type));
        return store.frame();
    }

    @Override
    public byte toDeviceSlaveDurationNotifyGet(String mac, int subId) {
        List<SlaveDurationNotify> list = notifies(mac, subId);
        ArrayList<SlaveDurationNotify> answer = new ArrayList<>();
        if (list != null) {
            for (SlaveDurationNotify n : list) answer.add(copy(n.mNotifyId, n));
        }
        StateType state = list == null ? StateType.FAILED : StateType.OK;
        store.post(() -> observer.fromDeviceSlaveDurationNotifyGet(state, mac, subId, answer));
        return store.frame();
    }

    private static SlaveDurationNotify copy(int id, SlaveDurationNotify n) {
        return new SlaveDurationNotify(id, n.mOnOff, n.mBegin, n.mEnd, new ArrayList<>(n.mWeek), n.mDuration, n.mValue);
    }

    /** The notifications kept for a device of the home, or null when the home has no such device. */
    private List<SlaveDurationNotify> notifies(String mac, int subId) {
        Store.Home home = store.home(mac);
        return home == null || home.device(subId) == null ? null : store.kept(mac, subId, NOTIFIES);
    }

    /** The hub that the device hangs off: the one whose md5 it carries. */
    @Override
    public DeviceInfo getHostInfo(String mac, int subId) {
        Store.Home home = store.home(mac);
        DeviceInfo d = home == null ? null : home.device(subId);
        return d == null ? null : home.held(DeviceMainType.SYLAREX, d.mMd5, null);
    }

    /**
     * The state a sub-device reports: what its controls stored, and for the rest what a freshly
     * added one reports: full batteries, a closed door, no measurement yet, everything off.
     */
    @Override
    public SlaveStateInfo getSlaveState(String mac, int subId) {
        Store.Home home = store.home(mac);
        DeviceInfo d = home == null ? null : home.device(subId);
        if (d == null) return null;
        Object curtain = home.state(subId, CURTAIN);
        Object manipulator = home.state(subId, MANIPULATOR);
        Object dimmer = home.state(subId, DIMMER);
        AcPanelStateInfo ac = (AcPanelStateInfo) home.state(subId, AC_PANEL);
        DeviceInfo host = getHostInfo(mac, subId);
        return new SlaveStateInfo(host == null ? 0 : host.mDeviceId, DevConnectState.REMOTE, 0, 0, curtain == null ? 0 : (Integer) curtain, 0,
                FULL, Boolean.TRUE.equals(home.state(subId, PANEL_SAFE)), manipulator != null && (Boolean) manipulator,
                Boolean.TRUE.equals(home.state(subId, SAFE_RC)), SENSOR_FULL, false,
                ac != null ? new AcPanelStateInfo(ac.mPower, ac.mMode, ac.mSpeed, ac.mTemperature, ac.mRoomTemperature)
                        : new AcPanelStateInfo(false, 0, 0, StandRcHandle.AC_TEMPERATURE, 0), new AcPanelBind(0),
                dimmer != null ? (BLEDimmerState) dimmer : new BLEDimmerState(false, 0, 0),
                new SlaveDoorState(FULL, 0, FULL, 0), StandSingleHandle.switchState(home, subId),
                new RelayState(0, 0, FULL));
    }
}
