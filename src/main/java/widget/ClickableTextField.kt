/*
 * A read-only outlined field whose value is owned entirely by the caller and which reacts to taps
 * only through onClick.
 */
package widget

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * A read-only field showing a labelled value; tapping it runs onClick, where the screen opens the
 * picker that changes the value.
 */
@Composable
fun ClickableTextField(
    icon: ImageVector?,
    @StringRes label: Int,
    value: String,
    trailing: (@Composable () -> Unit)?,
    onClick: () -> Unit,
) {
    // With enabled set to false the field takes no focus and opens no keyboard, so the clickable
    // modifier gets the tap. The empty onValueChange means nothing typed could change the value. A
    // null icon gives no leading slot, so no space is kept for it.
    OutlinedTextField(
        value = value,
        onValueChange = {},
        readOnly = true,
        enabled = false,
        label = { Text(stringResource(label)) },
        leadingIcon = icon?.let { { Icon(it, contentDescription = null) } },
        trailingIcon = trailing,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .clickable(onClick = onClick),
    )
}
