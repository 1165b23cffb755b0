package ui.resources

import android.content.res.Resources
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext

/**
 * Reading LocalConfiguration makes callers recompose on configuration changes such as locale, so
 * their strings are looked up again.
 */
@Composable
private fun resolveResources(): Resources {
    // Reads the current configuration; the value itself is not needed here.
    LocalConfiguration.current
    return LocalContext.current.resources
}

@Composable
internal fun String(@StringRes id: Int): String {
    val resources = resolveResources()
    return resources.getString(id)
}
