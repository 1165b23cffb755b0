/*
 * Turns an RF315mType into the string and drawable resource ids shown for that sensor. Both
 * methods check for null before switching, because a switch on a null enum throws. Null and
 * unlisted kinds go to the "other device" entry, and both switches cover the same seven kinds.
 */
package app.devicestate;

import com.gl.RF315mType;
import com.jiale.home.R;

/**
 * Name and icon of each kind of 315 MHz RF sensor.
 */
public final class RfNameMapper {

    private RfNameMapper() {
    }

    public static int nameRes(RF315mType type) {
        if (type == null) {
            return R.string.text_other_dev;
        }
        switch (type) {
            case PIR:
                return R.string.text_ir_siner;
            case DOOR:
                return R.string.text_door_siner;
            case SMOKE:
                // The smoke, shake and water leak names reuse the slave sensor strings.
                return R.string.text_slave_type_smoke_sensor;
            case GAS:
                return R.string.text_gas_sensor;
            case SOS:
                return R.string.text_sos;
            case SHAKE:
                return R.string.text_slave_type_shake_sensor;
            case WATER_LEAK:
                return R.string.text_slave_type_waterleak_sensor;
            default:
                return R.string.text_other_dev;
        }
    }

    public static int getIconRes(RF315mType type) {
        if (type == null) {
            return R.drawable.dev_rf315m_other_online;
        }
        switch (type) {
            case PIR:
                return R.drawable.dev_rf315m_pir_online;
            case DOOR:
                return R.drawable.dev_rf315m_door_online;
            case SMOKE:
                return R.drawable.dev_rf315m_smoke_online;
            case GAS:
                return R.drawable.dev_rf315m_gas_online;
            case SOS:
                return R.drawable.dev_rf315m_sos_online;
            case SHAKE:
                return R.drawable.dev_rf315m_shake_online;
            case WATER_LEAK:
                return R.drawable.dev_rf315m_water_leak_online;
            default:
                return R.drawable.dev_rf315m_other_online;
        }
    }
}
