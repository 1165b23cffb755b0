/*
 * Empty action slot that draws nothing, used as the default actions of Title.
 */
package ui.widgets

import androidx.compose.runtime.Composable

internal val SwitchPreviewUnchecked: @Composable () -> Unit = {}
