package com.sylarex.smartPartner.global.push

/**
 * The JSON "body" of a push message; extra carries a door lock event for the device whose sn is
 * given.
 */
class PushMessageBody(val extra: Extra?) {

    class Extra(val event: String?, val info: Info)

    class Info(val homeId: String?, val sn: String?, val type: Int, val value: String, val time: Long)
}
