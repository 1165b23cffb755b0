package sylarex;

import com.gl.ActionFullType;
import com.gl.DoorLockAppPassword;
import com.gl.DoorLockPhysicalPassword;
import com.gl.DoorLockTempPassword;
import com.gl.DoorLockTempPasswordSet;
import com.gl.SlaveDoorLock;
import com.gl.SlaveDoorLockObserver;
import com.gl.StateType;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the hub's door locks in libSylarex (the maker's own native core, "Sylarex", not
 * available): each lock's app passwords (one a home member), temporary passwords and the notes
 * of its physical passwords are kept with the device's state and answered from there; an app
 * password is verified against the lock's app passwords, as is the one an open command gives
 * (StandSlaveControl, which keeps the opening in the home's records). No door moves here, so the
 * lock's own records stay empty.
 */
class StandSlaveDoorLock extends SlaveDoorLock {
    private static final String APP = "lockAppPasswords";
    private static final String TEMP = "lockTempPasswords";
    private static final String PHYSICAL = "lockPhysicalPasswords";
    private final Store store;
    private SlaveDoorLockObserver observer;

    StandSlaveDoorLock(Store store) {
        this.store = store;
    }

    @Override
    public void init(SlaveDoorLockObserver observer) {
        this.observer = observer;
    }

    @Override
    public byte toDeviceDoorLockTempPwdList(String devId, int slaveIndex) {
        ArrayList<DoorLockTempPassword> list = new ArrayList<>();
        for (DoorLockTempPasswordSet p : store.<DoorLockTempPasswordSet>kept(devId, slaveIndex, TEMP)) {
            list.add(new DoorLockTempPassword(p.mPasswordId, p.mName, p.mPassword));
        }
        store.post(() -> observer.fromDeviceDoorLockTempPwdList(StateType.OK, devId, slaveIndex, list));
        return 0;
    }

    @Override
    public byte toDeviceDoorLockTempPwdGet(String devId, int slaveIndex, int tid) {
        List<DoorLockTempPasswordSet> kept = store.kept(devId, slaveIndex, TEMP);
        int at = Store.indexOf(kept, tid, p -> p.mPasswordId);
        DoorLockTempPasswordSet p = at < 0 ? null : kept.get(at);
        store.post(() -> observer.fromDeviceDoorLockTempPwdGet(p == null ? StateType.FAILED : StateType.OK, devId,
                slaveIndex, p));
        return 0;
    }

    @Override
    public byte toDeviceDoorLockTempPwdSet(String devId, int slaveIndex, ActionFullType action,
            DoorLockTempPasswordSet tmpPwd) {
        List<DoorLockTempPasswordSet> kept = store.kept(devId, slaveIndex, TEMP);
        DoorLockTempPasswordSet p = action != ActionFullType.INSERT ? tmpPwd
                : new DoorLockTempPasswordSet(Store.nextId(kept, t -> t.mPasswordId), tmpPwd.mName, tmpPwd.mPassword,
                        tmpPwd.mType, tmpPwd.mBegin, tmpPwd.mEnd, tmpPwd.mWeek, tmpPwd.mDeadline, tmpPwd.mCountTime);
        StateType state = Store.set(kept, action, p, t -> t.mPasswordId);
        store.post(() -> observer.fromDeviceDoorLockTempPwdSet(state, devId, slaveIndex, action));
        return 0;
    }

    @Override
    public byte toDeviceDoorLockAppPwdGet(String devId, int slaveIndex) {
        ArrayList<DoorLockAppPassword> list = new ArrayList<>(store.kept(devId, slaveIndex, APP));
        store.post(() -> observer.fromDeviceDoorLockAppPwdGet(StateType.OK, devId, slaveIndex, list));
        return 0;
    }

    @Override
    public byte toDeviceDoorLockAppPwdSet(String devId, int slaveIndex, ActionFullType action, DoorLockAppPassword pkg) {
        List<DoorLockAppPassword> kept = store.kept(devId, slaveIndex, APP);
        DoorLockAppPassword p = action != ActionFullType.INSERT ? pkg
                : new DoorLockAppPassword(Store.nextId(kept, a -> a.mPasswordId), pkg.mAccount, pkg.mPassword);
        StateType state = Store.set(kept, action, p, a -> a.mPasswordId);
        store.post(() -> observer.fromDeviceDoorLockAppPwdSet(state, devId, slaveIndex, action));
        return 0;
    }

    @Override
    public byte toDeviceDoorLockAppPwdVer(String devId, int slaveIndex, String version) {
        StateType state = verify(store, devId, slaveIndex, version);
        store.post(() -> observer.fromDeviceDoorLockAppPwdVer(state, devId, slaveIndex));
        return 0;
    }

    /** OK for one of the lock's app passwords, PASSWORD_NO_SET while it has none, else PASSWORD_ERROR. */
    static StateType verify(Store store, String devId, int slaveIndex, String password) {
        List<DoorLockAppPassword> kept = store.kept(devId, slaveIndex, APP);
        StateType state = kept.isEmpty() ? StateType.PASSWORD_NO_SET : StateType.PASSWORD_ERROR;
        for (DoorLockAppPassword p : kept) {
            if (p.mPassword.equals(password)) state = StateType.OK;
        }
        return state;
    }

    @Override
    public byte toDeviceDoorLockPhysicalPwdGet(String devId, int slaveIndex) {
        ArrayList<DoorLockPhysicalPassword> list = getPhysicalPasswordList(devId, slaveIndex);
        store.post(() -> observer.fromDeviceDoorLockPhysicalPwdGet(StateType.OK, devId, slaveIndex, list));
        return 0;
    }

    @Override
    public ArrayList<DoorLockPhysicalPassword> getPhysicalPasswordList(String devId, int slaveIndex) {
        return new ArrayList<>(store.kept(devId, slaveIndex, PHYSICAL));
    }

    /** Sets the note of a physical password, which the lock learnt under that id. */
    @Override
    public byte toDeviceDoorLockPhysicalPwdSet(String devId, int slaveIndex, DoorLockPhysicalPassword pkg) {
        List<DoorLockPhysicalPassword> kept = store.kept(devId, slaveIndex, PHYSICAL);
        Store.set(kept, Store.indexOf(kept, pkg.mPasswordId, p -> p.mPasswordId) < 0 ? ActionFullType.INSERT
                : ActionFullType.UPDATE, pkg, p -> p.mPasswordId);
        store.post(() -> observer.fromDeviceDoorLockPhysicalPwdSet(StateType.OK, devId, slaveIndex));
        return 0;
    }

    @Override
    public byte toDeviceDoorLockRecord(String devId, int slaveIndex) {
        store.post(() -> observer.fromDeviceDoorLockRecord(StateType.OK, devId, slaveIndex, new ArrayList<>()));
        return 0;
    }
}
