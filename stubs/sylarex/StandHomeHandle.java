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
import com.gl.UserInfo;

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

    /**
     * After a change the server also sends the new home list, as the app expects. A DELETE from a
     * member who is not the admin takes him out of the home.
     */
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
            boolean isAdmin = home != null && store.user.equals(home.info.mAdmin);
            if (home == null || !isAdmin && type != ActionFullType.DELETE) {
                state = StateType.FAILED;
            } else if (type == ActionFullType.DELETE && !isAdmin) {
                home.members.remove(member(home, store.user)); // a member leaves the home
            } else if (type == ActionFullType.DELETE) {
                store.homes.remove(homeId);
            } else if (type == ActionFullType.UPDATE) {
                // The admin role passes to the account named, when it is a member who has joined.
                String admin = home.info.mAdmin;
                for (MemberInfo member : home.members) {
                    if (member.mValid && member.mAccount.equals(homeInfo.mAdmin)) admin = member.mAccount;
                }
                home.info = new HomeInfo(homeId, homeInfo.mName, homeInfo.mImgId, admin, homeInfo.mCtrlCenter);
            } else {
                state = StateType.FAILED;
            }
        }
        StateType answer = state;
        String id = homeId;
        // A changed home's new list goes first: MainActivity reloads Global.homeInfo on homeGetOk
        // and the home tab shows it on homeSetOk. A new home's id goes first: AddHomeActivity
        // looks for it in the list on homeGetOk.
        if (answer == StateType.OK && type == ActionFullType.UPDATE) {
            store.post(() -> store.homeObserver.homeGetResp(StateType.OK));
        }
        store.post(() -> store.homeObserver.homeSetResp(answer, type, id));
        if (answer == StateType.OK && type != ActionFullType.UPDATE) {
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

    /**
     * The callers pass the action as the second argument: "add" invites a registered account (it
     * is listed, not yet valid, until it accepts), "modify" changes a member's note and accessory,
     * "delete" removes a member. Only the admin adds or removes; a member may change himself.
     */
    @Override
    public byte homeMemberSetReq(String homeId, String account, MemberInfo memberInfo) {
        Store.Home home = store.home(homeId);
        MemberInfo old = home == null ? null : member(home, memberInfo.mAccount);
        boolean admin = home != null && store.user.equals(home.info.mAdmin);
        StateType state = StateType.OK;
        if (home == null) {
            state = StateType.FAILED;
        } else if ("add".equals(account) && admin && old == null && store.passwords.containsKey(memberInfo.mAccount)) {
            UserInfo user = store.users.get(memberInfo.mAccount);
            home.members.add(new MemberInfo(memberInfo.mAccount, memberInfo.mNote, user.mUserName, user.mImageUrl, 0,
                    "", false));
        } else if ("modify".equals(account) && old != null && (admin || store.user.equals(old.mAccount))) {
            old.mNote = memberInfo.mNote;
            old.mAccessory = memberInfo.mAccessory;
        } else if ("delete".equals(account) && admin && old != null && !old.mAccount.equals(home.info.mAdmin)) {
            home.members.remove(old);
        } else {
            state = StateType.FAILED;
        }
        StateType answer = state;
        store.post(() -> store.homeObserver.homeMemberSetResp(answer, homeId, account, memberInfo.mNote));
        return 0;
    }

    /** The homes whose admin invited the signed-in user and that he has not answered yet. */
    @Override
    public byte homeInviteGetReq() {
        ArrayList<HomeInfo> list = new ArrayList<>();
        for (Store.Home h : store.homes.values()) {
            MemberInfo m = store.user == null ? null : member(h, store.user);
            if (m != null && !m.mValid) list.add(h.info);
        }
        StateType state = store.user == null ? StateType.FAILED : StateType.OK;
        store.post(() -> store.homeObserver.homeInviteGetResp(state, list));
        return 0;
    }

    /** The callers pass "accept" or "reject" and then the inviting home's id. */
    @Override
    public byte homeInviteSetReq(String account, String invite) {
        Store.Home home = store.homes.get(invite);
        MemberInfo m = home == null || store.user == null ? null : member(home, store.user);
        StateType state = StateType.OK;
        if (m == null || m.mValid) {
            state = StateType.FAILED;
        } else if ("accept".equals(account)) {
            m.mValid = true;
        } else if ("reject".equals(account)) {
            home.members.remove(m);
        } else {
            state = StateType.FAILED;
        }
        StateType answer = state;
        store.post(() -> store.homeObserver.homeInviteSetResp(answer, account, invite));
        return 0;
    }

    private static MemberInfo member(Store.Home home, String account) {
        for (MemberInfo m : home.members) {
            if (m.mAccount.equals(account)) return m;
        }
        return null;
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

    /** What the home's control center measures, or null when the home has none. */
    @Override
    public TempAndHumInfo getHomeTempAndHum(String homeId) {
        DeviceInfo center = getHomeCtrlCenter(homeId);
        return center == null ? null : StandThinkerHandle.tempAndHum(store.home(homeId), center.mDeviceId);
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
