/*
 * Holds one entry of the paged template list, including its model string.
 */
package com.sylarex.smartPartner.hotel.configurable.bean

import java.io.Serializable

class PhoneTemplate : Serializable{
    var id: String = ""

    var model_id: String = ""

    var name: String = ""

    var note: String = ""

    var model_str: String = ""
}
