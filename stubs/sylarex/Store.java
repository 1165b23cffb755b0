package sylarex;

import com.gl.ActionFullType;
import com.gl.AsyncTask;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.EventLoop;
import com.gl.HomeHandleObserver;
import com.gl.HomeInfo;
import com.gl.HomeQuickInfo;
import com.gl.MacroFullInfo;
import com.gl.MemberInfo;
import com.gl.RecordInfo;
import com.gl.RoomInfo;
import com.gl.SecurityModeInfo;
import com.gl.SecurityModeType;
import com.gl.RalviMexInfo;
import com.gl.SmartPiTimerFull;
import com.gl.StateType;
import com.gl.PlugActRecord;
import com.gl.PlugTimerInfo;
import com.gl.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;

/**
 * Stand-in for the memory of libSylarex (the maker's own native core, "Sylarex", not available):
 * the accounts, the signed-in user, and the homes with their rooms, devices, device states,
 * scenes, timers and records that the requests create. It starts empty; nothing is saved.
 */
final class Store {
    /** What one home holds. Its id stands for the hub's address that the handles take as "mac". */
    static final class Home {
        HomeInfo info;
        final List<MemberInfo> members = new ArrayList<>();
        final List<RoomInfo> rooms = new ArrayList<>();
        final List<DeviceInfo> devices = new ArrayList<>();
        final List<MacroFullInfo> macros = new ArrayList<>();
        final List<RecordInfo> records = new ArrayList<>();
        final List<HomeQuickInfo> quick = new ArrayList<>();
        /** Device states, keyed by device id then by the kind of state. */
        final Map<Integer, Map<String, Object>> states = new HashMap<>();
        final Map<Integer, List<PlugTimerInfo>> plugTimers = new HashMap<>();
        final Map<Integer, List<PlugActRecord>> plugRecords = new HashMap<>();
        final Map<Integer, List<SmartPiTimerFull>> piTimers = new HashMap<>();
        /** The security mode the home's control center is in, and the settings of each mode. */
        SecurityModeType securityMode = SecurityModeType.NONE;
        final Map<SecurityModeType, SecurityModeInfo> securityModes = new HashMap<>();
        final ArrayList<RalviMexInfo> ralviMex = new ArrayList<>();
        /** Whether the location hosts raise the alarm by themselves when everyone has left. */
        boolean autoAlarm;
        int nextRoomId = 1;
        int nextDeviceId = 1;
        int nextMacroId = 1;

        Home(HomeInfo info) {
            this.info = info;
        }

        DeviceInfo device(int deviceId) {
            for (DeviceInfo d : devices) {
                if (d.mDeviceId == deviceId) return d;
            }
            return null;
        }

        Object state(int deviceId, String kind) {
            Map<String, Object> m = states.get(deviceId);
            return m == null ? null : m.get(kind);
        }

        void setState(int deviceId, String kind, Object value) {
            states.computeIfAbsent(deviceId, k -> new HashMap<>()).put(kind, value);
        }

        /** The device of that main type that the home holds under that md5 or uid (none given: none). */
        DeviceInfo held(DeviceMainType mainType, String md5, String uid) {
            for (DeviceInfo d : devices) {
                if (d.mMainType == mainType && ((md5 != null && !md5.isEmpty() && md5.equalsIgnoreCase(d.mMd5))
                        || (uid != null && !uid.isEmpty() && uid.equals(d.mCamUID)))) return d;
            }
            return null;
        }

        void record(String message) {
            records.add(new RecordInfo(System.currentTimeMillis() / 1000, message)); // seconds, as the record screen reads them
        }
    }

    private final EventLoop loop;
    final Map<String, String> passwords = new HashMap<>();
    final Map<String, UserInfo> users = new HashMap<>();
    final Map<String, String> pinCodes = new HashMap<>();
    /** The session that a checked pin code gave each account, which authorises a new password. */
    final Map<String, String> pinSessions = new HashMap<>();
    final Map<String, Home> homes = new LinkedHashMap<>();
    /** The signed-in account, or null. */
    String user;
    String session = "";
    private int nextHomeId = 1;
    private byte frame;

    /** Each bound MT air switch's circuits, keyed by its serial number in upper case, from its bind on. */
    final Map<String, List<com.gl.MTSStateInfo>> mtCircuits = new HashMap<>();

    /** Observers that more than one handle answers through. */
    HomeHandleObserver homeObserver;
    com.gl.DeviceHandleObserver deviceObserver;

    Store(EventLoop loop) {
        this.loop = loop;
    }

    /** Answers go back on the loop that the Api was created with, never inline. */
    void post(Runnable answer) {
        loop.post(new AsyncTask() {
            @Override
            public void execute() {
                answer.run();
            }
        });
    }

    /** The number of the next frame sent to a hub, 1 to 127, for the handles that answer one. */
    byte frame() {
        frame = (byte) (frame == Byte.MAX_VALUE ? 1 : frame + 1);
        return frame;
    }

    String newHomeId() {
        return String.format("%012X", nextHomeId++);
    }

    /** The home with that id if the signed-in user is its admin or a member who took the invite, else null. */
    Home home(String homeId) {
        Home h = homes.get(homeId);
        return h != null && visible(h) ? h : null;
    }

    boolean visible(Home h) {
        if (user == null) return false;
        for (MemberInfo m : h.members) {
            if (m.mValid && user.equals(m.mAccount)) return true;
        }
        return false;
    }

    /** Tells the app that a home's device list changed, as the server does after each change. */
    void devicesChanged(String homeId) {
        post(() -> {
            if (homeObserver != null) homeObserver.homeDeviceDownloadResp(StateType.OK, homeId);
        });
    }

    /** What a device with that md5 answers a discovery: new, held by a home of the signed-in user, or by another. */
    com.gl.DiscoverType whose(String md5) {
        for (Home h : homes.values()) {
            for (DeviceInfo d : h.devices) {
                if (md5.equalsIgnoreCase(d.mMd5)) return visible(h) ? com.gl.DiscoverType.MY_HOME : com.gl.DiscoverType.OTHER_HOME;
            }
        }
        return com.gl.DiscoverType.NO_HOME;
    }

    /** The list of that kind kept for a device of the home, empty for a device that isn't in it. */
    @SuppressWarnings("unchecked")
    <T> List<T> kept(String homeId, int deviceId, String kind) {
        Home home = home(homeId);
        if (home == null || home.device(deviceId) == null) return new ArrayList<>();
        if (home.state(deviceId, kind) == null) home.setState(deviceId, kind, new ArrayList<T>());
        return (List<T>) home.state(deviceId, kind);
    }

    /** Adds (INSERT), replaces (UPDATE) or removes (DELETE) the entry with the id of the one given. */
    static <T> StateType set(List<T> kept, ActionFullType action, T entry, ToIntFunction<T> id) {
        int at = indexOf(kept, id.applyAsInt(entry), id);
        if (action == ActionFullType.INSERT) {
            kept.add(entry);
        } else if (at < 0) {
            return StateType.FAILED;
        } else if (action == ActionFullType.DELETE) {
            kept.remove(at);
        } else {
            kept.set(at, entry);
        }
        return StateType.OK;
    }

    static <T> int indexOf(List<T> kept, int wanted, ToIntFunction<T> id) {
        for (int i = 0; i < kept.size(); i++) {
            if (id.applyAsInt(kept.get(i)) == wanted) return i;
        }
        return -1;
    }

    static <T> int nextId(List<T> kept, ToIntFunction<T> id) {
        int next = 1;
        for (T entry : kept) {
            next = Math.max(next, id.applyAsInt(entry) + 1);
        }
        return next;
    }
}
