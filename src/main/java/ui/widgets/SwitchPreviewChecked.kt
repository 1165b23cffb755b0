/*
 * Preview action slot holding a Material switch fixed in the on position. The explicit import
 * selects the material Switch, not the same-package theme wrapper.
 */
package ui.widgets

import androidx.compose.material.Switch
import androidx.compose.runtime.Composable

internal val SwitchPreviewChecked: @Composable () -> Unit = {
    Switch(
        checked = true,
        onCheckedChange = SwitchPreviewCallback
    )
}
