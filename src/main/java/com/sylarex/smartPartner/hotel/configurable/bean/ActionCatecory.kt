/*
 * Describes one action that a macro performs, as mutable serializable fields with zero or empty
 * defaults, and TemplateMacro holds a list of these as its actions.
 */
package com.sylarex.smartPartner.hotel.configurable.bean

import java.io.Serializable

class ActionCatecory : Serializable{
    var type: Int = 0

    var mian_device_index: Int = 0

    var sub_id: Int = 0

    var value: String = ""

    var ctrl_macro: Int = 0

    var delay: Int = 0

    var jdPlay: String = ""

    var voice: String = ""

    var ptz_id = 0

    var ptz_name: String = ""

    var address: String = ""

    var address_count: String = ""

    var mac: String = ""

    var irData: String = ""

    // 存放联动对象子设备下所有的subId
    var subId_list: Array<String> = arrayOf()

    /**
     * Declared nullable, unlike the other strings, so readers must handle null here.
     */
    var md5: String? = ""
}
