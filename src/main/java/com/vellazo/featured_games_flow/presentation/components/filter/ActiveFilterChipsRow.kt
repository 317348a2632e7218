/*
 * Lays out one dismissible chip per active filter in a horizontally scrolling row with 16 dp side
 * padding and 8 dp gaps. Dismissing a chip passes that chip to onChipRemoved, and taking it out of
 * the list is left to the caller.
 */
package com.vellazo.featured_games_flow.presentation.components.filter

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.vellazo.featured_games_flow.state.mvi.ActiveFilterChip

/** The active filters as a row of chips; dismissing one removes that filter. */
@Composable
internal fun ActiveFilterChipsRow(
    chips: List<ActiveFilterChip>,
    onChipRemoved: (ActiveFilterChip) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Scroll is applied before padding, so the padding scrolls along with the chips.
    Row(
        modifier.horizontalScroll(rememberScrollState()).padding(PaddingValues(horizontal = 16.dp)),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        chips.forEach { chip -> DismissibleFilterChip(text = chip.label, onDismiss = { onChipRemoved(chip) }) }
    }
}
