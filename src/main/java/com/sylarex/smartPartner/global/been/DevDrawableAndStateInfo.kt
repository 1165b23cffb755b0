/*
 * Holds a device's icon, icon color, state and state text, defaulting to gray and offline.
 */
package com.sylarex.smartPartner.global.been

import android.graphics.Color

class DevDrawableAndStateInfo {
    var devIcon: Int = 0
    var devIconColor: Int = Color.GRAY
    var state: State = State.OFFLINE
    var devStateDesc: String = ""

    enum class State { WHITE_ON, ONLINE, OFFLINE }
}
