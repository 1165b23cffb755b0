package sylarex;

import com.gl.AcPanelStateInfo;
import com.gl.BLEDimmerState;
import com.gl.LightSwitchState;
import com.gl.SlaveControl;

/**
 * Stand-in for the sub-device controls of libSylarex (the maker's own native core, "Sylarex",
 * not available). The "devId" that these methods take is the home's id and the next number the
 * device's id. A control sets the stored state that SlaveHandle.getSlaveState reads, and is
 * announced as the device's new state. Requests return 0 when sent (SylarexSDK.REQ_SEND_SUCCESS);
 * door locks and light switches without feedback are not sent.
 */
class StandSlaveControl extends SlaveControl {
    private static final byte NOT_SENT = 1;
    private final Store store;

    StandSlaveControl(Store store) {
        this.store = store;
    }

    @Override
    public byte thinkerCtrlCurtainReq(String devId, int funType, int funOn) {
        StandSingleHandle.changed(store, devId, funType, StandSlaveHandle.CURTAIN, funOn, "curtain " + funOn);
        return 0;
    }

    @Override
    public byte thinkerCtrlDoorLockReq(String devId, int funType, String funOn) {
        return NOT_SENT;
    }

    @Override
    public byte BLEDimmerCtrl(String devId, int chId, BLEDimmerState dimmerState, int bright) {
        StandSingleHandle.changed(store, devId, chId, StandSlaveHandle.DIMMER, dimmerState, "brightness " + bright);
        return 0;
    }

    @Override
    public byte ctrlLightSwitchReq(String devId, int funType, LightSwitchState state) {
        return NOT_SENT;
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
