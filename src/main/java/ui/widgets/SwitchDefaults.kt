/*
 * Theme wrapper that chooses between a dark and a light Material colour set. Content inherits the
 * chosen set through MaterialTheme. Both sets share one accent colour in all four primary and
 * secondary slots.
 */
package ui.widgets

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Using the same accent in both sets means that only the remaining default colours differ between
 * checked and unchecked.
 */
private val containerColor = Color(0xFFFFCC01)
private val checkedColors = darkColors(
    primary = containerColor,
    primaryVariant = containerColor,
    secondary = containerColor,
    secondaryVariant = containerColor,
)

private val uncheckedColors = lightColors(
    primary = containerColor,
    primaryVariant = containerColor,
    secondary = containerColor,
    secondaryVariant = containerColor,
)

// Applies the dark colour set when [checked] is true, the light one otherwise.
@Composable
fun Switch(
    checked: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // When checked is omitted, the theme follows the system dark-theme setting.
    MaterialTheme(
        colors = if (checked) checkedColors else uncheckedColors,
        content = content
    )
}
