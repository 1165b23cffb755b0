package com.sylarex.smartPartner.hotel.configurable.bean

import java.io.Serializable

class GetPhoneTemplateResult : Serializable{
    var msg: String = ""

    var content: Content? = null

    /**
     * As an inner class, each Content keeps a reference to its GetPhoneTemplateResult, so
     * serializing Content also writes the enclosing result.
     */
    inner class Content : Serializable {
        /**
         * Paging values are strings; parse them before doing arithmetic.
         */
        var page: String = ""

        var pageSize: String = ""

        var totalRow: String = ""

        var list: MutableList<PhoneTemplate> = ArrayList()
    }
}
