/*
 * Groups a template's devices and macros in one serializable object, and both lists default to
 * empty.
 */
package com.sylarex.smartPartner.hotel.configurable.bean

import java.io.Serializable

class TemplateData : Serializable{

    var device_list: List<TemplateDevice> = emptyList()

    var macro_list: List<TemplateMacro> = emptyList()
}
