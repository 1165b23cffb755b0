/*
 * Each value is Gson JSON of the given object, so a reader accepts only what its matching writer
 * made. Unreadable text gives null objects, zero numbers or false. Road values and feedback switch
 * values share the one Roads shape, and each writer fills only its own fields.
 */
package sylarex;

import com.gl.AcManageCtrlInfo;
import com.gl.AcPanelStateInfo;
import com.gl.ActionUtil;
import com.gl.BLEDimmerState;
import com.gl.ColorBulbState;
import com.gl.ColorTempCtrlInfo;
import com.gl.DbAcCtrlInfo;
import com.gl.DehumidifierInfo;
import com.gl.FeedbackSwitchRoadOnOff;
import com.gl.LightSwitchState;
import com.gl.RelaySwitchCtrlInfo;
import com.gl.SwitchCtrlInfo;

import java.util.ArrayList;

/**
 * Stand-in for the scene action values of libSylarex (the maker's own native core, "Sylarex",
 * not available): each action value is written and read back through Codec.
 */
class StandActionUtil extends ActionUtil {
    /** The value of an action that switches some roads of a device on or off together. */
    private static final class Roads {
        boolean on;
        boolean rollBack;
        ArrayList<Integer> roads;
        ArrayList<FeedbackSwitchRoadOnOff> roadStates;
    }

    @Override
    public String getMTSActionValue(boolean isOn, ArrayList<Integer> roadList) {
        Roads r = new Roads();
        r.on = isOn;
        r.roads = roadList;
        return Codec.write(r);
    }

    @Override
    public boolean getMTSActionInfoIsOn(String actionVal) {
        // Reading a feedback switch value here always finds on false, because feedbackSwitchValue
        // never sets it.
        Roads r = Codec.read(actionVal, Roads.class);
        return r != null && r.on;
    }

    @Override
    public ArrayList<Integer> getMTSActionInfoRoadList(String actionVal) {
        Roads r = Codec.read(actionVal, Roads.class);
        return r == null || r.roads == null ? new ArrayList<>() : r.roads;
    }

    @Override
    public String feedbackSwitchValue(boolean isOpen, ArrayList<FeedbackSwitchRoadOnOff> result) {
        Roads r = new Roads();
        r.rollBack = isOpen;
        r.roadStates = result;
        return Codec.write(r);
    }

    @Override
    public ArrayList<FeedbackSwitchRoadOnOff> feedbackSwitchRoads(String actionVal) {
        Roads r = Codec.read(actionVal, Roads.class);
        return r == null || r.roadStates == null ? new ArrayList<>() : r.roadStates;
    }

    @Override
    public boolean feedbackSwitchRollBack(String actionVal) {
        Roads r = Codec.read(actionVal, Roads.class);
        return r != null && r.rollBack;
    }

    @Override
    public String acPanelValue(AcPanelStateInfo info) {
        return Codec.write(info);
    }

    @Override
    public AcPanelStateInfo acPanelState(String actionVal) {
        return Codec.read(actionVal, AcPanelStateInfo.class);
    }

    @Override
    public DbAcCtrlInfo getDBACValue(String actionVal) {
        return Codec.read(actionVal, DbAcCtrlInfo.class);
    }

    @Override
    public String getDBACValueString(DbAcCtrlInfo info) {
        return Codec.write(info);
    }

    @Override
    public int getCurtainState(String actionVal) {
        Integer v = Codec.read(actionVal, Integer.class);
        return v == null ? 0 : v;
    }

    @Override
    public String getCurtainValueString(int state) {
        return Codec.write(state);
    }

    @Override
    public short getSirenSecond(String actionVal) {
        Short v = Codec.read(actionVal, Short.class);
        return v == null ? 0 : v;
    }

    @Override
    public String getSirenValueString(short second) {
        return Codec.write(second);
    }

    @Override
    public String getManipulatorActionValue(boolean isOn) {
        return Codec.write(isOn);
    }

    @Override
    public boolean getManipulatorActionOnOff(String actionVal) {
        return Boolean.TRUE.equals(Codec.read(actionVal, Boolean.class));
    }

    @Override
    public SwitchCtrlInfo getWiFiSocketActionInfo(String actionVal) {
        return Codec.read(actionVal, SwitchCtrlInfo.class);
    }

    @Override
    public String getWiFiSocketActionValue(SwitchCtrlInfo setInfo) {
        return Codec.write(setInfo);
    }

    @Override
    public RelaySwitchCtrlInfo relaySwitchState(String actionVal) {
        return Codec.read(actionVal, RelaySwitchCtrlInfo.class);
    }

    @Override
    public String relaySwitchValue(RelaySwitchCtrlInfo setInfo) {
        return Codec.write(setInfo);
    }

    @Override
    public ColorTempCtrlInfo dimmerPanelState(String actionVal) {
        return Codec.read(actionVal, ColorTempCtrlInfo.class);
    }

    @Override
    public String dimmerPanelValue(ColorTempCtrlInfo setInfo) {
        return Codec.write(setInfo);
    }

    @Override
    public BLEDimmerState BLEDimmerActionInfo(String actionVal) {
        return Codec.read(actionVal, BLEDimmerState.class);
    }

    @Override
    public String BLEDimmerValue(BLEDimmerState setInfo) {
        return Codec.write(setInfo);
    }

    @Override
    public AcManageCtrlInfo getAcManageActionInfo(String actionValue) {
        return Codec.read(actionValue, AcManageCtrlInfo.class);
    }

    @Override
    public String getAcManageActionValue(AcManageCtrlInfo info) {
        return Codec.write(info);
    }

    @Override
    public ColorBulbState getColorBulbActionInfo(String actionValue) {
        return Codec.read(actionValue, ColorBulbState.class);
    }

    @Override
    public String getColorBulbActionValue(ColorBulbState state) {
        return Codec.write(state);
    }

    @Override
    public DehumidifierInfo getDehumidifierState(String actionValue) {
        return Codec.read(actionValue, DehumidifierInfo.class);
    }

    @Override
    public String getDehumidifierValueString(DehumidifierInfo info) {
        return Codec.write(info);
    }

    @Override
    public LightSwitchState getLightSwitchActionInfo(String actionValue) {
        return Codec.read(actionValue, LightSwitchState.class);
    }

    @Override
    public String getLightSwitchActionValue(LightSwitchState state) {
        return Codec.write(state);
    }

    @Override
    public String getRCValueString(byte status) {
        return Codec.write(status);
    }

    @Override
    public byte getRCKey(String actionValue) {
        Byte v = Codec.read(actionValue, Byte.class);
        return v == null ? 0 : v;
    }

    @Override
    public SwitchCtrlInfo getFeedbackSwicthActionInfo(String actionValue) {
        SwitchCtrlInfo info = Codec.read(actionValue, SwitchCtrlInfo.class);
        // "0", the value a scene panel key's switch screen starts from, is the value with no flag set
        return info == null && "0".equals(actionValue)
                ? new SwitchCtrlInfo(false, false, false, false, false, false, false, false, false) : info;
    }

    @Override
    public String getFeedbackSwicthActionValue(SwitchCtrlInfo state) {
        return Codec.write(state);
    }
}
