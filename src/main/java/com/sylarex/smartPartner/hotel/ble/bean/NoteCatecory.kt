/*
 * Wraps one note string; BleSlaveDevice keeps its notes as a list of these.
 */
package com.sylarex.smartPartner.hotel.ble.bean

import java.io.Serializable

class NoteCatecory : Serializable{

    var note: String = ""
}
