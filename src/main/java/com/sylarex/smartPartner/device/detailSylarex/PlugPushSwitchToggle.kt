/*
 * Plug notification switch callback for the adapter: each toggle sends plugPushSwitch with 1 as
 * the third argument and byte 1 or 0 for checked.
 */
package com.sylarex.smartPartner.device.detailSylarex

import com.sylarex.old.data.Global

object PlugPushSwitchToggle : (Boolean) -> Unit {

    override fun invoke(checked: Boolean) {
        setPlugPushSwitch(checked)
    }

    private fun setPlugPushSwitch(checked: Boolean) {
        Global.soLib.plugHandle.plugPushSwitch(
            Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, 1,
            (if (checked) 1 else 0).toByte()
        )
    }
}
