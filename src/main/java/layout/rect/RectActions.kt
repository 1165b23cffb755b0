/*
 * Stores optional callbacks for the rectangle's left, top, right and bottom edges; the constructor
 * keeps only the callbacks, not the rect.
 */
package layout.rect

import geometry.Rect2

/**
 * 矩形框边变化的响应
 */
class RectActions(
    rect: Rect2 = Rect2.create(),
    leftAction: (() -> Unit)? = null,
    topAction: (() -> Unit)? = null,
    rightAction: (() -> Unit)? = null,
    bottomAction: (() -> Unit)? = null
) {
    private var leftAction: (() -> Unit)? = leftAction
    private var topAction: (() -> Unit)? = topAction
    private var rightAction: (() -> Unit)? = rightAction
    private var bottomAction: (() -> Unit)? = bottomAction
}
