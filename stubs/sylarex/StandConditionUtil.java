/*
 * Temperature, humidity and light values share the Bound shape, so a reader of one kind accepts
 * values written for the others. Unreadable text reads as value 0 and not bigger. getTempHumValue
 * casts the int to a byte, so a stored 300 comes back as 44.
 */
package sylarex;

import com.gl.ConditionUtil;
import com.gl.ConnectModuleConditionInfo;
import com.gl.PlugConditionInfo;
import com.gl.RelaySwitchCtrlInfo;
import com.gl.SwitchCtrlInfo;

/**
 * Stand-in for the scene condition values of libSylarex (the maker's own native core,
 * "Sylarex", not available): each condition value is written and read back through Codec.
 */
class StandConditionUtil extends ConditionUtil {
    /** A value compared with a bound: temperature, humidity, light. */
    private static final class Bound {
        int value;
        boolean bigger;
    }

    /** Who comes or goes: the location trigger's type and whether it is an arrival. */
    private static final class Location {
        byte type;
        boolean enter;
    }

    private static String bound(int value, boolean bigger) {
        Bound b = new Bound();
        b.value = value;
        b.bigger = bigger;
        return Codec.write(b);
    }

    private static Bound bound(String value) {
        Bound b = Codec.read(value, Bound.class);
        return b == null ? new Bound() : b;
    }

    @Override
    public boolean getDoorMotionState(String value) {
        return Boolean.TRUE.equals(Codec.read(value, Boolean.class));
    }

    @Override
    public String getDoorMotionValueString(boolean isOn) {
        return Codec.write(isOn);
    }

    @Override
    public boolean getTempHumBigger(String value) {
        return bound(value).bigger;
    }

    @Override
    public byte getTempHumValue(String value) {
        return (byte) bound(value).value;
    }

    @Override
    public String getTempHumValueString(byte value, boolean isBigger) {
        return bound(value, isBigger);
    }

    @Override
    public boolean getIlluminanceBigger(String value) {
        return bound(value).bigger;
    }

    @Override
    public int getIlluminanceValue(String value) {
        return bound(value).value;
    }

    @Override
    public String getIlluminanceValueString(int value, boolean isBigger) {
        return bound(value, isBigger);
    }

    @Override
    public byte getLocationType(String value) {
        Location l = Codec.read(value, Location.class);
        return l == null ? 0 : l.type;
    }

    @Override
    public boolean getLocationEvent(String value) {
        Location l = Codec.read(value, Location.class);
        return l != null && l.enter;
    }

    @Override
    public String getLocationValueString(byte type, boolean isEnter) {
        Location l = new Location();
        l.type = type;
        l.enter = isEnter;
        return Codec.write(l);
    }

    @Override
    public byte getMacroBoradRoad(String value) {
        Byte road = Codec.read(value, Byte.class);
        return road == null ? 0 : road;
    }

    @Override
    public String getMacroBoradValueString(byte road) {
        return Codec.write(road);
    }

    @Override
    public SwitchCtrlInfo getFBSConditionInfo(String value) {
        return Codec.read(value, SwitchCtrlInfo.class);
    }

    @Override
    public String getFBSConditionValue(SwitchCtrlInfo info) {
        return Codec.write(info);
    }

    @Override
    public RelaySwitchCtrlInfo getRelaySwitchConditionInfo(String value) {
        return Codec.read(value, RelaySwitchCtrlInfo.class);
    }

    @Override
    public String getRelaySwitchConditionValue(RelaySwitchCtrlInfo info) {
        return Codec.write(info);
    }

    @Override
    public ConnectModuleConditionInfo getConnectModuleInfo(String value) {
        return Codec.read(value, ConnectModuleConditionInfo.class);
    }

    @Override
    public String getConnectModuleValue(ConnectModuleConditionInfo info) {
        return Codec.write(info);
    }

    @Override
    public PlugConditionInfo getWiFiSocketConditionInfo(String value) {
        return Codec.read(value, PlugConditionInfo.class);
    }
}
