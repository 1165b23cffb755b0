package ui.owner

/**
 * Layer created by [Owner.createLayer].
 */
interface OwnerLayer {
    /**
     * Updates the properties used to draw this layer.
     */
    fun updateLayerProperties(
        scaleX: Float,
        scaleY: Float,
        alpha: Float,
        translationX: Float,
        translationY: Float,
        shadowElevation: Float,
        rotationZ: Float,
        rotationX: Float,
        rotationY: Float,
        cameraDistance: Float,
        transformOrigin: Long,
        shape: androidx.compose.ui.graphics.Shape,
        clip: Boolean,
        layoutDirection: androidx.compose.ui.unit.LayoutDirection,
        density: androidx.compose.ui.unit.Density
    )

    /**
     * @return true if the provided position lies within this layer.
     */
    fun isInLayer(position: Long): Boolean

    /**
     * Move this layer to [position].
     */
    fun move(position: Long)

    /**
     * Resize this layer to [size].
     */
    fun resize(size: Long)

    /**
     * Maps [bounds] through this layer's transform, or its inverse when [inverse] is true.
     */
    fun mapBounds(bounds: androidx.compose.ui.geometry.MutableRect, inverse: Boolean)

    /**
     * Draw the content of this layer into the provided parent [canvas].
     */
    fun drawCanvas(canvas: androidx.compose.ui.graphics.Canvas)

    /**
     * Invalidate the contents of this layer.
     */
    fun invalidate()

    /**
     * Update the content of this layer.
     */
    fun updateDisplayList()

    /**
     * Destroy this layer.
     */
    fun destroy()

    /**
     * Maps [point] through this layer's transform, or its inverse when [inverse] is true.
     */
    fun mapOffset(point: Long, inverse: Boolean): Long
}
