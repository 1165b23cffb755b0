package ui.owner

import androidx.compose.ui.platform.AccessibilityManager
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.TextToolbar
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.platform.WindowInfo

/**
 * Owner of the [LayoutNode] tree: creates layers and receives layout requests.
 */
interface Owner {
    /**
     * An accessibility manager that can be used to participate in an accessibility service.
     */
    val accessibilityManager: AccessibilityManager

    /**
     * An autofill tree.
     */
    val autofillTree: n0.i_2

    /**
     * An autofill plugin that can be used to autofill components on the screen.
     */
    val autofill: n0.d_2?

    /**
     * The current density of the screen.
     */
    val density: u1.d_2

    /**
     * Uses the same direction type that OwnerLayer.updateLayerProperties takes, so an owner's
     * value can be handed straight to its layers.
     */
    val layoutDirection: u1.n_2

    /**
     * Provide haptic feedback to the user.
     */
    val hapticFeedBack: w0.a_2

    /**
     * The object to manage input focus.
     */
    val focusManager: p0.c_2

    /**
     * The ViewConfiguration of the Owner
     */
    val viewConfiguration: ViewConfiguration

    /**
     * Provides information related to the window that this owner is connected to.
     */
    val windowInfo: WindowInfo

    /**
     * Used to load fonts.
     */
    val fontLoader: m1.d_2.a_2

    /**
     * Provide text toolbar to the user.
     */
    val textToolbar: TextToolbar

    val clipboardManager: ClipboardManager

    /**
     * Provide access to the text input functionality.
     */
    val textInputService: n1.u_2

    val measureIteration: Long

    val snapshotObserver: OwnerSnapshotObserver

    /**
     * Whether layout bounds are drawn.
     */
    var showLayoutBounds: Boolean

    /**
     * Creates an [OwnerLayer] whose content is drawn by [drawBlock]. The
     * [invalidateParentLayer] lambda is invoked when the layer is invalidated.
     */
    fun createLayer(
        drawBlock: (r0.t_2) -> Unit,
        invalidateParentLayer: () -> Unit
    ): OwnerLayer

    /**
     * A measure request and a relayout request are separate calls, each naming one node.
     */
    fun onRequestMeasure(layoutNode: LayoutNode)

    fun onRequestRelayout(layoutNode: LayoutNode)

    fun onLayoutChange(layoutNode: LayoutNode)

    // Read-only flag; nothing in this type ever sets it.
    companion object LayoutBoundsFlag {
        // Owner.showLayoutBounds reads this companion value, not the instance property of the same
        // name on any owner.
        var showLayoutBounds: Boolean = false
            private set
    }

    /**
     * Converts [positionInWindow] to a position local to this owner.
     */
    fun calculateLocalPosition(positionInWindow: Long): Long

    /**
     * Requests focus for this owner.
     */
    fun requestFocus(): Boolean

    fun measureAndLayout()

    fun registerOnLayoutChange(layoutNode: LayoutNode)

    fun sendApplyNotifications()

    /**
     * Takes the detached node so the owner can drop whatever it holds for that node.
     */
    fun onNodeDetached(layoutNode: LayoutNode)
}
