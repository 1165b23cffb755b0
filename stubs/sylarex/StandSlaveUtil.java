package sylarex;

import com.gl.DeviceMainType;
import com.gl.SlaveType;
import com.gl.SlaveTypeInfo;
import com.gl.SlaveUtil;

import java.util.EnumSet;
import java.util.Set;

/**
 * Stand-in for the sub-device types of libSylarex (the maker's own native core, "Sylarex", not
 * available): which SlaveType each type number is, and which types are switches with feedback
 * of how many roads and scenario keys, or sensors, as SlaveType's names say.
 */
class StandSlaveUtil extends SlaveUtil {
    private static final Set<SlaveType> ONE = EnumSet.of(SlaveType.FB1_NEUTRAL_1,
            SlaveType.FEEDBACK_SWITCH_WITH_SCENARIO_1, SlaveType.FB1_1, SlaveType.FBE_LIVE_1);
    private static final Set<SlaveType> TWO = EnumSet.of(SlaveType.FB1_NEUTRAL_2,
            SlaveType.FEEDBACK_SWITCH_WITH_SCENARIO_2, SlaveType.FB1_2, SlaveType.FBE_LIVE_2);
    private static final Set<SlaveType> THREE = EnumSet.of(SlaveType.FB1_NEUTRAL_3,
            SlaveType.FEEDBACK_SWITCH_WITH_SCENARIO_3, SlaveType.FB1_3, SlaveType.FBE_LIVE_3);
    private static final Set<SlaveType> FOUR = EnumSet.of(SlaveType.FEEDBACK_SWITCH_4_SCENARIO_2);
    private static final Set<SlaveType> SENSORS = EnumSet.of(SlaveType.DOOR_SENSOR, SlaveType.MOTION_SENSOR,
            SlaveType.WATER_LEAK_SENSOR, SlaveType.SMOKE_SENSOR, SlaveType.SHAKE_SENSOR, SlaveType.THI_SENSOR);

    /**
     * What a sub-device of that type number is: the roads it switches and the scenario keys it
     * has. A device that is not a sub-device is none of these.
     */
    static SlaveTypeInfo typeInfo(DeviceMainType mainType, int number) {
        SlaveType type = mainType == DeviceMainType.SLAVE ? Codec.slaveType(number) : SlaveType.RESERVE;
        int roads = ONE.contains(type) ? 1 : TWO.contains(type) ? 2 : THREE.contains(type) ? 3
                : FOUR.contains(type) ? 4 : 0;
        int scenarios = type == SlaveType.FEEDBACK_SWITCH_4_SCENARIO_2 ? 2
                : type.name().startsWith("FEEDBACK_SWITCH_WITH_SCENARIO_") ? roads : 0;
        return new SlaveTypeInfo(roads > 0, SENSORS.contains(type), roads > 0, scenarios > 0, roads, roads, scenarios);
    }

    @Override
    public SlaveType getSlaveType(int deviceId) {
        return Codec.slaveType(deviceId);
    }

    @Override
    public boolean isFeedbackSwitch(SlaveType slaveType) {
        return isOneGangFeedbackSwitch(slaveType) || isTwoGangFeedbackSwitch(slaveType)
                || isThreeGangFeedbackSwitch(slaveType) || isFourGangFeedbackSwitch(slaveType);
    }

    @Override
    public boolean isOneGangFeedbackSwitch(SlaveType slaveType) {
        return ONE.contains(slaveType);
    }

    @Override
    public boolean isTwoGangFeedbackSwitch(SlaveType slaveType) {
        return TWO.contains(slaveType);
    }

    @Override
    public boolean isThreeGangFeedbackSwitch(SlaveType slaveType) {
        return THREE.contains(slaveType);
    }

    @Override
    public boolean isFourGangFeedbackSwitch(SlaveType slaveType) {
        return FOUR.contains(slaveType);
    }
}
