/*
 * Maps a SlaveType to Android resource IDs for its display name, online icon and room icon, and
 * builds a status line that shows an on/off or presence state with the elapsed time. The three
 * mapping functions are independent `when` expressions with no shared state. Each returns a fixed
 * default resource for a null type or for any type it does not list. buildStatusText reads
 * localized strings from the Context it is given, so the result follows the device's current
 * locale. Every member is @JvmStatic, so Java callers can call it on the class directly.
 */
package app.devicestate

import android.content.Context

import com.gl.SlaveType
import com.gl.SlaveType.*
import com.jiale.home.R

object SlaveResources {
    @JvmStatic
    fun nameRes(type: SlaveType?): Int = when (type) {
        SlaveType.RELAY, SlaveType.RELAY_BETTER -> R.string.text_slave_relay
        FB1_1 -> R.string.text_fb_1
        FB1_NEUTRAL_1 -> R.string.text_fb_neutral_1
        FB1_2 -> R.string.text_fb_2
        FB1_NEUTRAL_2 -> R.string.text_fb_neutral_2
        FB1_3 -> R.string.text_fb_3
        FB1_NEUTRAL_3 -> R.string.text_fb_neutral_3
        FEEDBACK_OUTLET -> R.string.text_feedback_socket
        CURTAIN -> R.string.text_slave_curtain
        MACRO_KEY_1 -> R.string.text_slave_type_macro_panel_1
        MACRO_KEY_4 -> R.string.text_slave_type_macro_panel_4
        IO_MODULAR -> R.string.text_slave_type_io_module
        // The neutral IO module reuses the plain IO module text, so the two variants look the same
        // in any list built from this name.
        IO_MODULAR_NEUTRAL -> R.string.text_slave_type_io_module
        SECURITY_RC -> R.string.text_security_remote
        AIR_CON_PANEL -> R.string.text_slave_acpanel
        AIR_CON_PANEL_2 -> R.string.text_slave_acpanel2
        SIREN -> R.string.text_slave_siren
        DOOR_SENSOR -> R.string.text_door_siner
        MOTION_SENSOR -> R.string.text_ir_siner
        DOOR_LOCK, DOOR_LOCK_V2 -> R.string.text_door_lock
        SMOKE_SENSOR -> R.string.text_slave_type_smoke_sensor
        WATER_LEAK_SENSOR -> R.string.text_slave_type_waterleak_sensor
        SHAKE_SENSOR -> R.string.text_slave_type_shake_sensor
        THI_SENSOR -> R.string.text_slave_type_thi_sensor
        FEEDBACK_SWITCH_WITH_SCENARIO_1, FBE_LIVE_1 -> R.string.text_slave_type_fb_scene_switch_1
        FEEDBACK_SWITCH_WITH_SCENARIO_2, FBE_LIVE_2 -> R.string.text_slave_type_fb_scene_switch_2
        FEEDBACK_SWITCH_WITH_SCENARIO_3, FBE_LIVE_3 -> R.string.text_slave_type_fb_scene_switch_3
        FEEDBACK_SWITCH_4_SCENARIO_2 -> R.string.text_slave_type_fb_scene_switch_4
        DIMMER_SWITCH -> R.string.text_light_switch
        MANIPULATOR -> R.string.text_manipulator
        CARD_MODULE -> R.string.text_slave_type_card_module
        CONNECT_MODULE -> R.string.text_slave_type_connect_module
        RELAYSWITCH -> R.string.text_slave_type_relay_switch
        BLE_DIMMER -> R.string.text_ble_dimmer
        else -> R.string.text_unknow_dev
    }

    @JvmStatic
    fun onlineIconRes(type: SlaveType?): Int = when (type) {
        SlaveType.RELAY, SlaveType.RELAY_BETTER -> R.drawable.dev_slave_relay_online
        FB1_1, FB1_NEUTRAL_1, FEEDBACK_OUTLET -> R.drawable.dev_slave_fb1_online
        FB1_2, FB1_NEUTRAL_2 -> R.drawable.dev_slave_fb2_online
        FB1_3, FB1_NEUTRAL_3 -> R.drawable.dev_slave_fb3_online
        CURTAIN -> R.drawable.dev_slave_curtain_online
        MACRO_KEY_1 -> R.drawable.dev_slave_macro_panel_1_online
        MACRO_KEY_4 -> R.drawable.dev_slave_macro_panel_4_online
        IO_MODULAR, IO_MODULAR_NEUTRAL -> R.drawable.dev_slave_io_module_online
        SECURITY_RC -> R.drawable.dev_slave_security_rc_online
        AIR_CON_PANEL, AIR_CON_PANEL_2 -> R.drawable.dev_slave_ac_panel_online
        SIREN -> R.drawable.dev_slave_siren_online
        DOOR_SENSOR -> R.drawable.dev_slave_door_sensor_online
        MOTION_SENSOR -> R.drawable.dev_slave_motion_sensor_online
        DOOR_LOCK, DOOR_LOCK_V2 -> R.drawable.dev_slave_doorlock_online
        DIMMER_SWITCH -> R.drawable.dev_slave_dimmer_switch_online
        SMOKE_SENSOR -> R.drawable.dev_slave_smoke_sensor_online
        WATER_LEAK_SENSOR -> R.drawable.dev_slave_water_leak_sensor_online
        SHAKE_SENSOR -> R.drawable.dev_slave_shake_sensor_online
        THI_SENSOR -> R.drawable.dev_slave_thi_sensor_online
        FEEDBACK_SWITCH_WITH_SCENARIO_1, FBE_LIVE_1 -> R.drawable.dev_slave_fb_switch_with_scenario1_online
        FEEDBACK_SWITCH_WITH_SCENARIO_2, FBE_LIVE_2 -> R.drawable.dev_slave_fb_switch_with_scenario2_online
        // FEEDBACK_SWITCH_4_SCENARIO_2 has its own name in nameRes but reuses the three-gang
        // scenario icon here.
        FEEDBACK_SWITCH_WITH_SCENARIO_3, FBE_LIVE_3, FEEDBACK_SWITCH_4_SCENARIO_2 -> R.drawable.dev_slave_fb_switch_with_scenario3_online

        MANIPULATOR -> R.drawable.dev_slave_manipulator_online
        CARD_MODULE -> R.drawable.dev_slave_card_module_online
        CONNECT_MODULE -> R.drawable.dev_slave_connect_module_online
        RELAYSWITCH -> R.drawable.dev_slave_relay_switch_online
        BLE_DIMMER -> R.drawable.dev_gl_dimmer_system_online
        else -> R.drawable.dev_unknown_device_online
    }

    @JvmStatic
    fun buildStatusText(context: Context, interval: Int, isOn: Boolean, person: Boolean): String =
        buildString {
            if (isOn) {
                if (person) append(context.getString(R.string.text_slave_status_has_person))
                else append(context.getString(R.string.text_ON))
            } else {
                if (person) append(context.getString(R.string.text_slave_status_no_person))
                else append(context.getString(R.string.text_OFF))
            }
            // Zero seconds gives "just now" instead of a breakdown that would read only as zero
            // seconds.
            if (interval == 0) {
                append("(").append(context.getString(R.string.text_just_now)).append(")")
            } else {
                // Split the elapsed seconds into days, hours, minutes and seconds
                val day = interval / 3600 / 24
                // Each unit is the remainder after the larger units are removed. For interval
                // 90061: day = 90061/3600/24 = 1, hour = (90061-86400)/3600 = 1, min =
                // (3661-3600)/60 = 1, and sec = 1.
                val hour = (interval - day * 3600 * 24) / 3600
                val min = (interval - day * 3600 * 24 - hour * 3600) / 60
                val sec = interval - day * 3600 * 24 - hour * 3600 - min * 60
                append("(")
                // Days, hours and minutes are left out when they are zero, but seconds are always
                // written. For example, 3600 gives "(1" + hour text + "0" + second text + ")".
                if (day != 0) append(day).append(context.getString(R.string.text_day))
                if (hour != 0) append(hour).append(context.getString(R.string.text_hour))
                if (min != 0) append(min).append(context.getString(R.string.text_minute))
                append(sec).append(context.getString(R.string.text_second))
                append(")")
            }
        }

    @JvmStatic
    fun roomIconRes(type: SlaveType?): Int = when (type) {
        SlaveType.RELAY, SlaveType.RELAY_BETTER -> R.drawable.room_extension
        CURTAIN -> R.drawable.room_curtain
        MACRO_KEY_1, MACRO_KEY_4 -> R.drawable.room_macropane
        SECURITY_RC -> R.drawable.room_smartcontroller
        // Both air-conditioning panels use a drawable from the add-device guide set, not one of
        // the room_ icons.
        AIR_CON_PANEL, AIR_CON_PANEL_2 -> R.drawable.add_feekback_acpanel_guide
        SIREN -> R.drawable.room_soundlightsiren
        DOOR_SENSOR -> R.drawable.room_doorsensor
        MOTION_SENSOR -> R.drawable.room_motionsensor
        DOOR_LOCK, DOOR_LOCK_V2 -> R.drawable.room_doorlock
        DIMMER_SWITCH -> R.drawable.scene_dimmer_system
        SMOKE_SENSOR -> R.drawable.icon_smoke_sensor
        WATER_LEAK_SENSOR -> R.drawable.icon_waterleak_sensor
        SHAKE_SENSOR -> R.drawable.icon_shake_sensor
        THI_SENSOR -> R.drawable.icon_thi_sensor
        // All seven feedback scene switch variants share one large switch icon, whatever their
        // gang count.
        FEEDBACK_SWITCH_WITH_SCENARIO_1, FBE_LIVE_1,
        FEEDBACK_SWITCH_WITH_SCENARIO_2, FBE_LIVE_2,
        FEEDBACK_SWITCH_WITH_SCENARIO_3, FBE_LIVE_3,
        FEEDBACK_SWITCH_4_SCENARIO_2 -> R.drawable.scene_large_broad_switch
        MANIPULATOR -> R.drawable.icon_manipulator
        CARD_MODULE -> R.drawable.icon_card_module
        CONNECT_MODULE -> R.drawable.icon_connect_module
        RELAYSWITCH -> R.drawable.icon_relay_switch
        BLE_DIMMER -> R.drawable.icon_ble_dimmer
        else -> R.drawable.room_fb2
    }
}
