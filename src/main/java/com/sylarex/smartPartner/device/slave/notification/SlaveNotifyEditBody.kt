/*
 * Composes the edit body. When the change flags and composer allow skipping, it jumps to the group
 * end. Otherwise it calls the activity's EditContent with the current rule, its state text, and a
 * duration flag that is false only for SHAKE_SENSOR.
 */
package com.sylarex.smartPartner.device.slave.notification

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda

import com.sylarex.old.data.Global
import com.gl.SlaveType

internal class SlaveNotifyEditBody(
    private val activity: SlaveNotifyEditActivity
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if (((changed and 11) xor 2) == 0 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val content: @Composable () -> Unit = {
                this.activity.EditContent(
                    activity.editInfo,
                    SlaveNotifyListActivity.getStateText(activity, activity.editInfo.value),
                    Global.deviceInfo.slaveType != SlaveType.SHAKE_SENSOR
                )
            }
            composableLambda(composer, -819890919, true, content).invoke(composer, changed)
        }
    }
}
