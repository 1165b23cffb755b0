/*
 * Shared empty click handler, used as the default onClick of Title.
 */
package ui.widgets

internal val NoopAction: () -> Unit = {}
