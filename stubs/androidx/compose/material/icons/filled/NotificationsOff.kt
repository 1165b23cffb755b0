// Stand-in for the NotificationsOff icon of androidx.compose.material:material-icons-extended
// (not served by Maven Central): a bell with a slash through it, as a plain vector.
package androidx.compose.material.icons.filled

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.materialIcon
import androidx.compose.material.icons.materialPath
import androidx.compose.ui.graphics.vector.ImageVector

private var notificationsOff: ImageVector? = null

val Icons.Filled.NotificationsOff: ImageVector
    get() {
        notificationsOff?.let { return it }
        val icon = materialIcon(name = "Filled.NotificationsOff") {
            materialPath {
                // bell
                moveTo(12f, 22f)
                curveToRelative(1.1f, 0f, 2f, -0.9f, 2f, -2f)
                horizontalLineToRelative(-4f)
                curveToRelative(0f, 1.1f, 0.9f, 2f, 2f, 2f)
                close()
                moveTo(18f, 16f)
                verticalLineToRelative(-5f)
                curveToRelative(0f, -3.07f, -1.64f, -5.64f, -4.5f, -6.32f)
                lineTo(13.5f, 4f)
                horizontalLineToRelative(-3f)
                verticalLineToRelative(0.68f)
                curveTo(7.63f, 5.36f, 6f, 7.92f, 6f, 11f)
                verticalLineToRelative(5f)
                lineToRelative(-2f, 2f)
                verticalLineToRelative(1f)
                horizontalLineToRelative(16f)
                verticalLineToRelative(-1f)
                close()
                // slash
                moveTo(3.27f, 2f)
                lineTo(2f, 3.27f)
                lineTo(20.73f, 22f)
                lineTo(22f, 20.73f)
                close()
            }
        }
        notificationsOff = icon
        return icon
    }
