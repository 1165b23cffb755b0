package com.sylarex.smartPartner.device.slave.notification

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda

import com.sylarex.old.data.Global
import com.gl.SlaveType

internal class SlaveNotifyEditBody(
    private val activity: SlaveNotifyEditActivity
) : (Composer, Int) -> Unit {
    override fun invoke(pp: Composer, int: Int) {
        // Skip this level when recomposition is not needed and the composer allows skipping.
        if (((int and 11) xor 2) == 0 && pp.skipping) {
            pp.skipToGroupEnd()
        } else {
            // State text and the duration flag are taken from the activity's current values every
            // time this runs, so each renderContent call picks up edits.
            val content: @Composable () -> Unit = {
                this.activity.EditContent(
                    activity.editInfo,
                    SlaveNotifyListActivity.getStateText(activity, activity.editInfo.value),
                    Global.deviceInfo.slaveType != SlaveType.SHAKE_SENSOR
                )
            }
            composableLambda(pp, -819890919, true, content).invoke(pp, int)
        }
    }
}
