/*
 * Fallback selected state for explicit collection items, which is always false.
 */
package accessibility

internal val SelectableDefault: () -> Boolean = { false }
