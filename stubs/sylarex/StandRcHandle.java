package sylarex;

import com.gl.ActionFullType;
import com.gl.ChannelCode;
import com.gl.ChannelInfo;
import com.gl.CodeCreateType;
import com.gl.DbAcCtrlInfo;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceQuickInfo;
import com.gl.KeyInfo;
import com.gl.OrderInfo;
import com.gl.RcHandle;
import com.gl.RcHandleObserver;
import com.gl.RcStateInfo;
import com.gl.StateType;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the remote controls of libSylarex (the maker's own native core, "Sylarex", not
 * available). Remotes are added through SlaveHandle.thinkerSubSetReqHost; each keeps its state
 * (hub, code file, carrier, air conditioner state) and its keys, in the order last set, in the
 * Store. There is no infrared to learn, so a key sent is only recorded; so are a channel's keys,
 * and each remote keeps its list of channels.
 */
class StandRcHandle extends RcHandle {
    private static final byte NOT_SENT = 1;
    static final String RC = "rc";
    private static final String KEYS = "keys";
    private static final String LAST_KEY = "lastKey";
    private static final String CHANNELS = "channels";
    /** The set temperature that a new air conditioner state starts at, in degrees. */
    static final int AC_TEMPERATURE = 26;
    private final Store store;
    private RcHandleObserver observer;

    StandRcHandle(Store store) {
        this.store = store;
    }

    @Override
    public void init(RcHandleObserver observer) {
        this.observer = observer;
    }

    /** A new air conditioner state: power off (1), first mode, speed and direction. */
    static DbAcCtrlInfo freshAc() {
        return new DbAcCtrlInfo(1, 0, AC_TEMPERATURE, 0, 0);
    }

    /** The remote of the home whose codes the hub hostId sends and whose sub id is subId. */
    static DeviceInfo remote(Store.Home home, int hostId, int subId) {
        for (DeviceInfo d : home.devices) {
            RcStateInfo rc = (RcStateInfo) home.state(d.mDeviceId, RC);
            if (rc != null && rc.mHostDeviceId == hostId && d.mSubId == subId) return d;
        }
        return null;
    }

    @Override
    public byte thinkerKeyGetReq(String homeId, int deviceId) {
        StateType state = keys(homeId, deviceId) == null ? StateType.FAILED : StateType.OK;
        store.post(() -> observer.thinkerKeyGetResp(state, homeId, deviceId));
        return 0;
    }

    /**
     * Adds a key (under a new id when the key has none, else under its id, replacing a key of
     * that id), changes or removes one. The learned code (keyData) is not kept: no infrared is
     * sent here.
     */
    @Override
    public byte thinkerKeySetReq(String homeId, int deviceId, ActionFullType action, KeyInfo keyInfo, String keyData) {
        List<KeyInfo> keys = keys(homeId, deviceId);
        int id = keyInfo.mKeyId;
        KeyInfo old = null;
        if (keys != null) {
            if (action == ActionFullType.INSERT && id == 0) {
                for (KeyInfo k : keys) id = Math.max(id, k.mKeyId);
                id++;
            }
            for (KeyInfo k : keys) {
                if (k.mKeyId == id) old = k;
            }
        }
        StateType state = StateType.OK;
        if (keys == null || (action != ActionFullType.INSERT && old == null)) {
            state = StateType.FAILED;
        } else if (action == ActionFullType.DELETE) {
            keys.remove(old);
        } else {
            KeyInfo key = new KeyInfo(id, keyInfo.mStudyType, keyInfo.mOrder, keyInfo.mIcon, keyInfo.mName);
            if (old == null) {
                keys.add(key);
            } else {
                keys.set(keys.indexOf(old), key);
            }
        }
        StateType answer = state;
        int result = id;
        store.post(() -> observer.thinkerKeySetResp(answer, homeId, deviceId, action, result));
        return 0;
    }

    @Override
    public ArrayList<KeyInfo> getKeyList(String homeId, int deviceId) {
        List<KeyInfo> keys = keys(homeId, deviceId);
        return keys == null ? new ArrayList<>() : new ArrayList<>(keys);
    }

    /**
     * The remote's state; it is online while its hub is in the home. The air conditioner state
     * is the remote's own, so what a screen changes in it before sending a key stays.
     */
    @Override
    public RcStateInfo getRcState(String homeId, int deviceId) {
        Store.Home home = store.home(homeId);
        RcStateInfo rc = home == null ? null : (RcStateInfo) home.state(deviceId, RC);
        if (rc == null) {
            // A device of the home that is no remote (a slave) answers its hub's connection.
            DeviceInfo d = home == null ? null : home.device(deviceId);
            if (d == null) return null;
            rc = new RcStateInfo(d.mSubId, null, 0, 0, com.gl.CarrierType.CARRIER_38, freshAc());
        }
        DevConnectState online = home.device(rc.mHostDeviceId) == null ? DevConnectState.OFFLINE
                : DevConnectState.REMOTE;
        return new RcStateInfo(rc.mHostDeviceId, online, rc.mCtrlId, rc.mFileId, rc.mCarrier, rc.mAcState);
    }

    /**
     * Sends a key of an online remote: the home's records keep it and the remote's new state is
     * announced, as the hub reports it after sending.
     */
    @Override
    public byte thinkerCtrlRcReq(String homeId, int deviceId, byte key) {
        RcStateInfo rc = getRcState(homeId, deviceId);
        if (rc == null || rc.mOnline == DevConnectState.OFFLINE) return NOT_SENT;
        StandSingleHandle.changed(store, homeId, deviceId, LAST_KEY, key, "key " + key);
        return 0;
    }

    /** The keys of a remote of the home, or null when the home holds no such remote. */
    @SuppressWarnings("unchecked")
    private List<KeyInfo> keys(String homeId, int deviceId) {
        Store.Home home = store.home(homeId);
        if (home == null || home.state(deviceId, RC) == null) return null;
        Object keys = home.state(deviceId, KEYS);
        if (keys == null) {
            keys = new ArrayList<KeyInfo>();
            home.setState(deviceId, KEYS, keys);
        }
        return (List<KeyInfo>) keys;
    }

    @Override
    public String createCode(CodeCreateType type) {
        return "";
    }

    @Override
    public byte ctrlDbChannelReq(String homeId, int deviceId, ArrayList<ChannelCode> codes) {
        ArrayList<Byte> keys = new ArrayList<>();
        for (ChannelCode c : codes) keys.add(c.mKey);
        return ctrlIrChannelReq(homeId, deviceId, keys);
    }

    /** Sends a channel's digit keys as thinkerCtrlRcReq sends a key: the last one is recorded. */
    @Override
    public byte ctrlIrChannelReq(String homeId, int deviceId, ArrayList<Byte> keys) {
        RcStateInfo rc = getRcState(homeId, deviceId);
        StateType state = rc == null || rc.mOnline == DevConnectState.OFFLINE || keys.isEmpty() ? StateType.FAILED
                : StateType.OK;
        if (state == StateType.OK) {
            StandSingleHandle.changed(store, homeId, deviceId, LAST_KEY, keys.get(keys.size() - 1), "keys " + keys);
        }
        store.post(() -> observer.thinkerChannelCtrlResp(state, homeId, deviceId));
        return 0;
    }

    /** The remote's channels, as copies, so that a screen's edits stay its own until it sets them. */
    @Override
    @SuppressWarnings("unchecked")
    public ArrayList<ChannelInfo> getChannelList(String homeId, int deviceId) {
        Store.Home home = store.home(homeId);
        List<ChannelInfo> kept = home == null ? null : (List<ChannelInfo>) home.state(deviceId, CHANNELS);
        ArrayList<ChannelInfo> list = new ArrayList<>();
        if (kept != null) {
            for (ChannelInfo c : kept) list.add(new ChannelInfo(c.mName, c.mChannel, c.mCommon));
        }
        return list;
    }

    @Override
    public void setChannelList(String homeId, int deviceId, ArrayList<ChannelInfo> channels) {
        Store.Home home = store.home(homeId);
        if (home == null || home.state(deviceId, RC) == null) return;
        ArrayList<ChannelInfo> kept = new ArrayList<>();
        for (ChannelInfo c : channels) kept.add(new ChannelInfo(c.mName, c.mChannel, c.mCommon));
        home.setState(deviceId, CHANNELS, kept);
    }

    @Override
    public ArrayList<DeviceQuickInfo> getDeviceQuickList(String homeId, int deviceId) {
        return new ArrayList<>();
    }

    /** Gives the remote's keys the order set (their mOrder) and keeps them in it. */
    @Override
    public void roomDeviceKeyOrder(String homeId, int deviceId, ArrayList<OrderInfo> list) {
        List<KeyInfo> keys = keys(homeId, deviceId);
        if (keys == null) return;
        for (OrderInfo o : list) {
            for (KeyInfo k : keys) {
                if (k.mKeyId == o.mId) k.mOrder = o.mOrder;
            }
        }
        keys.sort(Comparator.comparingInt(k -> k.mOrder));
    }

    @Override
    public void roomDeviceQuickSet(String homeId, int deviceId, ActionFullType action, DeviceQuickInfo info) {
    }
}
