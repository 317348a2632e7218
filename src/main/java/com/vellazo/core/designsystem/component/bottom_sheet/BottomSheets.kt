/*
 * Wraps Material 3's modal bottom sheet two ways and adds a header for one of them.
 * BottomSheetModal remembers its own sheet state and stacks an optional centred title, an optional
 * divider and the caller's content. SlottedBottomSheetModal takes its sheet state from the caller
 * and is composed only while visible, with the header above the content.
 * DefaultSlottedBottomSheetHeader is a title with a Close button that fits that header slot.
 */
package com.vellazo.core.designsystem.component.bottom_sheet

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheetModal(
    onDismiss: () -> Unit,
    skipPartiallyExpanded: Boolean = false,
    centerTitle: String? = null,
    titleStyle: TextStyle = TextStyle.Default,
    drawBottomDivider: Boolean = false,
    content: @Composable ColumnScope.() -> Unit,
) {
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = skipPartiallyExpanded),
    ) {
        // With no centerTitle no title row is drawn.
        centerTitle?.let { Text(it, style = titleStyle, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth()) }
        if (drawBottomDivider) HorizontalDivider(Modifier.padding(vertical = 8.dp))
        content()
    }
}

@Composable
fun DefaultSlottedBottomSheetHeader(title: String, onClose: () -> Unit) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives the title all spare width, which puts Close at the right edge.
        Text(title, modifier = Modifier.weight(1f))
        TextButton(onClick = onClose) { Text("Close") }
    }
}

/** A sheet with a header slot over a content slot; it is shown while [visible]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SlottedBottomSheetModal(
    visible: Boolean,
    onDismissRequest: () -> Unit,
    onDismiss: () -> Unit,
    sheetState: SheetState,
    dragHandle: (@Composable () -> Unit)? = null,
    header: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    // Hidden means not composed at all, so showing and removing the sheet is done by flipping
    // visible.
    if (!visible) return
    // Swiping it away or tapping the scrim calls onDismissRequest; a null dragHandle draws no
    // handle.
    ModalBottomSheet(onDismissRequest = onDismissRequest, sheetState = sheetState, dragHandle = dragHandle) {
        Column {
            header()
            content()
        }
    }
}
