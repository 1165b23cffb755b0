package sylarex;

import com.gl.ActionFullType;
import com.gl.ActionInfo;
import com.gl.DeviceInfo;
import com.gl.FeedbackSwitchState;
import com.gl.MacroActionType;
import com.gl.MacroFullInfo;
import com.gl.MacroHandle;
import com.gl.MacroHandleObserver;
import com.gl.MacroInfo;
import com.gl.OrderInfo;
import com.gl.PlugCtrlBackInfo;
import com.gl.PlugCtrlState;
import com.gl.StateType;
import com.gl.SwitchCtrlInfo;
import com.gl.SylarexType;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.function.BiConsumer;

/**
 * Stand-in for the scenes (macros) of libSylarex (the maker's own native core, "Sylarex", not
 * available): each home's scenes are kept in the Store. Running a scene is recorded in the
 * home's records and its device actions set the devices' states, as the hub does.
 */
class StandMacroHandle extends MacroHandle {
    /** The value with which the scene editor stops a curtain. */
    private static final int CURTAIN_STOP = -16;
    private final Store store;
    private MacroHandleObserver observer;
    private final StandActionUtil values = new StandActionUtil();
    private final StandSlaveUtil slaveTypes = new StandSlaveUtil();
    /** The controls a scene's actions go through; they answer through the Store's device observer. */
    private final StandPlugHandle plugs;
    private final StandSingleHandle singles;
    private final StandSlaveControl slaves;

    StandMacroHandle(Store store) {
        this.store = store;
        plugs = new StandPlugHandle(store);
        singles = new StandSingleHandle(store);
        slaves = new StandSlaveControl(store);
    }

    @Override
    public void init(MacroHandleObserver observer) {
        this.observer = observer;
    }

    @Override
    public int macroGetReq(String homeId) {
        StateType state = store.home(homeId) == null ? StateType.FAILED : StateType.OK;
        store.post(() -> observer.macroGetResp(state, homeId));
        return 0;
    }

    @Override
    public ArrayList<MacroInfo> macroListLoad(String homeId) {
        Store.Home home = store.home(homeId);
        ArrayList<MacroInfo> list = new ArrayList<>();
        if (home == null) return list;
        for (MacroFullInfo m : home.macros) {
            list.add(new MacroInfo(m.mMacroId, m.mName, m.mIcon, m.mAutoOn, m.mPushOn, m.mMembers, m.mTriggers,
                    m.mOrder));
        }
        list.sort(Comparator.comparingInt(m -> m.mOrder));
        return list;
    }

    /** A new scene gets the next id; a changed or removed one must exist. */
    @Override
    public int macroSetReq(String homeId, ActionFullType action, MacroFullInfo info) {
        Store.Home home = store.home(homeId);
        MacroFullInfo stored = info;
        StateType state = StateType.OK;
        if (home == null) {
            state = StateType.FAILED;
        } else if (action == ActionFullType.INSERT) {
            stored = new MacroFullInfo(home.nextMacroId++, info.mName, info.mIcon, info.mAutoOn, info.mPushOn,
                    info.mMembers, info.mTriggers, info.mAdditions, info.mActions, info.mOrder, info.mSecurityType);
            home.macros.add(stored);
        } else if (!remove(home, info.mMacroId)) {
            state = StateType.FAILED;
        } else if (action == ActionFullType.UPDATE) {
            home.macros.add(info);
        }
        StateType answer = state;
        MacroFullInfo result = stored;
        store.post(() -> observer.macroSetResp(answer, homeId, action, result));
        return 0;
    }

    @Override
    public int macroSetReqDeleteSimpleMacro(String homeId, MacroInfo macroInfo) {
        Store.Home home = store.home(homeId);
        MacroFullInfo full = home == null ? null : find(home, macroInfo.mMacroId);
        StateType state = full != null && remove(home, macroInfo.mMacroId) ? StateType.OK : StateType.FAILED;
        store.post(() -> observer.macroSetResp(state, homeId, ActionFullType.DELETE, full));
        return 0;
    }

    @Override
    public int macroMultipleDeleteReq(String homeId, ArrayList<Integer> macroIdList) {
        Store.Home home = store.home(homeId);
        if (home != null) home.macros.removeIf(m -> macroIdList.contains(m.mMacroId));
        StateType state = home == null ? StateType.FAILED : StateType.OK;
        store.post(() -> observer.fromDeviceMacroMultiDelete(state, homeId));
        return 0;
    }

    @Override
    public int macroOrderReq(String homeId, ArrayList<OrderInfo> list) {
        Store.Home home = store.home(homeId);
        if (home != null) {
            for (OrderInfo o : list) {
                MacroFullInfo m = find(home, o.mId);
                if (m != null) m.mOrder = o.mOrder;
            }
        }
        StateType state = home == null ? StateType.FAILED : StateType.OK;
        store.post(() -> observer.macroOrderResp(state, homeId));
        return 0;
    }

    @Override
    public int macroDetailReq(String homeId, int macroId) {
        Store.Home home = store.home(homeId);
        MacroFullInfo m = home == null ? null : find(home, macroId);
        store.post(() -> observer.macroDetailResp(m == null ? StateType.FAILED : StateType.OK, homeId, m));
        return 0;
    }

    @Override
    public int macroExecuteReq(String homeId, int macroId) {
        boolean ran = run(homeId, macroId);
        store.post(() -> observer.macroExecuteResp(ran ? StateType.OK : StateType.FAILED, homeId, macroId));
        return 0;
    }

    /**
     * Runs a scene of the home as its hub does, at once: each device action sets its device's
     * state through the control that the device's screen uses, with the same answers and state
     * broadcasts. Actions on Wi-Fi sockets, voice panels, switches and curtains and on sub-device
     * switches take effect; others (music, cameras, infrared codes, other scenes) reach nothing.
     * False when the home holds no such scene. The widgets' stand-in runs scenes through it too.
     */
    boolean run(String homeId, int macroId) {
        Store.Home home = store.home(homeId);
        MacroFullInfo m = home == null ? null : find(home, macroId);
        if (m == null) return false;
        home.record(m.mName + " run");
        for (ActionInfo a : m.mActions) {
            for (DeviceInfo d : home.devices) {
                if (a.mType == MacroActionType.DEVICE && a.mMd5.equals(d.mMd5) && d.mSubId == a.mSubId) {
                    apply(home, homeId, d, a.mValue);
                }
            }
        }
        return true;
    }

    /** Decodes an action's value as the scene editor wrote it for that kind of device, and applies it. */
    private void apply(Store.Home home, String homeId, DeviceInfo d, String value) {
        int id = d.mDeviceId;
        FeedbackSwitchState fb = StandSingleHandle.switchState(home, id);
        boolean[] switchNow = {fb.mA, fb.mB, fb.mC, fb.mD};
        PlugCtrlBackInfo plug = plugs.getPlugState(homeId, id);
        boolean[] plugNow = {plug.mPlugOneState, plug.mPlugTwoState, plug.mPlugThreeState, plug.mPlugFourState};
        if (d.mSlaveType != null && slaveTypes.isFeedbackSwitch(d.mSlaveType)) {
            roads(values.getFeedbackSwicthActionInfo(value), switchNow,
                    (road, on) -> slaves.toSwitchCtrl(homeId, id, road, on));
        }
        if (d.mSylarexType == null) return;
        switch (d.mSylarexType) {
            case PLUG:
            case PLUG_POWER:
            case PLUG_FOUR:
            case VOICE_PANEL: // edited as a two-road switch, switched as a socket
                roads(d.mSylarexType == SylarexType.VOICE_PANEL ? values.getFeedbackSwicthActionInfo(value)
                        : values.getWiFiSocketActionInfo(value), plugNow, (road, on) -> plugs.plugCtrl(homeId, id,
                        new PlugCtrlState(road == 1, road == 2, road == 3, road == 4, on, on, on, on)));
                break;
            case FEEDBACK_SWITCH_1:
            case FEEDBACK_SWITCH_2:
            case FEEDBACK_SWITCH_3:
            case FEEDBACK_SWITCH_4:
                roads(values.getFeedbackSwicthActionInfo(value), switchNow,
                        (road, on) -> singles.feedbackSwitchCtrl(homeId, id, road, on));
                break;
            case WIFI_CURTAIN:
                int curtain = values.getCurtainState(value);
                if (curtain == CURTAIN_STOP) {
                    singles.curtainStop(homeId, id);
                } else {
                    singles.curtainCtrl(homeId, id, curtain);
                }
                break;
            default:
                break;
        }
    }

    /** Sets each road (from 1) that a switch action controls: on, off, or turned over when it rocks back. */
    private static void roads(SwitchCtrlInfo s, boolean[] now, BiConsumer<Integer, Boolean> set) {
        if (s == null) return;
        boolean[] ctrl = {s.mACtrl, s.mBCtrl, s.mCCtrl, s.mDCtrl};
        boolean[] on = {s.mAOn, s.mBOn, s.mCOn, s.mDOn};
        for (int i = 0; i < ctrl.length; i++) {
            if (ctrl[i]) set.accept(i + 1, s.mRockBack ? !now[i] : on[i]);
        }
    }

    /**
     * A hotel template's scenes, sent one by one with their index in place of a device id: they
     * overwrite the home's scenes (the first clears them) and each joins under a new id.
     */
    @Override
    public int toDevDefaultMacro(String homeId, int index, MacroFullInfo m) {
        Store.Home home = store.home(homeId);
        if (home != null) {
            if (index == 0) home.macros.clear();
            home.macros.add(new MacroFullInfo(home.nextMacroId++, m.mName, m.mIcon, m.mAutoOn, m.mPushOn, m.mMembers,
                    m.mTriggers, m.mAdditions, m.mActions, m.mOrder, m.mSecurityType));
        }
        store.post(() -> observer.onDevDefaultMacro(home == null ? StateType.FAILED : StateType.OK, homeId, index));
        return 0;
    }

    private static MacroFullInfo find(Store.Home home, int macroId) {
        for (MacroFullInfo m : home.macros) {
            if (m.mMacroId == macroId) return m;
        }
        return null;
    }

    private static boolean remove(Store.Home home, int macroId) {
        return home.macros.removeIf(m -> m.mMacroId == macroId);
    }
}
