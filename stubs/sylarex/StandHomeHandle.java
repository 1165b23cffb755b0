package sylarex;

import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.HomeHandle;
import com.gl.HomeHandleObserver;
import com.gl.HomeInfo;
import com.gl.HomeQuickInfo;
import com.gl.MemberInfo;
import com.gl.RecordInfo;
import com.gl.StateType;
import com.gl.TempAndHumInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the homes of libSylarex (the maker's own native core, "Sylarex", not available):
 * homes live in the Store; the signed-in user sees the homes he administers or is a member of.
 */
class StandHomeHandle extends HomeHandle {
    private final Store store;

    StandHomeHandle(Store store) {
        this.store = store;
    }

    @Override
    public void init(HomeHandleObserver observe) {
        store.homeObserver = observe;
    }

    @Override
    public byte homeGetReq() {
        StateType state = store.user == null ? StateType.FAILED : StateType.OK;
        store.post(() -> store.homeObserver.homeGetResp(state));
        return 0;
    }

    /** After a change the server also sends the new home list, as the app expects. */
    @Override
    public byte homeSetReq(ActionFullType type, HomeInfo homeInfo) {
        String homeId = homeInfo.mHomeId;
        StateType state = StateType.OK;
        if (store.user == null) {
            state = StateType.FAILED;
        } else if (type == ActionFullType.INSERT) {
            homeId = store.newHomeId();
            Store.Home home = new Store.Home(new HomeInfo(homeId, homeInfo.mName, homeInfo.mImgId, store.user,
                    homeInfo.mCtrlCenter == null ? "" : homeInfo.mCtrlCenter));
            home.members.add(new MemberInfo(store.user, "", store.user, "", 0, "", true));
            store.homes.put(homeId, home);
        } else {
            Store.Home home = store.home(homeId);
            if (home == null || !store.user.equals(home.info.mAdmin)) {
                state = StateType.FAILED;
            } else if (type == ActionFullType.DELETE) {
                store.homes.remove(homeId);
            } else if (type == ActionFullType.UPDATE) {
                home.info = new HomeInfo(homeId, homeInfo.mName, homeInfo.mImgId, home.info.mAdmin, homeInfo.mCtrlCenter);
            } else {
                state = StateType.FAILED;
            }
        }
        StateType answer = state;
        String id = homeId;
        store.post(() -> store.homeObserver.homeSetResp(answer, type, id));
        if (answer == StateType.OK) {
            store.post(() -> store.homeObserver.homeGetResp(StateType.OK));
        }
        return 0;
    }

    @Override
    public byte homeMemberGetReq(String homeId) {
        StateType state = store.home(homeId) == null ? StateType.FAILED : StateType.OK;
        store.post(() -> store.homeObserver.homeMemberGetResp(state, homeId));
        return 0;
    }

    @Override
    public byte homeMemberSetReq(String homeId, String account, MemberInfo memberInfo) {
        store.post(() -> store.homeObserver.homeMemberSetResp(StateType.FAILED, homeId, account,
                memberInfo == null ? "" : memberInfo.mNote));
        return 0;
    }

    @Override
    public byte homeInviteGetReq() {
        store.post(() -> store.homeObserver.homeInviteGetResp(StateType.OK, new ArrayList<>()));
        return 0;
    }

    @Override
    public byte homeInviteSetReq(String account, String invite) {
        store.post(() -> store.homeObserver.homeInviteSetResp(StateType.FAILED, invite, account));
        return 0;
    }

    @Override
    public ArrayList<HomeInfo> getHomeList() {
        ArrayList<HomeInfo> list = new ArrayList<>();
        for (Store.Home h : store.homes.values()) {
            if (store.visible(h)) list.add(h.info);
        }
        return list;
    }

    @Override
    public ArrayList<MemberInfo> getHomeMemberList(String homeId) {
        Store.Home home = store.home(homeId);
        return home == null ? new ArrayList<>() : new ArrayList<>(home.members);
    }

    @Override
    public boolean getHomeAdminIsMe(String homeId) {
        Store.Home home = store.home(homeId);
        return home != null && store.user.equals(home.info.mAdmin);
    }

    @Override
    public DeviceInfo getHomeCtrlCenter(String homeId) {
        Store.Home home = store.home(homeId);
        if (home == null) return null;
        for (DeviceInfo d : home.devices) {
            if (d.mMd5 != null && !d.mMd5.isEmpty() && d.mMd5.equals(home.info.mCtrlCenter)) return d;
        }
        return null;
    }

    @Override
    public void homeQuickSet(String homeId, ArrayList<HomeQuickInfo> arrList) {
        Store.Home home = store.home(homeId);
        if (home == null) return;
        home.quick.clear();
        home.quick.addAll(arrList);
    }

    @Override
    public ArrayList<HomeQuickInfo> getHomeQuickDeviceList(String homeId) {
        Store.Home home = store.home(homeId);
        return home == null ? new ArrayList<>() : new ArrayList<>(home.quick);
    }

    @Override
    public void homeRecvTCPData(byte[] data) {
    }

    @Override
    public TempAndHumInfo getHomeTempAndHum(String homeId) {
        return null;
    }

    /** Answers the latest records of the home, newest first, at most type of them. */
    @Override
    public byte homeRecordGetReq(String homeId, int type) {
        Store.Home home = store.home(homeId);
        ArrayList<RecordInfo> list = new ArrayList<>();
        if (home != null) {
            List<RecordInfo> all = home.records;
            for (int i = all.size() - 1; i >= 0 && list.size() < type; i--) {
                list.add(all.get(i));
            }
        }
        StateType state = home == null ? StateType.FAILED : StateType.OK;
        store.post(() -> store.homeObserver.homeRecordGetResp(state, homeId, type, list));
        return 0;
    }

    @Override
    public void addDeviceCount(String mac, int type) {
    }

    @Override
    public void saveDeviceCount() {
    }
}
