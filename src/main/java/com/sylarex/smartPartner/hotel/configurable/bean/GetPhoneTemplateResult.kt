/*
 * Models a paged server reply that lists phone templates, and parses it from JSON with Gson,
 * returning null instead of throwing on malformed input.
 */
package com.sylarex.smartPartner.hotel.configurable.bean

import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.io.Serializable

class GetPhoneTemplateResult : Serializable{
    var msg: String = ""

    var content: Content? = null

    inner class Content : Serializable {
        var page: String = ""

        var pageSize: String = ""

        var totalRow: String = ""

        var list: MutableList<PhoneTemplate> = ArrayList()
    }

    companion object {
        /** Parses a template server reply; a body that is not JSON gives null. */
        fun parse(json: String): GetPhoneTemplateResult? = try {
            // Gson fills the fields from matching JSON keys, and keys that are absent keep the
            // defaults declared above.
            Gson().fromJson(json, GetPhoneTemplateResult::class.java)
        } catch (e: JsonParseException) {
            // Only JsonParseException and its subclasses end up here; other exceptions still
            // propagate.
            null
        }
    }
}
