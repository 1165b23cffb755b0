/*
 * Translates door-lock push data into the library's alert and alarm enums, and alarm types into
 * title string resources. alertTypeFromName and alarmTypeFromCode feed handlePendingAlert, and
 * getAlarmTypeStringRes supplies the DOOR_ALARM dialog title. Every mapping has a fallback branch,
 * so unknown or null input still yields a value.
 */
package app.doorlock

import com.gl.WifiDoorLockAlarmType
import com.gl.WifiDoorLockAlertType
import com.jiale.home.R

object DoorLockAlertMapper {
    @JvmStatic
    fun getAlarmTypeStringRes(wifiDoorLockAlarmType: WifiDoorLockAlarmType?): Int {
        return when (wifiDoorLockAlarmType) {
            WifiDoorLockAlarmType.FINGERPRINT -> R.string.wifi_lock_alarm_finger_print
            WifiDoorLockAlarmType.PASSWORD -> R.string.wifi_lock_alarm_password
            WifiDoorLockAlarmType.CARD -> R.string.wifi_lock_alarm_card
            WifiDoorLockAlarmType.FACE -> R.string.wifi_lock_alarm_face
            WifiDoorLockAlarmType.FALSE_LOCKING -> R.string.wifi_lock_alarm_false_locking
            WifiDoorLockAlarmType.HIGH_TEMPERATURE -> R.string.wifi_lock_alarm_high_temperature
            WifiDoorLockAlarmType.OVERTIME -> R.string.wifi_lock_alarm_overtime
            WifiDoorLockAlarmType.POP_OUT -> R.string.wifi_lock_alarm_pop
            WifiDoorLockAlarmType.ANTI_PRYING -> R.string.wifi_lock_alarm_anti_prying
            WifiDoorLockAlarmType.KEY -> R.string.wifi_lock_alarm_key
            WifiDoorLockAlarmType.LOW_POWER -> R.string.wifi_lock_alarm_low_power
            WifiDoorLockAlarmType.POWER_DEPLETION -> R.string.wifi_lock_alarm_power_depletion
            else -> R.string.wifi_lock_alarm_vibration
        }
    }

    /**
     * Codes 0 to 12 map in order. Negative or larger codes, such as -1 or 13, fall back to
     * VIBRATION, the same result as 12.
     */
    fun alarmTypeFromCode(code: Int): WifiDoorLockAlarmType {
        return when (code) {
            0 -> WifiDoorLockAlarmType.FINGERPRINT
            1 -> WifiDoorLockAlarmType.PASSWORD
            2 -> WifiDoorLockAlarmType.CARD
            3 -> WifiDoorLockAlarmType.FACE
            4 -> WifiDoorLockAlarmType.FALSE_LOCKING
            5 -> WifiDoorLockAlarmType.HIGH_TEMPERATURE
            6 -> WifiDoorLockAlarmType.OVERTIME
            7 -> WifiDoorLockAlarmType.POP_OUT
            8 -> WifiDoorLockAlarmType.ANTI_PRYING
            9 -> WifiDoorLockAlarmType.KEY
            10 -> WifiDoorLockAlarmType.LOW_POWER
            11 -> WifiDoorLockAlarmType.POWER_DEPLETION
            12 -> WifiDoorLockAlarmType.VIBRATION
            else -> WifiDoorLockAlarmType.VIBRATION
        }
    }

    /**
     * Event names must match exactly, including case. Null or any other value, such as "DoorBell",
     * yields DOOR_BELL.
     */
    fun alertTypeFromName(name: String?): WifiDoorLockAlertType {
        return when (name) {
            "doorbell" -> WifiDoorLockAlertType.DOOR_BELL
            "doorAlarm" -> WifiDoorLockAlertType.DOOR_ALARM
            "hijackAlarm" -> WifiDoorLockAlertType.HIJACK_ALARM
            else -> WifiDoorLockAlertType.DOOR_BELL
        }
    }
}
