/*
 * Maps a security mode to the drawable and the string resource the UI shows for it. Only HOME,
 * LEAVE, NIGHT and DISARM have resources, and any other value gets 0.
 */
package app.home.util

import com.gl.SecurityModeType
import com.jiale.home.R

@androidx.annotation.DrawableRes
fun SecurityModeType.getAlarmIconRes(): Int {
    return when (this) {
        SecurityModeType.HOME -> {
            R.drawable.alarm_at_home_select
        }
        SecurityModeType.LEAVE -> {
            R.drawable.alarm_go_out_select
        }
        SecurityModeType.NIGHT -> {
            R.drawable.alarm_at_night_select
        }
        SecurityModeType.DISARM -> {
            R.drawable.alarm_disarm_select
        }
        else -> {
            // 0 is never a valid resource id, so callers can test for it before loading an icon.
            0
        }
    }
}

@androidx.annotation.StringRes
fun SecurityModeType.getAlarmTextRes(): Int {
    return when (this) {
        SecurityModeType.HOME -> {
            R.string.text_at_home_alarm
        }
        SecurityModeType.LEAVE -> {
            R.string.text_go_out_alarm
        }
        SecurityModeType.NIGHT -> {
            R.string.text_night_alarm
        }
        SecurityModeType.DISARM -> {
            R.string.text_disarm
        }
        else -> {
            // This uses the same 0 fallback as getAlarmIconRes, so both mappings leave the same
            // modes unmapped.
            0
        }
    }
}
