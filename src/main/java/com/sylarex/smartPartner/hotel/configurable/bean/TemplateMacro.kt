/*
 * Describes one macro in a template, with its conditions split into triggers and additionals and
 * the actions it runs, all as mutable serializable fields.
 */
package com.sylarex.smartPartner.hotel.configurable.bean

import java.io.Serializable

class TemplateMacro : Serializable{

    var macro_id: Int = 0

    var order: Int = 0

    var name: String = ""

    var icon: Int = 0

    var push_on: Boolean = false

    var auto_on: Boolean = false

    var members: String = ""

    var triggers: List<ConditionCatecory> = emptyList()

    var additionals: List<ConditionCatecory> = emptyList()

    var actions: List<ActionCatecory> = emptyList()

    var security_mode: String = ""
}
