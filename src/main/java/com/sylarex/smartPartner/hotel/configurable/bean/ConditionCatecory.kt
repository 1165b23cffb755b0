/*
 * Describes one macro condition as mutable serializable fields; TemplateMacro uses lists of this
 * type for both its triggers and its additionals.
 */
package com.sylarex.smartPartner.hotel.configurable.bean

import java.io.Serializable

class ConditionCatecory : Serializable{
    var type: Int = 0

    var mian_device_index: Int = 0

    var sub_id: Int = 0

    var value: String = ""

    var time: Int = 0

    var begin: Int = 0

    var end: Int = 0

    var week: Int = 0

    var duration: Int = 0

    var unlock_PWD_ID: Int = 0

    var security_type: Int = 0

    var security_mode: String? = ""

    var md5: String? = ""
}
