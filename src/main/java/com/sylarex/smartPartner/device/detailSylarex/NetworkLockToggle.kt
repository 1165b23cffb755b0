/*
 * Network lock switch callback for the adapter: each toggle sends toDeviceNetworkLockReq for the
 * current home and device, with the checked value.
 */
package com.sylarex.smartPartner.device.detailSylarex

import com.sylarex.old.data.Global

object NetworkLockToggle : (Boolean) -> Unit {

    override fun invoke(checked: Boolean) {
        setNetworkLock(checked)
    }

    private fun setNetworkLock(lockOn: Boolean) {
        Global.soLib.deviceHandle.toDeviceNetworkLockReq(
            Global.homeInfo.homeId,
            Global.deviceInfo.mDeviceId,
            lockOn
        )
    }

}
