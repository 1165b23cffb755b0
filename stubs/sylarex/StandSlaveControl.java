package sylarex;

import com.gl.AcPanelStateInfo;
import com.gl.BLEDimmerState;
import com.gl.DeviceInfo;
import com.gl.LightSwitchState;
import com.gl.SlaveControl;
import com.gl.SlaveType;
import com.gl.StateType;

/**
 * Stand-in for the sub-device controls of libSylarex (the maker's own native core, "Sylarex",
 * not available). The "devId" that these methods take is the home's id and the next number the
 * device's id. A control sets the stored state that SlaveHandle.getSlaveState reads, and is
 * announced as the device's new state. A door lock answers an open command as a lock does. Requests
 * return 0 when sent (SylarexSDK.REQ_SEND_SUCCESS).
 */
class StandSlaveControl extends SlaveControl {
    private final Store store;

    StandSlaveControl(Store store) {
        this.store = store;
    }

    /** Moves curtain funType to position funOn (0 open to 100 closed); 240 stops it where it is. */
    @Override
    public byte thinkerCtrlCurtainReq(String devId, int funType, int funOn) {
        Store.Home home = store.home(devId);
        Object at = home == null ? null : home.state(funType, StandSlaveHandle.CURTAIN);
        int position = funOn != 240 ? funOn : at == null ? 0 : (Integer) at;
        StandSingleHandle.changed(store, devId, funType, StandSlaveHandle.CURTAIN, position,
                funOn != 240 ? "curtain " + funOn : "curtain stopped");
        return 0;
    }

    /**
     * Opens the door lock funType with the password funOn, as the lock answers it: the second door
     * lock (DOOR_LOCK_V2) opens for one of its app passwords, refuses another (PASSWORD_ERROR) and
     * asks for one while it has none (PASSWORD_NO_SET), as StandSlaveDoorLock verifies them; the
     * first door lock (DOOR_LOCK) keeps no password and opens for the hub. An opening is kept in
     * the home's records; no door moves here, so the lock's state stays.
     */
    @Override
    public byte thinkerCtrlDoorLockReq(String devId, int funType, String funOn) {
        Store.Home home = store.home(devId);
        DeviceInfo lock = home == null ? null : home.device(funType);
        SlaveType type = lock == null ? null : lock.getSlaveType();
        StateType state = type == SlaveType.DOOR_LOCK ? StateType.OK
                : type == SlaveType.DOOR_LOCK_V2 ? StandSlaveDoorLock.verify(store, devId, funType, funOn)
                : StateType.FAILED;
        if (state == StateType.OK) home.record(lock.mName + ": opened");
        store.post(() -> store.deviceObserver.deviceStateCtrlResp(state, devId, funType));
        return 0;
    }

    @Override
    public byte BLEDimmerCtrl(String devId, int chId, BLEDimmerState dimmerState, int bright) {
        StandSingleHandle.changed(store, devId, chId, StandSlaveHandle.DIMMER, dimmerState, "brightness " + bright);
        return 0;
    }

    /** A dimmer switch's brightness, kept where the curtain's position is (the sheet reads mCurtainState). */
    @Override
    public byte ctrlLightSwitchReq(String devId, int funType, LightSwitchState state) {
        StandSingleHandle.changed(store, devId, funType, StandSlaveHandle.CURTAIN, state.mLight, "brightness " + state.mLight);
        return 0;
    }

    @Override
    public byte toAcPanelCtrl(String devId, int target, AcPanelStateInfo mode, String value) {
        StandSingleHandle.changed(store, devId, target, StandSlaveHandle.AC_PANEL, new AcPanelStateInfo(mode.mPower,
                mode.mMode, mode.mSpeed, mode.mTemperature, mode.mRoomTemperature), "AC panel key " + value);
        return 0;
    }

    /** Switches road funOn (counting from 1) of device funType on or off, as its callers pass them. */
    @Override
    public byte toSwitchCtrl(String devId, int funType, int funOn, boolean isBle) {
        StandSingleHandle.changed(store, devId, funType, StandSingleHandle.SWITCH, StandSingleHandle.withRoad(
                StandSingleHandle.switchState(store.home(devId), funType), funOn, isBle),
                "road " + funOn + (isBle ? " on" : " off"));
        return 0;
    }

    @Override
    public byte ctrlManipulatorReq(String devId, int subIndex, boolean onOff) {
        StandSingleHandle.changed(store, devId, subIndex, StandSlaveHandle.MANIPULATOR, onOff, onOff ? "on" : "off");
        return 0;
    }
}
