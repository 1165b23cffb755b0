/*
 * Holds a reply's message with a plain string content, unlike the paged list reply.
 */
package com.sylarex.smartPartner.hotel.configurable.bean

import java.io.Serializable

class SaveTemplateResult : Serializable{
    var msg: String = ""

    var content: String = ""
}
