/*
 * Fills Android accessibility collection data from Compose semantics. An explicit CollectionInfo
 * or CollectionItemInfo is copied across as it is. Otherwise, for a node with a Role, its children
 * that carry a Selected property are treated as a one-dimensional collection. isClustered decides
 * whether those items form one row or one column. setCollectionItemInfo repeats the same sibling
 * scan, so each item's position agrees with its parent's layout.
 */
package accessibility

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.CollectionInfo as SemanticsCollectionInfo
import androidx.compose.ui.semantics.CollectionItemInfo as SemanticsCollectionItemInfo
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import kotlin.math.abs

// True when the nodes are spread more horizontally than vertically.
private fun isClustered(list: List<SemanticsNode>): Boolean {
    // With zero or one node there is no spread to measure, so the group is treated as a single
    // row.
    if (list.size < 2) {
        return true
    }
    // Only consecutive pairs are compared, so the deltas follow the given list order, not sorted
    // positions.
    val deltas = ArrayList<Offset>()
    if (list.size != 0 && list.size != 1) {
        var previous = list[0]
        for (node in list.subList(1, list.size)) {
            deltas.add(
                Offset(
                    abs(previous.boundsInWindow.center.x - node.boundsInWindow.center.x),
                    abs(previous.boundsInWindow.center.y - node.boundsInWindow.center.y)
                )
            )
            previous = node
        }
    }
    // Sums the per-step distances. For example, centres (0,0), (50,5), (100,0) give (100,10), so
    // the result is true and the items form one row. A tie returns false, which makes a column.
    val total = if (deltas.size == 1) deltas.first() else when {
            deltas.isEmpty() -> throw UnsupportedOperationException("Empty collection can't be reduced.")
            else -> {
                var sum = deltas.first()
                for (offset in deltas.subList(1, deltas.size))
                    sum += offset
                sum
            }
        }
    return total.x > total.y
}

/**
 * Negative row or column counts on a parent make setCollectionItemInfo skip deriving item
 * positions.
 */
private fun hasInvalidIndex(
    collectionInfo: SemanticsCollectionInfo
) = collectionInfo.rowCount < 0 || collectionInfo.columnCount < 0

internal fun setCollectionInfo(
    node: SemanticsNode,
    info: AccessibilityNodeInfoCompat
) {
    val collectionInfo = node.config.getOrNull(SemanticsProperties.CollectionInfo)
    if (collectionInfo != null) {
        info.setCollectionInfo(collectionInfoFrom(collectionInfo))
        return
    }

    val selectableChildren = ArrayList<SemanticsNode>()
    // Only nodes with a Role get a derived collection. For example, three Selected children spread
    // horizontally give rowCount 1 and columnCount 3.
    if (node.config.getOrNull(SemanticsProperties.Role) != null) {
        for (item in node.children) {
            if (item.config.contains(SemanticsProperties.Selected)) {
                selectableChildren.add(item)
            }
        }
    }

    if (selectableChildren.isNotEmpty()) {
        val isClustered = isClustered(selectableChildren)

        val rowCount = if (isClustered) 1 else selectableChildren.size
        val columnCount = if (isClustered) selectableChildren.size else 1

        // Derived collections are flat and report no selection mode, even though their items carry
        // a selected flag.
        info.setCollectionInfo(AccessibilityNodeInfoCompat.CollectionInfoCompat.obtain(rowCount, columnCount, false, AccessibilityNodeInfoCompat.CollectionInfoCompat.SELECTION_MODE_NONE))
    }
}

internal fun setCollectionItemInfo(
    node: SemanticsNode,
    info: AccessibilityNodeInfoCompat
) {
    val collectionItemInfo = node.config.getOrNull(SemanticsProperties.CollectionItemInfo)
    // Explicit item info is set first, but a derived one set later in this method replaces it when
    // the parent checks below pass.
    collectionItemInfo?.let {
        info.setCollectionItemInfo(collectionItemInfoFrom(collectionItemInfo, node))
    }
    val parent = node.parent ?: return
    if (parent.config.getOrNull(SemanticsProperties.Role) == null) {
        return
    }
    val parentCollectionInfo = parent.config.getOrNull(SemanticsProperties.CollectionInfo)
    if (parentCollectionInfo != null && hasInvalidIndex(parentCollectionInfo)) {
        return
    }
    // Only selectable children get a position, so siblings without Selected never shift the
    // indexes of the others.
    if (!node.config.contains(SemanticsProperties.Selected)) {
        return
    }
    val selectableSiblings = ArrayList<SemanticsNode>()
    for (item in parent.children) {
        if (item.config.contains(SemanticsProperties.Selected)) {
            selectableSiblings.add(item)
        }
    }
    if (selectableSiblings.isNotEmpty()) {
        val isClustered = isClustered(selectableSiblings)
        // The index counts only Selected siblings, in child order. For example, in a column the
        // third selectable sibling gets row 2, column 0.
        for ((index, sibling) in selectableSiblings.withIndex()) {
            if (sibling.id == node.id) {
                val selected = sibling.config.getOrElse(
                    SemanticsProperties.Selected,
                    SelectedDefault
                )
                val itemInfo = AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(
                    if (isClustered) 0 else index,
                    1,
                    if (isClustered) index else 0,
                    1,
                    false,
                    selected
                )
                if (itemInfo != null) {
                    info.setCollectionItemInfo(itemInfo)
                }
            }
        }
    }
}

private fun collectionInfoFrom(collectionInfo: SemanticsCollectionInfo): AccessibilityNodeInfoCompat.CollectionInfoCompat =
    AccessibilityNodeInfoCompat.CollectionInfoCompat.obtain(collectionInfo.rowCount, collectionInfo.columnCount, false, AccessibilityNodeInfoCompat.CollectionInfoCompat.SELECTION_MODE_NONE)

private fun collectionItemInfoFrom(
    itemInfo: SemanticsCollectionItemInfo,
    node: SemanticsNode
): AccessibilityNodeInfoCompat.CollectionItemInfoCompat {
    // A node without a Selected property is reported as not selected through SelectableDefault.
    val selected = node.config.getOrElse(
        SemanticsProperties.Selected,
        SelectableDefault
    )
    return AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(itemInfo.rowIndex, itemInfo.rowSpan, itemInfo.columnIndex, itemInfo.columnSpan, false, selected)
}
