/*
 * Shows an API error as an alert with a title, a message and a single button.
 */
package com.vellazo.core.designsystem.component.dialog

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

@Composable
fun ApiErrorDialog(title: String, message: String, primaryButtonText: String, onPrimaryButtonClicked: () -> Unit) {
    // Tapping outside or pressing back runs the same callback as the button.
    AlertDialog(
        onDismissRequest = onPrimaryButtonClicked,
        title = { Text(title) },
        text = { Text(message) },
        confirmButton = { TextButton(onClick = onPrimaryButtonClicked) { Text(primaryButtonText) } },
    )
}
