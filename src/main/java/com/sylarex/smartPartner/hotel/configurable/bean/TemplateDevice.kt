/*
 * Describes one device inside a template as mutable serializable fields with zero or empty
 * defaults.
 */
package com.sylarex.smartPartner.hotel.configurable.bean

import java.io.Serializable

class TemplateDevice : Serializable{

    var sub_id: Int = 0

    var sub_type: Int = 0

    var main_type: String = ""

    var name: String = ""

    var mac: String = ""

    var room_id: Int = 0

    var UID: Int = 0

    /**
     * These are plain strings here, while BleSlaveDevice keeps its notes as NoteCatecory objects.
     */
    var notes: Array<String> = arrayOf()

    var ctrl_id: Int = 0

    var isSync: Boolean = false

    var ac_sub_id: Int = 0

    var file_id: Int = 0

    var carrier = 0

    var main_device_index: Int = 0

    var md5: String = ""

    var ac_md5: String = ""
}
