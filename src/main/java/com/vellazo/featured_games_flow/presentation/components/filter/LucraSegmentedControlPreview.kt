/*
 * Renders a design-time preview of LucraSegmentedControl with three string options and a fixed
 * "Cash" selection, passing an identity label function and a no-op select callback.
 */
package com.vellazo.featured_games_flow.presentation.components.filter

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Preview
@Composable
private fun LucraSegmentedControlPreview() {
    val options = listOf("All", "Cash", "Free")
    val selected = "Cash"
    // Both lambdas are wrapped in remember, so the same instances are reused across recompositions
    // of the preview.
    LucraSegmentedControl(
        options = options,
        selectedOption = selected,
        label = remember { { it: String -> it } },
        // Selection is not tracked in the preview
        onSelect = remember { { _: String -> } },
        modifier = Modifier.padding(16.dp)
    )
}
