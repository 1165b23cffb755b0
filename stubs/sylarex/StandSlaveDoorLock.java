package sylarex;

import com.gl.ActionFullType;
import com.gl.DoorLockAppPassword;
import com.gl.DoorLockPhysicalPassword;
import com.gl.DoorLockTempPasswordSet;
import com.gl.SlaveDoorLock;
import com.gl.SlaveDoorLockObserver;
import com.gl.StateType;

import java.util.ArrayList;

/**
 * Stand-in for the hub's door locks in libSylarex (the maker's own native core, "Sylarex", not
 * available): there is no lock to ask, so every request answers FAILED.
 */
class StandSlaveDoorLock extends SlaveDoorLock {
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
        store.post(() -> observer.fromDeviceDoorLockTempPwdList(StateType.FAILED, devId, slaveIndex, new ArrayList<>()));
        return 0;
    }

    @Override
    public byte toDeviceDoorLockTempPwdGet(String devId, int slaveIndex, int tid) {
        store.post(() -> observer.fromDeviceDoorLockTempPwdGet(StateType.FAILED, devId, slaveIndex, null));
        return 0;
    }

    @Override
    public byte toDeviceDoorLockTempPwdSet(String devId, int slaveIndex, ActionFullType action,
            DoorLockTempPasswordSet tmpPwd) {
        store.post(() -> observer.fromDeviceDoorLockTempPwdSet(StateType.FAILED, devId, slaveIndex, action));
        return 0;
    }

    @Override
    public byte toDeviceDoorLockAppPwdGet(String devId, int slaveIndex) {
        store.post(() -> observer.fromDeviceDoorLockAppPwdGet(StateType.FAILED, devId, slaveIndex, new ArrayList<>()));
        return 0;
    }

    @Override
    public byte toDeviceDoorLockAppPwdSet(String devId, int slaveIndex, ActionFullType action, DoorLockAppPassword pkg) {
        store.post(() -> observer.fromDeviceDoorLockAppPwdSet(StateType.FAILED, devId, slaveIndex, action));
        return 0;
    }

    @Override
    public byte toDeviceDoorLockAppPwdVer(String devId, int slaveIndex, String version) {
        store.post(() -> observer.fromDeviceDoorLockAppPwdVer(StateType.FAILED, devId, slaveIndex));
        return 0;
    }

    @Override
    public byte toDeviceDoorLockPhysicalPwdGet(String devId, int slaveIndex) {
        store.post(() -> observer.fromDeviceDoorLockPhysicalPwdGet(StateType.FAILED, devId, slaveIndex,
                new ArrayList<>()));
        return 0;
    }

    @Override
    public ArrayList<DoorLockPhysicalPassword> getPhysicalPasswordList(String devId, int slaveIndex) {
        return new ArrayList<>();
    }

    @Override
    public byte toDeviceDoorLockPhysicalPwdSet(String devId, int slaveIndex, DoorLockPhysicalPassword pkg) {
        store.post(() -> observer.fromDeviceDoorLockPhysicalPwdSet(StateType.FAILED, devId, slaveIndex));
        return 0;
    }

    @Override
    public byte toDeviceDoorLockRecord(String devId, int slaveIndex) {
        store.post(() -> observer.fromDeviceDoorLockRecord(StateType.FAILED, devId, slaveIndex, new ArrayList<>()));
        return 0;
    }
}
