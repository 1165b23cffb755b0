/*
 * Maps a Sylarex device type to its online icon and to its type-name string; each mapping is a
 * single when with no state. Host types choose between a normal icon and a control-center icon,
 * and every other type has one icon. A null type matches no branch and takes else. @JvmStatic lets
 * Java call these as DeviceIconHelper.getDeviceIcon(...), and @JvmOverloads adds a one-argument
 * form that passes false.
 */
package app.devicestate

import com.gl.SylarexType
import com.gl.SylarexType.*
import com.jiale.home.R

/**
 * Icon and type name of each Sylarex device type (hosts, Wi-Fi devices), as [SlaveResources]
 * gives them for slaves.
 */
class DeviceIconHelper {
    /**
     * Holds only the stateless lookups; the class itself has no fields.
     */
    companion object {
        /**
         * Online icon of a Sylarex device type; a host that is the home's control center shows the
         * center variant. Null and unlisted types get the unknown-device icon.
         */
        @JvmStatic
        @JvmOverloads
        fun getDeviceIcon(type: SylarexType?, isCtrlCenter: Boolean = false): Int = when (type) {
            // Full-size hosts and the Zigbee host share one icon pair. For example, THINKER_PRO
            // with isCtrlCenter true gets the center variant.
            THINKER, THINKER_PRO, THINKER_485, THINKER_BLE, ZIGBEE_HOST ->
                if (isCtrlCenter) R.drawable.dev_gl_thinker_center_online else R.drawable.dev_gl_thinker_online
            // Mini hosts have their own pair. isCtrlCenter matters only for these two host groups.
            THINKER_MINI, THINKER_MINI_86, THINKER_BLE_MINI ->
                if (isCtrlCenter) R.drawable.dev_gl_thinker_mini_center_online else R.drawable.dev_gl_thinker_mini_online
            // The location host and its accessory share one icon but have separate names below.
            LOCATION_HOST, ACCESSORY -> R.drawable.dev_gl_location_host_online
            PLUG, PLUG_POWER, PLUG_FOUR -> R.drawable.dev_gl_plug_online
            PM25 -> R.drawable.dev_gl_pm25_online
            // The gas sensor reuses the RF 315 MHz gas icon.
            COGAS -> R.drawable.dev_rf315m_gas_online
            GAS_GUARD -> R.drawable.dev_gl_gas_guard_online
            SMART_PI, OPEN_SDK_SMART_PI -> R.drawable.dev_gl_smart_pi_online
            // The Wi-Fi curtain, and further down the PIR, lock and smoke detector, reuse the
            // slave device icons.
            WIFI_CURTAIN -> R.drawable.dev_slave_curtain_online
            AC_MANAGE -> R.drawable.dev_air_con_ac_online
            RGBW_BULB -> R.drawable.dev_gl_rgbw_bulb_online
            RGBW_LIGHT_STRIP -> R.drawable.dev_gl_light_strip_online
            FEEDBACK_SWITCH_1 -> R.drawable.dev_gl_wifi_fb1_switch_online
            FEEDBACK_SWITCH_2 -> R.drawable.dev_gl_wifi_fb2_switch_online
            FEEDBACK_SWITCH_3 -> R.drawable.dev_gl_wifi_fb3_switch_online
            FEEDBACK_SWITCH_4 -> R.drawable.dev_gl_wifi_fb4_switch_online
            UV_DISINFECTION, OPEN_SDK_UV_DISINFECTION -> R.drawable.dev_gl_uv_disinfection_online
            WIFI_PIR -> R.drawable.dev_slave_motion_sensor_online
            DIMMING_PANEL -> R.drawable.dev_gl_dimmer_system_online
            WIFI_LOCK -> R.drawable.dev_slave_doorlock_online
            WIFI_SMOKE -> R.drawable.dev_slave_smoke_sensor_online
            FACE_RECOGNITION -> R.drawable.dev_gl_face_recognition_online
            VOICE_PANEL -> R.drawable.dev_gl_voice_panel_online
            else -> R.drawable.dev_unknown_device_online
        }

        /** Type-name string of a Sylarex device type; null and unlisted types read as unknown. */
        @JvmStatic
        fun getNameRes(type: SylarexType?): Int = when (type) {
            // Unlike the icons, each host type has its own name, and the names ignore the
            // control-center role.
            THINKER -> R.string.thinker
            THINKER_MINI -> R.string.thinker_mini
            THINKER_PRO -> R.string.thinker_pro
            THINKER_485 -> R.string.thinker_485
            THINKER_MINI_86 -> R.string.thinker_mini86
            THINKER_BLE -> R.string.text_thinker_ble
            THINKER_BLE_MINI -> R.string.text_thinker_ble_mini
            ZIGBEE_HOST -> R.string.text_zigbee_host
            LOCATION_HOST -> R.string.text_location_host
            // ACCESSORY reads as the location base.
            ACCESSORY -> R.string.text_location_base
            PLUG -> R.string.text_wifi_socket
            PLUG_POWER -> R.string.text_plug_power
            PLUG_FOUR -> R.string.text_plug_four
            PM25 -> R.string.text_pm25_sensor
            COGAS -> R.string.text_gas_sensor
            GAS_GUARD -> R.string.text_gas_guard
            // The Open SDK variants share the names of their regular types.
            SMART_PI, OPEN_SDK_SMART_PI -> R.string.text_smart_pi
            WIFI_CURTAIN -> R.string.text_wifi_curtain
            AC_MANAGE -> R.string.text_ac_manage
            RGBW_BULB -> R.string.text_color_bulb
            RGBW_LIGHT_STRIP -> R.string.text_light_strip
            FEEDBACK_SWITCH_1 -> R.string.text_fb_1
            FEEDBACK_SWITCH_2 -> R.string.text_fb_2
            FEEDBACK_SWITCH_3 -> R.string.text_fb_3
            FEEDBACK_SWITCH_4 -> R.string.text_fb_4
            UV_DISINFECTION, OPEN_SDK_UV_DISINFECTION -> R.string.text_uv_disinfection
            WIFI_PIR -> R.string.text_wifi_pir
            DIMMING_PANEL -> R.string.text_dimmer_system
            WIFI_LOCK -> R.string.wifi_lock_door_lock
            WIFI_SMOKE -> R.string.text_slave_type_smoke_sensor
            FACE_RECOGNITION -> R.string.text_face_recognition
            VOICE_PANEL -> R.string.text_voice_panel
            else -> R.string.text_unknow_dev
        }
    }
}
