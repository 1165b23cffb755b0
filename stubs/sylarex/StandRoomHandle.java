package sylarex;

import com.gl.ActionFullType;
import com.gl.DeviceBaseInfo;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.OrderInfo;
import com.gl.RoomHandle;
import com.gl.RoomHandleObserver;
import com.gl.RoomInfo;
import com.gl.SlaveType;
import com.gl.StateType;
import com.gl.SylarexType;
import com.gl.TempAndHumInfo;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Stand-in for the rooms and device lists of libSylarex (the maker's own native core, "Sylarex",
 * not available). The "mac" that these methods take is the home's id. Changes are stored at once
 * and then announced as a new room or device list of the home.
 */
class StandRoomHandle extends RoomHandle {
    private final Store store;
    private RoomHandleObserver observer;

    StandRoomHandle(Store store) {
        this.store = store;
    }

    @Override
    public void init(RoomHandleObserver delegete) {
        observer = delegete;
    }

    @Override
    public boolean isHomeHaveCenter(String mac) {
        Store.Home home = store.home(mac);
        return home != null && home.info.mCtrlCenter != null && !home.info.mCtrlCenter.isEmpty();
    }

    /** The location parts (accessories) of the home, which its location hosts locate. */
    @Override
    public ArrayList<DeviceInfo> getLocationPartList(String mac) {
        return sylarexOfType(store.home(mac), SylarexType.ACCESSORY);
    }

    @Override
    public ArrayList<DeviceInfo> getLocationHostList(String mac) {
        return sylarexOfType(store.home(mac), SylarexType.LOCATION_HOST);
    }

    static ArrayList<DeviceInfo> sylarexOfType(Store.Home home, SylarexType type) {
        ArrayList<DeviceInfo> list = new ArrayList<>();
        for (DeviceInfo d : home == null ? list : home.devices) {
            if (d.mMainType == DeviceMainType.SYLAREX && d.mSubType == type.ordinal()) list.add(d);
        }
        list.sort(Comparator.comparingInt(d -> d.mOrder));
        return list;
    }

    /** The hubs and other devices of their own on the network, not what hangs off a hub. */
    @Override
    public ArrayList<DeviceInfo> getHostList(String hostMac) {
        ArrayList<DeviceInfo> list = new ArrayList<>();
        for (DeviceInfo d : getDeviceListAll(hostMac)) {
            if (d.mMainType == DeviceMainType.SYLAREX) list.add(d);
        }
        return list;
    }

    @Override
    public ArrayList<DeviceInfo> getDeviceListAll(String hostMac) {
        Store.Home home = store.home(hostMac);
        ArrayList<DeviceInfo> list = home == null ? new ArrayList<>() : new ArrayList<>(home.devices);
        list.sort(Comparator.comparingInt(d -> d.mOrder));
        return list;
    }

    @Override
    public ArrayList<DeviceInfo> getDeviceListByRoom(String hostMac, int roomId) {
        ArrayList<DeviceInfo> list = new ArrayList<>();
        for (DeviceInfo d : getDeviceListAll(hostMac)) {
            if (d.mRoomId == roomId) list.add(d);
        }
        return list;
    }

    @Override
    public ArrayList<RoomInfo> getRoomList(String hostMac) {
        Store.Home home = store.home(hostMac);
        ArrayList<RoomInfo> list = home == null ? new ArrayList<>() : new ArrayList<>(home.rooms);
        list.sort(Comparator.comparingInt(r -> r.mOrder));
        return list;
    }

    @Override
    public SlaveType getSlaveType(int featureId) {
        return Codec.slaveType(featureId);
    }

    @Override
    public void roomOrder(String hostMac, ArrayList<OrderInfo> list) {
        Store.Home home = store.home(hostMac);
        if (home == null) return;
        for (OrderInfo o : list) {
            for (RoomInfo r : home.rooms) {
                if (r.mRoomId == o.mId) r.mOrder = o.mOrder;
            }
        }
        roomsChanged(hostMac);
    }

    @Override
    public void roomDeviceOrder(String hostMac, ArrayList<OrderInfo> list) {
        Store.Home home = store.home(hostMac);
        if (home == null) return;
        for (OrderInfo o : list) {
            DeviceInfo d = home.device(o.mId);
            if (d != null) d.mOrder = o.mOrder;
        }
        store.devicesChanged(hostMac);
    }

    @Override
    public void roomSet(String hostMac, ActionFullType actionType, RoomInfo info) {
        Store.Home home = store.home(hostMac);
        if (home == null) return;
        if (actionType == ActionFullType.INSERT) {
            home.rooms.add(new RoomInfo(home.nextRoomId++, info.mName, info.mPicId, info.mMembers, info.mOrder));
        } else if (actionType == ActionFullType.UPDATE || actionType == ActionFullType.DELETE) {
            home.rooms.removeIf(r -> r.mRoomId == info.mRoomId);
            if (actionType == ActionFullType.UPDATE) {
                home.rooms.add(new RoomInfo(info.mRoomId, info.mName, info.mPicId, info.mMembers, info.mOrder));
            } else {
                // The devices of a removed room are left in no room.
                for (DeviceInfo d : home.devices) {
                    if (d.mRoomId == info.mRoomId) d.mRoomId = 0;
                }
            }
        }
        roomsChanged(hostMac);
    }

    @Override
    public void roomDeviceSetUpdate(String hostMac, DeviceInfo info) {
        Store.Home home = store.home(hostMac);
        if (home == null || home.device(info.mDeviceId) == null) return;
        home.devices.set(home.devices.indexOf(home.device(info.mDeviceId)), info);
        store.devicesChanged(hostMac);
    }

    @Override
    public void roomDeviceSetDelete(String hostMac, int deviceId) {
        Store.Home home = store.home(hostMac);
        if (home == null) return;
        home.devices.removeIf(d -> d.mDeviceId == deviceId);
        home.states.remove(deviceId);
        store.devicesChanged(hostMac);
    }

    /** Adds, changes or removes a device that the app itself describes (remotes, custom ones). */
    @Override
    public void roomDeviceSet(String hostMac, ActionFullType actionType, DeviceBaseInfo info) {
        Store.Home home = store.home(hostMac);
        if (home == null) return;
        if (actionType == ActionFullType.DELETE) {
            roomDeviceSetDelete(hostMac, info.mDeviceId);
            return;
        }
        // an INSERT of a device that the home holds under that md5 or uid updates it, as a server keyed by them does
        DeviceInfo held = actionType == ActionFullType.INSERT ? home.held(info.mMainType, info.mMd5, info.mCamUID) : null;
        int id = held != null ? held.mDeviceId : actionType == ActionFullType.INSERT ? home.nextDeviceId++ : info.mDeviceId;
        DeviceInfo old = home.device(id);
        DeviceInfo d = new DeviceInfo(id, info.mName, info.mMainType, info.mMd5, info.mSubType, info.mSubId,
                info.mCamUID, info.mCamAcc, info.mCamPwd, info.mRoomId, info.mOrder,
                old == null ? null : old.mSylarexType, old == null ? null : old.mSylarexTypeInfo,
                info.mMainType == DeviceMainType.SLAVE ? Codec.slaveType(info.mSubType) : null,
                StandSlaveUtil.typeInfo(info.mMainType, info.mSubType));
        if (old != null) {
            home.devices.set(home.devices.indexOf(old), d);
        } else if (actionType == ActionFullType.INSERT) {
            home.devices.add(d);
        }
        store.devicesChanged(hostMac);
    }

    @Override
    public DeviceMainType getMainType(String mac) {
        for (Store.Home h : store.homes.values()) {
            if (!store.visible(h)) continue;
            for (DeviceInfo d : h.devices) {
                if (mac != null && mac.equals(d.mMd5)) return d.mMainType;
            }
        }
        return null;
    }

    @Override
    public String getSwitchNoteName(String ctrlDevMac, int deviceId, int sequence) {
        Store.Home home = store.home(ctrlDevMac);
        java.util.List<String> notes = home == null ? null : StandDeviceHandle.roads(home, deviceId).mNotes;
        return notes != null && sequence >= 1 && sequence <= notes.size() ? notes.get(sequence - 1) : "";
    }

    @Override
    public ArrayList<String> getSwitchNoteList(String ctrlDevMac, int deviceId) {
        return new ArrayList<>();
    }

    @Override
    public TempAndHumInfo getRoomTempAndHum(String ctrDevMac, int roomId) {
        return null;
    }

    private void roomsChanged(String homeId) {
        store.post(() -> {
            if (store.homeObserver != null) store.homeObserver.homeRoomsDownloadResp(StateType.OK, homeId);
        });
    }
}
