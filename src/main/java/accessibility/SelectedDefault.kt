/*
 * Fallback selected state for derived sibling items, which is always false.
 */
package accessibility

internal val SelectedDefault: () -> Boolean = { false }
