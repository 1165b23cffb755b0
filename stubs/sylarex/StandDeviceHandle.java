package sylarex;

import com.gl.CheckSetOnOff;
import com.gl.DevConnectState;
import com.gl.DeviceHandle;
import com.gl.DeviceHandleObserver;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.DeviceRoadInfo;
import com.gl.DeviceServerInfo;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.GlDevStateInfo;
import com.gl.HomeQuickInfo;
import com.gl.HomeQuickType;
import com.gl.MTSStateInfo;
import com.gl.RcStateInfo;
import com.gl.StateType;
import com.gl.SubDevInfo;
import com.gl.SylarexTypeInfo;
import com.gl.TimezoneAction;
import com.gl.TimezoneActionInfo;
import com.gl.UvLampState;

import java.util.ArrayList;

/**
 * Stand-in for the device requests of libSylarex (the maker's own native core, "Sylarex", not
 * available): a device given to a home is stored there (and on its favourites when asked; a
 * central-air gateway with the units on its bus) and reported online, and one taken out is
 * answered as in no home again; a hotel template's sub-devices join their host; there is no
 * firmware to update and no remote help.
 */
class StandDeviceHandle extends DeviceHandle {
    static final String NET_LOCK = "netLock";
    static final String TIMEZONE = "timezone";
    private final Store store;

    StandDeviceHandle(Store store) {
        this.store = store;
    }

    @Override
    public void init(DeviceHandleObserver observer) {
        store.deviceObserver = observer;
    }

    @Override
    public byte deviceHomeSetReq(String homeId, int roomId, DiscoverDeviceInfo info, String homeType, boolean addQuick) {
        Store.Home home = store.home(homeId);
        StateType state = StateType.OK;
        if (home == null) {
            state = StateType.FAILED;
        } else {
            for (DeviceInfo d : home.devices) {
                if (info.mMD5 != null && info.mMD5.equals(d.mMd5)) state = StateType.REPEAT_ERROR;
            }
        }
        if (state == StateType.OK) {
            home.devices.add(new DeviceInfo(home.nextDeviceId++, info.mName, info.mMainType, info.mMD5, info.mType, 0,
                    "", "", "", roomId, home.devices.size(), info.mSylarexType, info.mSylarexTypeInfo,
                    info.mMainType == DeviceMainType.SLAVE ? Codec.slaveType(info.mType) : null,
                    StandSlaveUtil.typeInfo(info.mMainType, info.mType)));
            if (addQuick) home.quick.add(new HomeQuickInfo(HomeQuickType.DEVICE, home.nextDeviceId - 1, 0));
            home.record(info.mName + " added");
            addUnits(home, info.mMD5, roomId);
        }
        StateType answer = state;
        store.post(() -> store.deviceObserver.deviceHomeSetResp(answer, homeId, info));
        if (answer == StateType.OK) store.devicesChanged(homeId);
        return 0;
    }

    /**
     * A central-air gateway on the LAN brings the units on its bus (its waiting line's units: how
     * many air conditioners, fresh-air units and floor heatings), each under the gateway's md5 with
     * its kind as sub type (AirConSubType, from 1), a sub id of its own and the app's word for its
     * kind with a number as its name.
     */
    private static void addUnits(Store.Home home, String md5, int roomId) {
        int[] words = {com.jiale.home.R.string.text_control_air_condition, com.jiale.home.R.string.text_control_fresh_air,
                com.jiale.home.R.string.text_control_warm_ground};
        for (java.util.Map<String, String> d : WaitingDevices.onLan("SYLAREX")) {
            if (d.get("units") == null || !d.get("md5").equalsIgnoreCase(md5)) continue;
            String[] counts = d.get("units").split(",");
            int subId = 0;
            for (int kind = 1; kind <= counts.length; kind++) {
                for (int n = 1; n <= Integer.parseInt(counts[kind - 1]); n++) {
                    home.devices.add(new DeviceInfo(home.nextDeviceId++, WaitingDevices.app().getString(words[kind - 1]) + " " + n,
                            DeviceMainType.AIR_CON, md5, kind, ++subId, "", "", "", roomId, home.devices.size(), null, null,
                            null, StandSlaveUtil.typeInfo(DeviceMainType.AIR_CON, kind)));
                }
            }
        }
    }

    /** Takes the device out of the home and answers with it, now in no home. */
    @Override
    public byte deviceHomeSetNoneReq(String homeId, int deviceId, String homeType) {
        Store.Home home = store.home(homeId);
        DeviceInfo d = home == null ? null : home.device(deviceId);
        if (d != null) {
            home.devices.remove(d);
            home.states.remove(deviceId);
            DiscoverDeviceInfo info = new DiscoverDeviceInfo(d.mName, d.mMd5, "", "", "", d.mMainType, d.mSubType,
                    d.mSylarexType, d.mSylarexTypeInfo, DiscoverType.NO_HOME);
            store.post(() -> store.deviceObserver.deviceHomeSetResp(StateType.OK, homeId, info));
            store.devicesChanged(homeId);
        }
        return 0;
    }

    @Override
    public byte deviceSingleStateCheckReq(String homeId, int deviceId) {
        Store.Home home = store.home(homeId);
        if (home != null && home.device(deviceId) != null) {
            DeviceRoadInfo roads = roads(home, deviceId);
            store.post(() -> store.deviceObserver.deviceStateChangeResp(StateType.OK, homeId, deviceId,
                    netLock(home, deviceId), roads));
        }
        return 0;
    }

    @Override
    public GlDevStateInfo getGLDeviceStateInfo(String homeId, int deviceId) {
        Store.Home home = store.home(homeId);
        DeviceInfo d = home == null ? null : home.device(deviceId);
        if (d == null) return null;
        return new GlDevStateInfo(true, DevConnectState.REMOTE, "", d.mMd5, "", "", false, new UvLampState(),
                new DeviceServerInfo("", "", 0, 0), netLock(home, deviceId), roads(home, deviceId));
    }

    @Override
    public byte deviceFirmwareUpdateReq(String homeId, int deviceId, String action) {
        store.post(() -> store.deviceObserver.deviceFirmwareUpdateResp(StateType.FAILED, homeId, deviceId, action));
        return 0;
    }

    @Override
    public ArrayList<DeviceInfo> getUpgradeAbleDevices(String homeId) {
        return new ArrayList<>();
    }

    @Override
    public byte devTimezoneAction(TimezoneActionInfo actInfo) {
        Store.Home home = store.home(actInfo.mHomeId);
        if (home != null && actInfo.mAction == TimezoneAction.TIMEZONE_ACTION_SET) {
            // the set names the zone by its place in the list (hours + 11); the device answers its offset in minutes
            home.setState(actInfo.mDeviceId, TIMEZONE, (short) ((actInfo.mTimezone - 11) * 60));
        }
        Object kept = home == null ? null : home.state(actInfo.mDeviceId, TIMEZONE);
        TimezoneActionInfo answer = new TimezoneActionInfo(actInfo.mHomeId, actInfo.mDeviceId, actInfo.mAction,
                kept == null ? actInfo.mTimezone : (short) kept, (short) 0);
        store.post(() -> store.deviceObserver.onDevTimezoneAction(answer));
        return 0;
    }

    @Override
    public byte toDeviceNetworkLockReq(String homeId, int deviceId, boolean lockOn) {
        Store.Home home = store.home(homeId);
        if (home != null && home.device(deviceId) != null) home.setState(deviceId, NET_LOCK, lockOn);
        StateType state = home == null ? StateType.FAILED : StateType.OK;
        store.post(() -> store.deviceObserver.formDeviceNetworkLockResp(state, homeId, lockOn));
        return 0;
    }

    /**
     * A hotel template's sub-devices for the host deviceId: each joins under the host's md5 with its
     * own sub id, in place of one that held that id there, with its road notes; one that is no
     * slave is a remote whose codes the host sends (RcHandle.getRcState).
     */
    @Override
    public byte toDevDefaultSubList(String homeId, int deviceId, ArrayList<SubDevInfo> subList, int uid) {
        Store.Home home = store.home(homeId);
        DeviceInfo host = home == null ? null : home.device(deviceId);
        for (SubDevInfo s : host == null ? new ArrayList<SubDevInfo>() : subList) {
            boolean slave = s.mMainType == DeviceMainType.SLAVE;
            home.devices.removeIf(d -> d != host && host.mMd5.equalsIgnoreCase(d.mMd5) && d.mSubId == s.mSubId);
            int id = home.nextDeviceId++;
            home.devices.add(new DeviceInfo(id, s.mName, s.mMainType, host.mMd5, s.mSubType, s.mSubId, "", "", "", 0,
                    home.devices.size(), null, slave ? null : new SylarexTypeInfo(false, false, false, false, false,
                    false, false, false), slave ? Codec.slaveType(s.mSubType) : null,
                    StandSlaveUtil.typeInfo(s.mMainType, s.mSubType)));
            home.setState(id, NOTES, new ArrayList<>(s.mNotes));
            if (!slave) home.setState(id, StandRcHandle.RC, new RcStateInfo(deviceId, DevConnectState.REMOTE, s.mCtrlId,
                    s.mFileId, s.mCarrier, StandRcHandle.freshAc()));
        }
        store.post(() -> store.deviceObserver.onDevDefaultSubList(host == null ? StateType.FAILED : StateType.OK));
        if (host != null) store.devicesChanged(homeId);
        return 0;
    }

    @Override
    public byte toDeviceRemoteAssist(String homeId, int deviceId, CheckSetOnOff action) {
        store.post(() -> store.deviceObserver.fromDeviceRemoteAssist(StateType.FAILED, homeId, deviceId, action, false, 0));
        return 0;
    }

    /** Removes the devices with that md5 from the home. */
    @Override
    public byte toServerDeleteOfflineSylarex(String homeId, String md5) {
        Store.Home home = store.home(homeId);
        if (home != null && home.devices.removeIf(d -> md5.equalsIgnoreCase(d.mMd5))) {
            store.devicesChanged(homeId);
        }
        return 0;
    }

    @Override
    public byte toServerPhoneSetDeviceHome(String homeId, String sn) {
        // the server ties the device's serial number to the signed-in user's home; an air switch
        // waiting on the LAN brings its circuits, all off and measuring nothing (no power here, as
        // the sockets report), which the server keeps from then on
        StateType state = store.home(homeId) != null ? StateType.OK : StateType.FAILED;
        for (java.util.Map<String, String> mt : WaitingDevices.onLan("MT")) {
            if (state == StateType.OK && mt.get("sn").equalsIgnoreCase(sn) && !store.mtCircuits.containsKey(sn.toUpperCase())) {
                ArrayList<MTSStateInfo> circuits = new ArrayList<>();
                for (int i = 1; i <= Integer.parseInt(mt.get("circuits")); i++) {
                    circuits.add(new MTSStateInfo(i, 0, 0, 0, 0, 0, 0, 0, 0, 0));
                }
                store.mtCircuits.put(sn.toUpperCase(), circuits);
            }
        }
        store.post(() -> store.deviceObserver.fromServerPhoneSetDeviceHome(state));
        return 0;
    }

    /**
     * A device's roads, one entry per road: the note each road was given ("" for none, see
     * SlaveHandle.thinkerSubSetReqSub) and how long each switched road has been on.
     */
    @SuppressWarnings("unchecked")
    static DeviceRoadInfo roads(Store.Home home, int deviceId) {
        DeviceInfo d = home.device(deviceId);
        int count = d == null ? 0 : roadCount(d.mSylarexType);
        ArrayList<String> notes = new ArrayList<>();
        Object noted = home.state(deviceId, NOTES);
        if (noted != null) notes.addAll((ArrayList<String>) noted);
        while (notes.size() < count) notes.add("");
        ArrayList<Integer> durations = new ArrayList<>(StandSingleHandle.switchState(home, deviceId).mDurations);
        while (durations.size() < count) durations.add(0);
        return new DeviceRoadInfo(notes, durations);
    }

    static final String NOTES = "notes";

    /** How many switched roads a Wi-Fi device of that type has. */
    static int roadCount(com.gl.SylarexType type) {
        if (type == null) return 0;
        switch (type) {
            case FEEDBACK_SWITCH_1: return 1;
            case FEEDBACK_SWITCH_2: case DIMMING_PANEL: case THINKER_BLE_MINI: case VOICE_PANEL: return 2;
            case FEEDBACK_SWITCH_3: return 3;
            case FEEDBACK_SWITCH_4: return 4;
            default: return 0;
        }
    }

    static boolean netLock(Store.Home home, int deviceId) {
        Object lock = home.state(deviceId, NET_LOCK);
        return lock != null && (Boolean) lock;
    }
}
