package com.sylarex.smartPartner.device.slave.notification

import b0.i_2

import com.sylarex.old.data.Global
import com.gl.SlaveType

internal class SlaveNotifyEditBody(
    private val activity: SlaveNotifyEditActivity
) : (i_2, Int) -> Unit {
    override fun invoke(pp: i_2, int: Int) {
        // Skip this level when recomposition is not needed and the composer allows skipping.
        if (((int and 11) xor 2) == 0 && pp.s()) {
            pp.z()
        } else {
            // State text and the duration flag are taken from the activity's current values every
            // time this runs, so each renderContent call picks up edits.
            this.activity.EditContent(
                activity.editInfo,
                SlaveNotifyListActivity.getStateText(activity, activity.editInfo.value),
                Global.deviceInfo.slaveType != SlaveType.SHAKE_SENSOR,
                pp,
                4104
            )
        }
    }
}
