package com.vellazo.featured_games_flow.presentation.components.filter

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** One chip an option; the selected option's chip is marked and a tap selects another. */
@Composable
fun <T> LucraSegmentedControl(
    options: List<T>,
    selected: T,
    optionLabel: (T) -> String,
    onSelect: (T) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        options.forEach { option ->
            SelectableFilterChip(text = optionLabel(option), isSelected = option == selected, onClick = { onSelect(option) })
        }
    }
}
