/*
 * Groups the two preview action slots for the actions parameter of Title. The unchecked slot draws
 * nothing.
 */
package ui.widgets

import androidx.compose.runtime.Composable

object SwitchPreviews {

    val checkedSwitchPreview: @Composable () -> Unit = SwitchPreviewChecked

    val uncheckedSwitchPreview: @Composable () -> Unit = SwitchPreviewUnchecked
}
