/*
 * Scope for pointer-input code: gives density, view configuration and a way to run a suspending
 * event-awaiting block.
 */
package pointerinput

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.unit.Density

interface PointerInputScope : Density {
    val viewConfiguration: ViewConfiguration

    suspend fun <R> pointerInput(block: suspend AwaitPointerEventScope.() -> R): R
}
