// Stand-in for material-icons-extended's RadioButtonChecked and RadioButtonUnchecked icons
// (androidx.compose.material.icons.filled), which Maven Central does not serve at Compose 1.0.0:
// plain placeholders, a ring, with a dot when checked.
package androidx.compose.material.icons.filled

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.materialIcon
import androidx.compose.material.icons.materialPath
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder

private fun PathBuilder.circle(cx: Float, cy: Float, r: Float) {
    moveTo(cx - r, cy)
    arcToRelative(r, r, 0f, true, true, 2 * r, 0f)
    arcToRelative(r, r, 0f, true, true, -2 * r, 0f)
    close()
}

private val unchecked: ImageVector by lazy {
    materialIcon(name = "Filled.RadioButtonUnchecked") {
        materialPath(pathFillType = PathFillType.EvenOdd) {
            circle(12f, 12f, 10f)
            circle(12f, 12f, 8f)
        }
    }
}

private val checked: ImageVector by lazy {
    materialIcon(name = "Filled.RadioButtonChecked") {
        materialPath(pathFillType = PathFillType.EvenOdd) {
            circle(12f, 12f, 10f)
            circle(12f, 12f, 8f)
            circle(12f, 12f, 5f)
        }
    }
}

val Icons.Filled.RadioButtonUnchecked: ImageVector
    get() = unchecked

val Icons.Filled.RadioButtonChecked: ImageVector
    get() = checked
