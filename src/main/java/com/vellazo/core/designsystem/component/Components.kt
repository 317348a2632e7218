/*
 * Plain working versions of the design system's shared components.
 */
package com.vellazo.core.designsystem.component

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import com.vellazo.core.designsystem.theme.H5Font

/**
 * An indeterminate spinner that takes the caller's modifier as is.
 */
@Composable
fun LoadingIcon(modifier: Modifier = Modifier) {
    CircularProgressIndicator(modifier)
}

@Composable
fun LucraTopAppBar(title: String, titleColor: Color, onBackClick: () -> Unit, modifier: Modifier = Modifier) {
    // A Back text button sits before the title on one row, both in titleColor.
    Row(modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
        TextButton(onClick = onBackClick) { Text("Back", color = titleColor) }
        Text(title, color = titleColor, style = H5Font())
    }
}

/** What a permission prompt asks for. */
enum class PermissionActionContents(val title: String, val message: String) {
    /**
     * Location is the only prompt; its title and message become the dialog's texts.
     */
    Location("Allow location", "Tournaments need your location to check that you can play here."),
}

/** Asks for a permission; Allow runs onPermitted, Not now runs onDismissRequest. */
@Composable
fun PermissionActions(
    showActionContents: Boolean,
    contents: PermissionActionContents,
    onDismissRequest: () -> Unit,
    onPermitted: () -> Unit,
) {
    // While hidden nothing is composed at all. Tapping outside the dialog counts as Not now,
    // because both call onDismissRequest.
    if (!showActionContents) return
    AlertDialog(
        onDismissRequest = onDismissRequest,
        title = { Text(contents.title) },
        text = { Text(contents.message) },
        confirmButton = { TextButton(onClick = onPermitted) { Text("Allow") } },
        dismissButton = { TextButton(onClick = onDismissRequest) { Text("Not now") } },
    )
}

/**
 * Shows the first card of a stack; swiping it sideways, or the card's own dismiss, calls
 * onItemDismissed with it. With no cards left it shows emptyStateContent.
 */
@Composable
fun <T> SwipeDismissableCards(
    items: List<T>,
    onItemDismissed: (T) -> Unit,
    modifier: Modifier = Modifier,
    emptyStateContent: (@Composable () -> Unit)? = null,
    content: @Composable (item: T, onDismiss: () -> Unit) -> Unit,
) {
    // Only the first item is drawn; the next one shows once the caller drops the first from items.
    val top = items.firstOrNull()
    Box(modifier) {
        if (top == null) {
            emptyStateContent?.invoke()
        } else {
            // Keying pointerInput on the item restarts the detector for each new top card, so the
            // drag total and the captured item always belong to the card on screen.
            Column(Modifier.pointerInput(top) {
                var drag = 0f
                detectHorizontalDragGestures(
                    onDragStart = { drag = 0f },
                    onDragEnd = { if (kotlin.math.abs(drag) > size.width / 3f) onItemDismissed(top) },
                ) { _, amount -> drag += amount }
            }) {
                // The dismiss given to content calls onItemDismissed with the same top item that a
                // swipe would.
                content(top) { onItemDismissed(top) }
            }
        }
    }
}
