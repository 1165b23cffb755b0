/*
 * Change handler that ignores the new value, so the preview switch never toggles.
 */
package ui.widgets

internal val SwitchPreviewCallback: (Boolean) -> Unit = {}
