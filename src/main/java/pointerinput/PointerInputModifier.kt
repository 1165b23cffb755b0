/*
 * Marks a modifier element that exposes the PointerInputNode handling its input.
 */
package pointerinput

import androidx.compose.ui.Modifier

interface PointerInputModifier : Modifier.Element {
    val node: PointerInputNode
}
