/*
 * Holds one BLE slave device record as mutable fields with empty defaults, serializable so it can
 * be passed whole.
 */
package com.sylarex.smartPartner.hotel.ble.bean

import java.io.Serializable

class BleSlaveDevice : Serializable {

    var sub_id: Int = 0
    var sub_type: Int = 0
    var main_type: String = ""
    var name: String = ""
    var mac: String = ""
    var is_new: Boolean = false
    var notes: List<NoteCatecory> = emptyList()
}
