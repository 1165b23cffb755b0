/*
 * Draws a clickable row: a fixed 40 dp icon slot, then a title with an optional subtitle on the
 * left, and caller-supplied actions on the right. icon and title are typed Any and are dispatched
 * on their runtime type, so an unsupported type draws nothing instead of failing. The whole padded
 * row is the click target.
 */
package ui.widgets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * With the defaults, actions draws nothing, because uncheckedSwitchPreview is an empty lambda.
 * onClick does nothing, but the row still gets clickable semantics.
 */
@Composable
fun Title(
    icon: Any? = null,
    title: Any,
    subtitle: String? = null,
    actions: @Composable () -> Unit = SwitchPreviews.uncheckedSwitchPreview,
    onClick: () -> Unit = NoopAction,

    ) {
    // Padding is applied after clickable, so the padded margin is part of the touch area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Optional icon; accepts an ImageVector, an ImageBitmap or a Painter.
        Box(
            modifier = Modifier
                .size(40.dp)
        ) {
            // The Box keeps its 40 dp size even when there is no icon, so titles stay aligned
            // across rows.
            when (icon) {
                is ImageVector -> {
                    Icon(
                        imageVector = icon,
                        contentDescription = null,
                        modifier = Modifier.align(Alignment.Center),
                    )
                }
                is ImageBitmap -> {
                    Icon(
                        bitmap = icon,
                        contentDescription = null,
                        modifier = Modifier.align(Alignment.Center),
                    )
                }
                is Painter -> {
                    Icon(
                        painter = icon,
                        contentDescription = null,
                        modifier = Modifier.align(Alignment.Center),
                    )
                }
                else -> {}
            }
        }

        // This inner row fills the remaining width, and SpaceBetween pushes actions to the far
        // edge.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.padding(start = 16.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // An Int is looked up as a string resource id. Any type other than Int or String
                // draws no title.
                when (title) {
                    is Int -> {
                        Text(
                            text = stringResource(title),
                            style = MaterialTheme.typography.body2
                        )
                    }
                    is String -> {
                        Text(
                            text = title,
                            style = MaterialTheme.typography.body2,
                        )
                    }
                    else -> {}
                }
                // A null or empty subtitle is skipped entirely, so spacedBy adds no 4 dp gap below
                // the title.
                if (!subtitle.isNullOrEmpty()) {
                    Text(
                        text = subtitle,
                        style = MaterialTheme.typography.caption
                    )
                }
            }

            // Actions are drawn inside the clickable row, so they share its vertical centring.
            actions()
        }
    }
}
