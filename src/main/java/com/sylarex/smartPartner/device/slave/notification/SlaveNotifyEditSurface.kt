/*
 * Wraps the edit body in a Surface filled with the theme background. If the composer can skip, it
 * jumps to the group end. Otherwise it invokes a SlaveNotifyEditBody for the same activity inside
 * the Surface, using the current composer and a changed value of 0.
 */
package com.sylarex.smartPartner.device.slave.notification

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambda

internal class SlaveNotifyEditSurface(
    private val activity: SlaveNotifyEditActivity
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if (((changed and 11) xor 2) == 0 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val content: @Composable () -> Unit = {
                Surface(color = MaterialTheme.colors.background) {
                    SlaveNotifyEditBody(activity).invoke(currentComposer, 0)
                }
            }
            composableLambda(composer, -819890918, true, content).invoke(composer, changed)
        }
    }
}
